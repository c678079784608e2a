/*
 * Collects the server endpoint addresses as constants. All but HOST and CHECK_VERSION end in "?",
 * so callers append query pairs joined by "&". DuihuanFragment, for one, appends imsi and appkey
 * to EXCHANGE_RECORED. Some names share one address: MY_RANK with GAME_MY_RANK, and UPIMG with
 * UPLOAD_IMG.
 */
package com.ixriro.zhuan.constants;

/**
 * Interface fields are implicitly public static final, so each entry is a compile-time constant
 * reached as Url.NAME.
 */
public interface Url {
	// 主机
	String HOST = "http://www.service.example/";
	// 登录注册
	String LOGIN = "http://www.service.example/user/findBackPwd?";
	// 注册
	String REG = "http://www.service.example/user/saveUser?";
	// 千万赚里面的具体流程(推送一个流程，看是否给流程)
	String PUSH_LINE = "http://www.service.example/user/CreatMyPath?";
	// 签到
	String SIGN = "http://www.service.example/points/everySign?";
	// 签到的签到状态
	String QD_STATUE = "http://www.service.example/points/receiveSign?";
	// 输入验证的时候查一下邀请码是否存在
	String FIND_NAME = "http://www.service.example/user/getName?";
	// 游戏直接让参与游戏(参与游戏后上线)
	String MY_RANK = "http://www.service.example/game/getpaiming?";
	// 游戏(就是玩游戏)
	String GAME = "http://www.service.example/game/getgameList?";
	// 游戏的次数
	String GAME_TIME = "http://www.service.example/game/getGametime?";
	// 游戏的排名
	String GAME_MY_RANK = "http://www.service.example/game/getpaiming?";
	// 我的
	String USER_INFO = "http://www.service.example/user/getUserData?";
	// 更改用户资料
	String UPDATE_USERINFO = "http://www.service.example/user/updateUser?";
	// 我的财富
	String RICH = "http://www.service.example/user/checkPoint?";
	// 获取版本信息
	String VERSION_INFO = "http://www.service.example/user/check_vision?";

	// 信用说明
	String RANK = "http://www.service.example/rank/loyaltyRank?";
	// 分数兑换Q赚
	String EXCHANGE = "http://www.service.example/user/exchange?";
	// 我的兑换记录
	String EXCHANGE_RECORED = "http://www.service.example/user/checkRecord?";
	// 购买
	String BUY = "http://www.service.example/game/getGamenum?";
	// 购买
	String CS = "http://www.service.example/game/getGamecs?";
	// 游戏奖励Q赚
	String GMAE_ZP = "http://www.service.example/game/zhuanpan?";
	// 赠点
	String GAME_CQ = "http://www.service.example/game/cquan?";
	// 获得游戏中奖的q值
	String GAME_AWARD = "http://www.service.example/game_2048/jincount?";
	// 玩完游戏分享得点
	String WSHARE = "http://www.service.example/game/sharegame?";
	// 玩了几次游戏获得多少点的积分
	String GAMEN_RANK = "http://www.service.example/game/obtainGame?";
	/**
	 * Same host and query form as GAMEN_RANK, on the yestdayobtaingame path.
	 */
	String YESGAME_RANK = "http://www.service.example/game/yestdayobtaingame?";
	// 轮播图片
	String APP_GB = "http://www.service.example/tasksystemcontroller/lunbo?";
	// 积分记录列表
	String SCORE_JILU = "http://www.service.example/user/checkAddRecord?";
	// 上传头像
	String UPIMG = "http://www.service.example/game_2048/updImg?";
	// 检测版本号
	String CHECK_VERSION = "http://www.service.example/game_2048/check_vision?id=3";
	// 百度的参数
	String GG_ID = "http://www.service.example/game_2048/find_adid?";// 百度广告id
	/**
	 * Same address as UPIMG. CHECK_VERSION above instead already ends with a fixed id=3, so any
	 * parameter appended to it must start with "&".
	 */
	String UPLOAD_IMG = "http://www.service.example/game_2048/updImg?";
}
