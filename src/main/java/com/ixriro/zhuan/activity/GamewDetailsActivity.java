/*
 * Shows the details of a weekly game, fills a list with last week's leaderboard, and gates
 * starting the game on a play count reported by the server. Each request is built on a short-lived
 * thread and handed to OkHttpUtil.enqueue; the callbacks parse the JSON with Gson and post a
 * message to mHandler, which changes the views on the thread that created the activity. The shared
 * field type tells the handler who asked: 1 (set in onResume) only refreshes the remaining-plays
 * badge, while 2 (set by the start button) either opens a limit dialog or launches the game page.
 * For purchase replies, type 1 means the dialog only closes on an "already bought" reply, and type
 * 0 means the activity also finishes.
 */
package com.ixriro.zhuan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AppActivity;
import com.ixriro.zhuan.BaseActivity;
import com.ixriro.zhuan.bean.GameRank;
import com.ixriro.zhuan.bean.ListAll;
import com.ixriro.zhuan.bean.SignStatue;
import com.ixriro.zhuan.bean.WGame;
import com.ixriro.zhuan.utils.OkHttpUtil;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.ixriro.zhuan.widget.CircleImageView;
import com.ixriro.zhuan.widget.VeterPopuWindow;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.dallefen.tzfe.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Listens for clicks on the buy, share, start and ranking views itself; dialog buttons get their
 * own anonymous listeners.
 */
public class GamewDetailsActivity  extends BaseActivity implements OnClickListener {
	/**
	 * All but game_add are read from the launching intent and passed on to the game page or the
	 * share popup; game_add is only stored.
	 */
	private String game_name,game_add,game_des,game_icon,game_bg,game_address;
	private ImageView detail_bgg, detail_icon;
	private TextView detail_name, detail_eb, detail_time, detail_des,game_wcs;
	/**
	 * id goes into every request URL and both launched intents; award is only shown as text in the
	 * header.
	 */
	private int id,award;
	private View headView,footView;
	private ListView lv_gamerank;
	private GameRankAdapter adapter;
	private List<GameRank> gameRanks;
	private WebView game_webview;
	private AdView adView;
	private String adid, appid,name;
	private Dialog dialog;
	private LinearLayout game_share;
	/**
	 * GAMERANK_FAIL is sent by all three requests on failure, so each failure shows the same
	 * toast.
	 */
	private static final int GAMERANK_SUCESS=1;//排行成功
	private static final int GAMERANK_FAIL=2;//请求失败
	private static final int BUY_STATUS=3;//购买结果
	private static final int GAME_CISHU=4;//游戏次数

