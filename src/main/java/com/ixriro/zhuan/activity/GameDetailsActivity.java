/*
 * Shows one game's details, passed in as Intent extras, together with a leaderboard and the
 * current user's own place, and launches the game itself. onCreate reads the extras and stored
 * prefs, then initView builds a ListView whose header carries the game info and starts two
 * background threads. Each thread enqueues an HTTP request. Its callback stores the parsed result
 * in a field (gameRanks or mingci) and posts a code to mHandler, which updates the list or the
 * rank label on the main thread. Clicks go through onClick to go back, share, open the full
 * ranking or start the game, and game launches are held to one per four seconds.
 */
package com.ixriro.zhuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AppActivity;
import com.ixriro.zhuan.BaseActivity;
import com.ixriro.zhuan.bean.GameRank;
import com.ixriro.zhuan.bean.ListAll;
import com.ixriro.zhuan.utils.OkHttpUtil;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.ixriro.zhuan.widget.CircleImageView;
import com.ixriro.zhuan.widget.VeterPopuWindow;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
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

public class GameDetailsActivity extends BaseActivity implements View.OnClickListener {

	

	private Context mContext;
	private ListView lv_gamerank;
	private String game_name,game_des,game_icon,game_address,game_bg,time;
	private LinearLayout game_share;
	private TextView detail_eb,detail_des,detail_time,my_rank1,detail_name;
	/**
	 * Written by the leaderboard callback off the main thread and copied into list only inside
	 * handleMessage.
	 */
	private List<GameRank> gameRanks;
	/**
	 * mingci holds the personal rank from the server; its initial 0 is the same "none" case the
	 * handler shows for a zero reply.
	 */
	private int id,award,mingci=0;
	private ImageView detail_bgg,detail_icon;
	/**
	 * Backing store the adapter reads; it is changed only on the main thread, right before
	 * notifyDataSetChanged.
	 */
	private List<GameRank> list=new ArrayList<GameRank>();
	private GameRankAdapter adapter;
	private final static int GAMERANK_SUCESS = 1;  
	private final static int GAMERANK_FAIL = 2;  
	private final static int PERSONR_SUCESS = 3;
	private String adid,appid;
	private AdView adView;
	private View headView,footView;
	private String name;
	/**
	 * Created during construction on the main thread, so it binds to the main looper and
	 * handleMessage may touch views.
	 */
	private Handler mHandler = new Handler(){  
        public void handleMessage(android.os.Message msg) {    
            switch (msg.what) {  
            case GAMERANK_SUCESS: 
            	// Clearing and refilling keeps the very list object the adapter reads, rather than
            	// swapping the reference under it.
            	list.clear();
            	list.addAll(gameRanks);
            	adapter.notifyDataSetChanged();
                break;    
            // Posted only from getPersonRank's onFailure; it sets the same label as a zero rank.
            case GAMERANK_FAIL: 
            	my_rank1.setText("个人排名：暂无");
            	break;
            case PERSONR_SUCESS:
            	// A rank of 0 counts as no rank, so a reply of 0 and a reply never received look
            	// the same.
            	if(mingci==0){
            		my_rank1.setText("个人排名：暂无");
            	}else{
            		my_rank1.setText("个人排名："+mingci);
            	}
            	
            	break;
            default:    
                break;    
            }    
        }    
    }; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detailss);
		// Missing prefs yield empty strings; name later goes into the personal rank query.
		appid=SharePerUtils.getString(this, "appid", "");
		adid=SharePerUtils.getString(this, "adid", "");
		name=SharePerUtils.getString(this, "userName", "");
		Intent intent=getIntent();
		game_name=intent.getStringExtra("game_name");
		game_des=intent.getStringExtra("game_des");
		game_icon=intent.getStringExtra("game_icon");
		game_bg=intent.getStringExtra("game_bg");
		game_address=intent.getStringExtra("game_address");
		// game_id falls back to 0 when absent; this one id keys both rank requests, the ranking
		// screen and the game launch.
		id=intent.getIntExtra("game_id", 0);
		award=intent.getIntExtra("award", 0);
		time=intent.getStringExtra("time");
		// Must come after the extras are read, because initView fills the header from these fields
		// and starts requests that use id and name.
		initView();
		
	}

	private void initView(){
		TextView title=(TextView) findViewById(R.id.title);
		title.setText("游戏详情");
		LinearLayout game_buyy=(LinearLayout) findViewById(R.id.game_buyy);
		game_share=(LinearLayout) findViewById(R.id.game_shares);
		game_share.setOnClickListener(this);
		game_buyy.setVisibility(View.GONE);
		
		LinearLayout details_ggg=(LinearLayout) findViewById(R.id.details_ggg);
		// The ad view is built in code and added to details_ggg with bottom-aligned layout params.
		AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);
		AdView.setAppSid(this, "YOUR_BAIDU_APP_SID");
     	String adPlaceId = "YOUR_AD_PLACE_ID";
        adView = new AdView(this, adPlaceId); // 以编程方式添加广告
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        details_ggg.addView(adView, rllp);
		lv_gamerank=(ListView) findViewById(R.id.lv_gameranks);
		// Header and footer are added before setAdapter; the ListView then wraps the adapter, and
		// positions reaching GameRankAdapter.getView start at 0 for the first ranked row, not the
		// header.
		headView = View.inflate(this, R.layout.headview_gamedetail, null);
		footView = View.inflate(this, R.layout.footview_gamedeatail, null);
		lv_gamerank.addHeaderView(headView);
		lv_gamerank.addFooterView(footView);
		// The game info views live inside the header, so they are looked up on headView rather
		// than on the activity.
		my_rank1=(TextView) headView.findViewById(R.id.my_rank1);
		detail_bgg=(ImageView) headView.findViewById(R.id.detail_bgg);
		detail_icon=(ImageView) headView.findViewById(R.id.detail_icons);
		detail_name=(TextView) headView.findViewById(R.id.detail_names);
		detail_eb=(TextView) headView.findViewById(R.id.detail_eb);
		detail_time=(TextView) headView.findViewById(R.id.detail_time);
		detail_des=(TextView) headView.findViewById(R.id.detail_dess);
		LinearLayout yxrank=(LinearLayout)	headView.findViewById(R.id.ryxrank);
		yxrank.setOnClickListener(this);
		LinearLayout setting_back=(LinearLayout) findViewById(R.id.setting_back);
		setting_back.setOnClickListener(this);
		Button startgame=(Button) findViewById(R.id.startgame);
		startgame.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(game_bg, detail_bgg);
		ImageLoader.getInstance().displayImage(game_icon, detail_icon);
		detail_name.setText(game_name);
		detail_des.setText(game_des);
		// award is an int, so it is turned into text first; setText(int) would treat it as a
		// resource id.
		detail_eb.setText(String.valueOf(award));
		detail_time.setText(time);
		adapter=new GameRankAdapter();
		lv_gamerank.setAdapter(adapter);
		// Both requests start together and may finish in either order; each only updates its own
		// part of the screen.
		GRankThread t=new GRankThread();
		Thread thread=new Thread(t);
		thread.start();
		PersonRThread t2=new PersonRThread();
		Thread thread2=new Thread(t2);
		thread2.start();
		
		
		
	}
	/**
	 * Time of the last game launch in ms; 0 means no launch yet in this activity instance.
	 */
	private long t1=0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_back:
			finish();
			break;
		case R.id.game_shares:
			openPopu();
			break;
		case R.id.ryxrank:
			
			Intent intent=new Intent();
	        intent.setClass(this, YzRankActivity.class);
	        intent.putExtra("game_id", id);
	        startActivity(intent);
	        overridePendingTransition(R.anim.right_center, R.anim.center_left);
			break;
		case R.id.startgame:
			// 两次启动游戏至少间隔4秒
			if(t1==0){
            	// The first press always launches and records its time.
            	t1=new Date().getTime();
            	Intent intent2=new Intent();
        		intent2.setClass(this, GameWebViewActivity.class);
        		// The extra keys game_addresss and game_namee differ from the names read in
        		// onCreate; keep them in step with the launched activity if renamed.
        		intent2.putExtra("game_addresss", game_address);
        		intent2.putExtra("game_namee", game_name);
        		intent2.putExtra("game_des", game_des);
        		intent2.putExtra("game_id", id);
    	       	intent2.putExtra("game_icon", game_icon);
    	       	intent2.putExtra("game_type", 0);
        		startActivity(intent2);
        		overridePendingTransition(R.anim.right_center, R.anim.center_left);
            }else{
            	// Later presses launch only after more than 4000 ms; e.g. t1=10000 and a press at
            	// 13500 gives 3500 and is ignored, while a press at 14001 launches and moves t1 to
            	// 14001. Ignored presses leave t1 as it was.
            	long currentTime=new Date().getTime();
            	if(currentTime-t1>4000){
            		Intent intent2=new Intent();
            		intent2.setClass(this, GameWebViewActivity.class);
            		intent2.putExtra("game_addresss", game_address);
            		intent2.putExtra("game_namee", game_name);
            		intent2.putExtra("game_des", game_des);
            		intent2.putExtra("game_id", id);
        	       	intent2.putExtra("game_icon", game_icon);
        	       	intent2.putExtra("game_type", 0);
            		startActivity(intent2);
            		overridePendingTransition(R.anim.right_center, R.anim.center_left);
            		t1=currentTime;
            	}
            }
			
			break;
		default:
			break;
		}
		
	}
	private void openPopu() {
		// The game icon is the share image, game_des fills two argument slots, and the popup is
		// anchored below game_share.
		UMImage image = new UMImage(this, game_icon);
		VeterPopuWindow popuWindow=new VeterPopuWindow(this, image, game_des, game_des, game_address, 1,id);
		popuWindow.showSharePopu();
		popuWindow.setOutsideTouchable(true);
		popuWindow.showAsDropDown(
				game_share, 0, 0);
		popuWindow.update();
		
	}
	/**
	 * Rows show rank as position+1, so the order on screen is the order of the list the server
	 * sent.
	 */
	private class GameRankAdapter extends BaseAdapter{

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
			GameRankHolder rankHolder=null;
			if(convertView==null){
				// A new row caches its views in a holder set as the view's tag, so recycled rows
				// skip findViewById.
				convertView=View.inflate(getBaseContext(), R.layout.item_gamerank, null);
				rankHolder=new GameRankHolder();
				rankHolder.game_fen=(TextView) convertView.findViewById(R.id.game_fen);
				rankHolder.game_zh=(TextView) convertView.findViewById(R.id.game_zh);
				rankHolder.game_nick=(TextView) convertView.findViewById(R.id.game_nick);
				rankHolder.game_tx=(CircleImageView)convertView.findViewById(R.id.game_tx);
				rankHolder.game_r=(TextView) convertView.findViewById(R.id.game_r);
				convertView.setTag(rankHolder);
			}else{
				rankHolder=(GameRankHolder) convertView.getTag();
			}
			GameRank gamerank=list.get(position);
			// E.g. position 0 shows rank 1.
			int rank=position+1;
			ImageLoader.getInstance().displayImage( gamerank.getImg(), rankHolder.game_tx);
			rankHolder.game_r.setText(String.valueOf(rank));
			// Joining with an empty string turns the score into text, whatever its type.
			rankHolder.game_fen.setText(gamerank.getScord()+"");
			// Falls back to the account name when the nickname is null, empty or the literal text
			// "null"; game_zh shows the account name in every case.
			if(gamerank.getNickname()==null||gamerank.getNickname().equals("")||gamerank.getNickname().equals("null")){
				rankHolder.game_nick.setText(gamerank.getName());
			}else{
				rankHolder.game_nick.setText(gamerank.getNickname());
			}
			rankHolder.game_zh.setText(gamerank.getName());
			return convertView;
		}
		
		class GameRankHolder{
			TextView game_r,game_nick,game_fen,game_zh;
			CircleImageView game_tx;
		}
		
	}
	/**
	 * The thread only builds the URL and hands the request to OkHttpUtil.enqueue; the reply
	 * arrives later in the Callback, not in this thread.
	 */
	class GRankThread implements Runnable{ 
        public void run(){   
        	String url="http://www.rewardgames.example/game/obtainGame?id="+id+"&type=0";
        	try {
				getGRank(url);
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
    }
	 
	class PersonRThread implements Runnable{ 
        public void run(){   
        	try {
        		// name is URL-encoded as UTF-8 so spaces and non-ASCII user names survive in the
        		// query; the encoder's UnsupportedEncodingException is an IOException, which is
        		// why the encoding sits inside the try.
        		String url="http://www.rewardgames.example/game/getpaiming?name="+URLEncoder.encode(name, "UTF-8")+"&id="+id;
				getPersonRank(url);
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
    }
	 /**
	  * Parses the body as ListAll and keeps its game list; a non-success reply or a network
	  * failure posts nothing, so the list keeps its current rows.
	  */
	 public void getGRank(String url) throws IOException{
	    	Request  request=new Request.Builder().url(url).build();
	    	OkHttpUtil.enqueue(request, new Callback() {
				
				@Override
				public void onResponse(Response response) throws IOException {
					Gson gson=new Gson();
					 if(response.isSuccessful()){
						 ListAll loo=gson.fromJson(response.body().charStream(), ListAll.class);
						 gameRanks = loo.getGame();
						 // The list reaches the adapter only through the handler, since this
						 // callback is not where views may be touched.
						 Message msg = mHandler.obtainMessage();  
					        msg.what = GAMERANK_SUCESS;  
					        mHandler.sendMessage(msg); 
					 }
						 
				}
				
				@Override
				public void onFailure(Request request, IOException arg1) {
				}
			});
	}
	 /**
	  * On success stores the rank in mingci and posts PERSONR_SUCESS; on a network failure posts
	  * GAMERANK_FAIL; a non-success HTTP reply posts nothing and leaves the label as it was.
	  */
	 public void getPersonRank(String url) throws IOException{
	    	Request  request=new Request.Builder().url(url).build();
	    	OkHttpUtil.enqueue(request, new Callback() {
				
				@Override
				public void onResponse(Response response) throws IOException {
					Gson gson=new Gson();
					 if(response.isSuccessful()){
						 GameRank gr=gson.fromJson(response.body().charStream(), GameRank.class);
						 mingci=gr.getMingci();
				           Message msg = mHandler.obtainMessage();  
					        msg.what = PERSONR_SUCESS;  
					        mHandler.sendMessage(msg); 
					 }
						 
				}
				
				@Override
				public void onFailure(Request request, IOException arg1) {
					 Message msg = mHandler.obtainMessage();  
				        msg.what = GAMERANK_FAIL;  
				        mHandler.sendMessage(msg);
				}
			});
	    }
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the share API so share flows started from the popup can finish.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	

}
