package com.ixriro.zhuan.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class Utils {

	/** 设备号 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/** 兑换接口的 appkey */
	public static String getkey() {
		return "APP_KEY_PLACEHOLDER";
	}

	/** 服务器时钟与本机的差，毫秒，取自最近一次回复 */
	public static long getAcc() {
		return OkHttpUtil.acc;
	}

	/** 提示可用e币 */
	public static void showe(Activity activity) {
		long useRich = SharePerUtils.getLong(activity, "useRich", 0);
		Toast.makeText(activity, "可用e币：" + useRich, Toast.LENGTH_SHORT).show();
	}
}