	/**
	 * Backing list of GameRankAdapter; it is only cleared and refilled inside mHandler, so the
	 * adapter never sees a half-built list.
	 */
	private List<GameRank> list=new ArrayList<GameRank>();
	private RelativeLayout game_wbg;
	/**
	 * Read by mHandler when a reply arrives, not when the request is sent, so it holds whatever
	 * value was assigned last.
	 */
	private int type=0;
	private String time;
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views, the dialog and
	 * list.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GAMERANK_SUCESS://排行成功
				// The list is copied into rather than replaced because the adapter reads the field
				// list, not gameRanks.
				list.clear();
				list.addAll(gameRanks);
				adapter.notifyDataSetChanged();
				break;
			case GAMERANK_FAIL:
				Toast.makeText(GamewDetailsActivity.this,"连接服务器失败!", Toast.LENGTH_SHORT).show();
				break;
			case BUY_STATUS:
				SignStatue status=(SignStatue) msg.obj;
				// A status of "0" counts as a new purchase; buytype 2 then makes the next 4-of-4
				// dialog offer sharing instead of buying.
				if(status.getStatus().equals("0")){
					Toast.makeText(GamewDetailsActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
					SharePerUtils.putInt(GamewDetailsActivity.this, "buytype", 2);
					dialog.dismiss();
				}else{
					Toast.makeText(GamewDetailsActivity.this, "您已经购买过了", Toast.LENGTH_SHORT).show();
					// Any other status shows "already bought"; from the 6-of-6 dialog (type 1)
					// only the dialog closes, from the 4-of-4 dialog (type 0) the activity closes
					// too.
					if (type ==1) {
						dialog.dismiss();
					}else{
						dialog.dismiss();
						finish();
					}
				}

				break;
			case GAME_CISHU:
				WGame wgame= (WGame) msg.obj;
				int cishu=wgame.getCishu();
				int yiwan=wgame.getYiwan();
				System.out.println("type = "+type);
				// The badge shows 3 minus plays used: yiwan 0 gives "3", 1 gives "2", 2 gives "1";
				// 3 or more hides the badge and its text.
				if (type == 1) {//刷新每周榜单上面的次数
					if(yiwan==0){
						game_wcs.setText("3");
						game_wbg.setBackgroundResource(R.drawable.game_ggg);
					}else if (yiwan == 1) {
						game_wbg.setBackgroundResource(R.drawable.game_ggg);
						game_wcs.setText("2");
					}else if (yiwan == 2) {
						game_wbg.setBackgroundResource(R.drawable.game_ggg);
						game_wcs.setText("1");
					}else{
						game_wbg.setVisibility(View.GONE);
						game_wcs.setVisibility(View.GONE);
					}
				}else{
					// The dialog opens only when cishu and yiwan are equal and are 3, 4 or 5; for
					// example cishu 4 with yiwan 3 falls through and launches the game.
					if(cishu==3&&yiwan==3){//弹出分享窗口方式
						showWeekDialog(cishu, yiwan);
					}else if (cishu==4&&yiwan==4) {
						showWeekDialog(cishu, yiwan);
					}else if (cishu==5&&yiwan==5) {
						showWeekDialog(cishu, yiwan);
					}else{
						Intent intent = new Intent();
						intent.setClass(GamewDetailsActivity.this,GameWWebViewActivity.class);
						// The extra keys "game_addresss" and "game_namee" differ from the keys
						// this activity reads and are used as they stand.
						intent.putExtra("game_addresss", game_address);
						intent.putExtra("game_namee",game_name);
						intent.putExtra("game_des",game_des);
						intent.putExtra("game_id",id);
						intent.putExtra("game_icon", game_icon);
						intent.putExtra("game_type", 1);
						startActivity(intent);
						overridePendingTransition(R.anim.right_center,R.anim.center_left);
					}
				}
				break;
			}
		}
	};
	/**
	 * Time of the last accepted start click in milliseconds; 0 means none yet.
	 */
	private long t1=0;
	private ProgressBar bar1=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detailss);
		// appid and adid configure the banner ad; name is URL-encoded into the play-count and
		// purchase requests.
		appid = SharePerUtils.getString(this, "appid", "");
		adid = SharePerUtils.getString(this, "adid", "");
		name=SharePerUtils.getString(this, "userName", "");
		Intent intent=getIntent();
		game_name = intent.getStringExtra("game_name");
		game_add = intent.getStringExtra("game_add");
		game_des = intent.getStringExtra("game_des");
		game_icon= intent.getStringExtra("game_icon");
		game_bg=intent.getStringExtra("game_bg");
		game_address=intent.getStringExtra("game_address");
		// Missing numeric extras default to 0, which is then sent as the game id.
		id=intent.getIntExtra("game_id", 0);
		award=intent.getIntExtra("award", 0);
		time = intent.getStringExtra("time");
		
		initView();
	}
	/**
	 * 初始化界面和广告
	 */
	private void initView() {
		LinearLayout game_buyy= (LinearLayout) findViewById(R.id.game_buyy);
		game_share=(LinearLayout) findViewById(R.id.game_shares);
		game_wbg = (RelativeLayout) findViewById(R.id.game_wbg);
		game_wcs = (TextView) findViewById(R.id.game_wcs);
		game_share.setOnClickListener(this);
		game_buyy.setOnClickListener(this);
		LinearLayout details_ggg = (LinearLayout) findViewById(R.id.details_ggg);
		// 设置标题栏颜色主题
		AppActivity
				.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);
		// The app id is registered before the AdView is built with the ad slot id.
		AdView.setAppSid(this, appid);
		adView = new AdView(this, adid);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// 将广告添加到布局
		details_ggg.addView(adView, rllp);
		lv_gamerank = (ListView) findViewById(R.id.lv_gameranks);
		headView = View.inflate(this, R.layout.headview_weekrank, null);
		footView = View.inflate(this, R.layout.footer_weekrank, null);
		// Header and footer are added before setAdapter, which older ListView versions require;
		// the adapter's positions exclude them.
		lv_gamerank.addHeaderView(headView);
		lv_gamerank.addFooterView(footView);
		TextView tty= (TextView) headView.findViewById(R.id.game_tty);
		tty.setText("上周排行");
		detail_bgg = (ImageView) headView.findViewById(R.id.detail_bggw);
		detail_icon = (ImageView) headView.findViewById(R.id.detail_iconsw);
		detail_name = (TextView) headView.findViewById(R.id.detail_namesw);
		detail_eb = (TextView) headView.findViewById(R.id.detail_ebw);
		detail_time = (TextView) headView.findViewById(R.id.detail_timew);
		detail_des = (TextView) headView.findViewById(R.id.detail_dessw);
		LinearLayout yxrank = (LinearLayout) findViewById(R.id.yxrank);
		yxrank.setOnClickListener(this);
		Button startgame = (Button) findViewById(R.id.startgame);
		startgame.setOnClickListener(this);
		// imageLoader is inherited from BaseActivity and loads both images into the header.
		imageLoader.displayImage(game_bg, detail_bgg);
		imageLoader.displayImage(game_icon, detail_icon);
		detail_name.setText(game_name);
		detail_des.setText(game_des);
		detail_eb.setText(String.valueOf(award));
		detail_time.setText(time);
		adapter = new GameRankAdapter();
		lv_gamerank.setAdapter(adapter);
		// The leaderboard is requested once per creation, not on every resume.
		GRankThread grThread=new GRankThread();
		Thread thread=new Thread(grThread);
		thread.start();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again on each return, for example from the game page, so the
		// badge reflects the latest play count.
		type=1;
		GameCsThread csThread=new GameCsThread();
		Thread thread=new Thread(csThread);
		thread.start();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {//点击事件
		case R.id.game_buyy:
			// The pair (6, 6) selects the buy-one-play branch of showWeekDialog.
			showWeekDialog(6, 6);
			break;
		case R.id.game_shares://分享
			openPopu();
			break;
		case R.id.startgame:
			// Clicks closer than 4000 ms are dropped: first click at 10000 is accepted, one at
			// 12000 is ignored (gap 2000) and leaves t1 alone, one at 15000 is accepted (gap 5000)
			// and sets t1 to 15000.
			if (t1== 0) {//第一次点击
				t1=new Date().getTime();
				type=2;
				GameCsThread cThread=new GameCsThread();
				Thread thread=new Thread(cThread);
				thread.start();
			}else{
				long t2=new Date().getTime();
				System.out.println("两次单击间隔时间："+(t2-t1));
				if (t2-t1 > 4000 ) {
					type=2;
					GameCsThread cThread=new GameCsThread();
					Thread thread=new Thread(cThread);
					thread.start();
					t1=t2;
				}
			}

			break;
		case R.id.yxrank:
			Intent intent=new Intent();
			intent.setClass(this, YzRankActivity.class);
			intent.putExtra("game_id", id);
			intent.putExtra("game_type", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.right_center,R.anim.center_left);
			break;
		}
	}

	/**
	 * @param time 应该跳出弹窗的次数
	 * @param yiwan 已玩次数
	 */
	private void showWeekDialog(int time,int yiwan) {
		// 0 when never stored; mHandler stores 2 after a successful purchase.
		int buytype = SharePerUtils.getInt(this, "buytype", 0);
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = View.inflate(this, R.layout.dialog_weekgame, null);
		dialog.setContentView(v);
		TextView week_content = (TextView) v.findViewById(R.id.week_content);
		TextView week_cancel = (TextView) v.findViewById(R.id.week_cancel);
		TextView week_ok = (TextView) v.findViewById(R.id.week_ok);
		week_cancel.setOnClickListener(this);
		week_ok.setOnClickListener(this);
		Window dialogWindow = dialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// The dialog is 90% of the screen width, e.g. 1080 px gives 972 px.
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialogWindow.setAttributes(p);
		if (yiwan==3&&time==3) {
			week_content.setText("您今天的免费次数已经用完，请选择右上方的图标进行分享或者够买，即可获得一次游戏机会");
			week_cancel.setText("取消");
			week_ok.setText("确认");
			week_ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openPopu();
					dialog.dismiss();
				}
			});
			week_cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}else if (yiwan==4&&time==4) {
			// buytype 1 offers a purchase and 2 offers sharing; the anonymous listeners below
			// replace the ones set just before.
			if (buytype == 1) {
				week_cancel.setOnClickListener(this);
				week_ok.setOnClickListener(this);
				week_content.setText(R.string.week_buy);
				week_cancel.setText("稍后再说");
				week_ok.setText("立即购买");
				week_ok.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// type 0 makes an "already bought" reply also finish the activity.
						type=0;
						WBuyThread buyThread=new WBuyThread();
						Thread thread=new Thread(buyThread);
						thread.start();
					}
				});
				week_cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}else if (buytype == 2) {
				week_content.setText(R.string.week_share);
				week_cancel.setText("取消");
				week_ok.setText("分享");
				week_ok.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						openPopu();
						dialog.dismiss();
					}
				});
				week_cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		}else if (yiwan==5&&time==5) {
			week_cancel.setOnClickListener(this);
			week_ok.setOnClickListener(this);
			week_content.setText(R.string.week_over);
			week_cancel.setText("退出");
			week_ok.setText("确定");
			week_ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// At the weekly maximum both buttons close the activity as well as the dialog.
					finish();
					dialog.dismiss();
				}
			});
			week_cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
					dialog.dismiss();
				}
			});
		}else if (yiwan==6&&time==6) {
			week_cancel.setOnClickListener(this);
			week_ok.setOnClickListener(this);
			week_content.setText("购买一次游戏次数，需要花费500e币");
			week_cancel.setText("稍后再说");
			week_ok.setText("立即购买");
			week_ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// type 1 makes an "already bought" reply only close the dialog.
					type=1;
					WBuyThread buyThread=new WBuyThread();
					Thread thread=new Thread(buyThread);
					thread.start();
				}
			});
			week_cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		dialog.show();
		
	
	}
	/**
	 * 分享
	 */
	private void openPopu() {
		UMImage image = new UMImage(this,
				game_icon);
		VeterPopuWindow popuWindow = new VeterPopuWindow(this, image,
				game_des, game_des, game_address,2,id);
		popuWindow.showSharePopu();
		popuWindow.setOutsideTouchable(true);
		popuWindow.showAsDropDown(game_share, 0, 0);
		
		popuWindow.update();
	}
	/**
	 * Only builds the leaderboard URL; the network call itself runs on OkHttp's threads through
	 * enqueue.
	 */
	class GRankThread implements Runnable{

		@Override
		public void run() {
			String url="http://www.game-host.example/game/obtainGame?id="+id+"&type=1";
			try {
				getGRank(url);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * A successful reply becomes a GAME_CISHU message carrying the parsed WGame; a non-2xx reply
	 * is routed to onFailure with a null exception, giving the failure toast.
	 */
	public void getGameCs(String url) throws IOException{
		Request request=new Request.Builder().url(url).build();
		OkHttpUtil.enqueue(request, new Callback() {

			
			@Override
			public void onFailure(Request arg0, IOException arg1) {
				Message msg=mHandler.obtainMessage();
				msg.what=GAMERANK_FAIL;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				Gson gson=new Gson();
				if (response.isSuccessful()) {
					// Parsing happens on the callback thread; only the finished object crosses to
					// the main thread through msg.obj.
					WGame wgame=gson.fromJson(response.body().charStream(), WGame.class);
					Message msg=mHandler.obtainMessage();
					msg.obj=wgame;
					msg.what=GAME_CISHU;
					mHandler.sendMessage(msg);
				}else{
					onFailure(response.request(), null);
				}
			}
		});
	}
	/**
	 * Same pattern as getGameCs, but a successful reply becomes a BUY_STATUS message carrying the
	 * SignStatue.
	 */
	public void getWBuy(String url) throws IOException{
		Request request=new Request.Builder().url(url).build();
		OkHttpUtil.enqueue(request, new Callback() {

			@Override
			public void onFailure(Request arg0, IOException arg1) {
				Message msg=mHandler.obtainMessage();
				msg.what=GAMERANK_FAIL;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				Gson gson=new Gson();
				if (response.isSuccessful()) {
					SignStatue status=gson.fromJson(response.body().charStream(), SignStatue.class);
					Message msg=mHandler.obtainMessage();
					msg.obj=status;
					msg.what=BUY_STATUS;
					mHandler.sendMessage(msg);
				}else{
					onFailure(response.request(), null);
				}
			}
		});
	}
	/**
	 * Writes gameRanks on the callback thread and only then posts GAMERANK_SUCESS, so the handler
	 * reads the new value.
	 */
	public void getGRank(String url) throws IOException{
		Request request=new Request.Builder().url(url).build();
		OkHttpUtil.enqueue(request, new Callback() {
			
			@Override
			public void onResponse(Response response) throws IOException {
				Gson gson=new Gson();
				if (response.isSuccessful()) {
					ListAll listAll=gson.fromJson(response.body().charStream(), ListAll.class);
					gameRanks=listAll.getGame();
					Message msg=mHandler.obtainMessage();
					msg.what=GAMERANK_SUCESS;
					mHandler.sendMessage(msg);
				}else {
					Message msg=mHandler.obtainMessage();
					msg.what=GAMERANK_FAIL;
					mHandler.sendMessage(msg);
				}
			}
			
			@Override
			public void onFailure(Request arg0, IOException arg1) {
				Message msg=mHandler.obtainMessage();
				msg.what=GAMERANK_FAIL;
				mHandler.sendMessage(msg);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the share SDK so it can complete shares started from the popup.
		UMShareAPI.get(this ).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Rows come from list; getItem returns null and getItemId 0, so nothing here relies on them.
	 */
	private  class GameRankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			GameRankHolder holder;
			// Rows are inflated once and their child views cached in a holder kept as the view
			// tag, then reused when ListView passes a recycled view.
			if (convertView == null) {
				view = View.inflate(getBaseContext(), R.layout.item_gamerank,
						null);
				holder = new GameRankHolder();
				holder.game_fen = (TextView) view.findViewById(R.id.game_fen);
				holder.game_zh = (TextView) view.findViewById(R.id.game_zh);
				holder.game_nick = (TextView) view.findViewById(R.id.game_nick);
				holder.game_tx = (CircleImageView) view.findViewById(R.id.game_tx);
				holder.game_r = (TextView) view.findViewById(R.id.game_r);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (GameRankHolder) view.getTag();
			}
			GameRank gamerank = list.get(position);
			// Rank is the position plus one, so the first row shows 1.
			int rank = position + 1;
			holder.game_r.setText(String.valueOf(rank));
			holder.game_fen.setText(String.valueOf(gamerank.getScord()));
			// Falls back to the account name when the nickname is null, empty or the literal text
			// "null".
			if (gamerank.getNickname() == null||gamerank.getNickname().equals("")||gamerank.getNickname().equals("null")) {
				holder.game_nick.setText(gamerank.getName());
			}else {
				holder.game_nick.setText(gamerank.getNickname());
			}
			holder.game_zh.setText(gamerank.getName());
			imageLoader.displayImage(gamerank.getImg(), holder.game_tx);
			return view;
		}
		class GameRankHolder {
			TextView game_r;
			TextView game_zh;
			TextView game_nick;
			TextView game_fen;
			CircleImageView game_tx;
		}

	}
	/**
	 * 购买接口
	 */
	class WBuyThread implements Runnable{

		@Override
		public void run() {
			try {
				// The user name is UTF-8 URL-encoded; an encoding failure is an IOException and is
				// only printed.
				String url="http://www.game-host.example/game/getGamenum?id="+id+"&name="+URLEncoder.encode(name, "UTF-8");
				getWBuy(url);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 每周次数判断
	 */
	class GameCsThread  implements Runnable{
		@Override
		public void run() {
			try {
				// Same URL scheme as the purchase request but for the weekly play count; the reply
				// reaches mHandler as GAME_CISHU.
				String url="http://www.game-host.example/game/getGamecs?id="+id+"&name="+URLEncoder.encode(name, "UTF-8");
				getGameCs(url);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
}
