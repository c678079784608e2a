/*
 * Runs a rock-paper-scissors round against a random computer pick, once per hour, and reports the
 * outcome to the server. A tap on one of three images checks and updates a stored timestamp.
 * computer then draws the computer's hand from a weighted table, sets state and starts
 * GQuanThread. That thread builds a signed URL and getSGircle sends it; the callback turns the
 * reply plus state into a message for mHandler, which shows a toast on the main thread. A failed
 * request puts back the earlier timestamp so the hour is not used up.
 */
package com.ixriro.zhuan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriro.zhuan.BaseActivity;
import com.ixriro.zhuan.bean.GuessQuan;
import com.ixriro.zhuan.utils.MD5;
import com.ixriro.zhuan.utils.OkHttpUtil;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.ixriro.zhuan.utils.TitleBuilder;
import com.ixriro.zhuan.utils.Utils;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallefen.tzfe.R;

import java.io.IOException;
import java.net.URLEncoder;

public class GameQuanActivity extends BaseActivity implements View.OnClickListener{

	
	/**
	 * imis holds the value from Utils.getImei and goes out both as the imsi parameter and inside
	 * the hashed signature.
	 */
	private String imis,name;
	/**
	 * Joined between the device id and the time before hashing in GQuanThread.
	 */
	String salt="YOUR_SIGN_SALT";
	ImageView img_shitou,img_jiandao,img_bu,img_diann,img_wode,img_result,tv_shuy;
	TextView tv_diann;
	int flag=0;
	private long newTime,oldTime;
	long pp;
	int st_status;
	private final static int WIN = 1;  
	private final static int FAIL = 2;
	private final static int NET_FAIL = 3;
	/**
	 * Set by computer just before each request thread starts and read later by the callback, so it
	 * reflects the latest round.
	 */
	private int state=0;//0 赢 1 输 2 平
	private Handler mHandler = new Handler(){  
        public void handleMessage(Message msg) {    
            switch (msg.what) {  
            // A server status of 1 means no tries remain, and then it overrides the local win
            // message.
            case WIN: 
            	GuessQuan gq=(GuessQuan) msg.obj;
            	if(gq.getStatus()==1){
            		Toast.makeText(GameQuanActivity.this, "您的次数已用光", Toast.LENGTH_SHORT).show();
            	}else{
            		 Toast.makeText(GameQuanActivity.this, "恭喜您获得200e币", Toast.LENGTH_SHORT).show();
            	}
                break;   
            case FAIL:
            	GuessQuan gq2=(GuessQuan) msg.obj;
            	if(gq2.getStatus()==1){
             		Toast.makeText(GameQuanActivity.this, "您的次数已用光！", Toast.LENGTH_SHORT).show();
             	}else{
             		 Toast.makeText(GameQuanActivity.this, "很遗憾，您输了", Toast.LENGTH_SHORT).show();
             	}
            	
            	break;
            case NET_FAIL:
            	Toast.makeText(GameQuanActivity.this, "网络中断！", Toast.LENGTH_SHORT).show();
            	break;
            
            default:    
                break;    
            }    
        }    
    }; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imis=Utils.getImei(this);
		name=SharePerUtils.getString(this, "userName", "");
		setContentView(R.layout.activity_guess);
		Utils.showe(this);
		init2();
	}
	private void requestCq(int state) throws Exception {
	}
	private void init2(){
		new TitleBuilder(this).setTitleText("猜拳").setLeftImage(R.drawable.leftarrow)
				.setLeftOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish2Activity();
					}
				}).build();
		img_shitou=(ImageView) findViewById(R.id.img_game_shitou);
		img_jiandao=(ImageView) findViewById(R.id.img_game_jiandao);
		img_bu=(ImageView) findViewById(R.id.img_game_bu);
		img_diann=(ImageView) findViewById(R.id.img_game_diannao);
		img_wode=(ImageView) findViewById(R.id.img_gamewode);
		img_result=(ImageView) findViewById(R.id.result);
		tv_shuy=(ImageView) findViewById(R.id.shuying);
		tv_diann=(TextView) findViewById(R.id.tv_game_diannao);
		img_shitou.setOnClickListener(this);
		img_jiandao.setOnClickListener(this);
		img_bu.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.img_game_shitou://石头
			
			oldTime=SharePerUtils.getLong(this, "gameTime", 0);
			newTime=System.currentTimeMillis();
			// More than 3,600,000 ms (one hour) must have passed; a stored 0 always passes. E.g.
			// last play at 1,000,000 and a tap at 4,500,000 gives 3,500,000 and is refused.
			if(newTime-oldTime>3600000){
				// The new time is saved before the request so a second tap cannot start another
				// round; oldTime keeps the previous value for onFailure to restore.
				SharePerUtils.putLong(this, "gameTime", newTime);
				img_wode.setBackgroundResource(R.drawable.game_shitou);
				computer(1);
			}else{
				Toast.makeText(this, "一个小时内只能玩一次哦", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.img_game_jiandao:
			
			oldTime=SharePerUtils.getLong(this, "gameTime", 0);
			newTime=System.currentTimeMillis();
			if(newTime-oldTime>3600000){
				SharePerUtils.putLong(this, "gameTime", newTime);
				img_wode.setBackgroundResource(R.drawable.game_jiantou);
				computer(2);
			}else{
				Toast.makeText(this, "一个小时内只能玩一次哦", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.img_game_bu:
			
			oldTime=SharePerUtils.getLong(this, "gameTime", 0);
			newTime=System.currentTimeMillis();
			if(newTime-oldTime>3600000){
				SharePerUtils.putLong(this, "gameTime", newTime);
				img_wode.setBackgroundResource(R.drawable.game_bu);
				computer(3);
			}else{
				Toast.makeText(this, "一个小时内只能玩一次哦", Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}

	}
	/**
	 * Each branch picks one of ten entries uniformly; an entry of 1, 2 or 3 uses the same order as
	 * type and fixes both the computer image and state.
	 */
	private void computer(int type) //type 1 2 3 我出 石头 剪刀 布
	{
		if (type == 1) {
			// Rock table: two 1s (draw, state 2), two 2s (win, state 0) and six 3s (lose, state
			// 1), so a round is won 2 times in 10.
			int rule[] = { 1, 3, 2, 3, 3, 2, 1, 3, 3, 3 };
			// Math.random() is below 1, so r runs 0 to 9 and always indexes inside the table.
			int r = (int) (Math.random() * rule.length);//随机生成
			if (rule[r] == 1) {
				img_diann.setBackgroundResource(R.drawable.quantou2);
				state=2;
				GQuanThread t=new GQuanThread();
				Thread t2=new Thread(t);
				t2.start();
				// A draw shows its toast here right away, because getSGircle posts nothing for
				// state 2.
				Toast.makeText(this, "恭喜您获得100e币鼓励奖", Toast.LENGTH_SHORT).show();
			} else if (rule[r] == 2) {
				img_diann.setBackgroundResource(R.drawable.jiandao2);
				state=0;
				GQuanThread t=new GQuanThread();
				Thread t2=new Thread(t);
				t2.start();
			} else if (rule[r] == 3) {
				img_diann.setBackgroundResource(R.drawable.bu2);
				state=1;
				GQuanThread t=new GQuanThread();
				Thread t2=new Thread(t);
				t2.start();
			}
		} else if (type == 2) {
			// Scissors table: six 1s (lose), two 2s (draw), two 3s (win), giving the same 2, 2 and
			// 6 in 10 split as rock.
			int rule[] = { 1, 2, 1, 3, 1, 3, 1, 2, 1, 1 };
			int r = (int) (Math.random() * rule.length);
			if (rule[r] == 1) {
				img_diann.setBackgroundResource(R.drawable.quantou2);
				state=1;
				GQuanThread t=new GQuanThread();
				Thread t2=new Thread(t);
				t2.start();
			} else if (rule[r] == 2) {
				img_diann.setBackgroundResource(R.drawable.jiandao2);
				state=2;
				GQuanThread t=new GQuanThread();
				Thread t2=new Thread(t);
				t2.start();
				Toast.makeText(this, "恭喜您获得100e币鼓励奖", Toast.LENGTH_SHORT).show();
			} else if (rule[r] == 3) {
				img_diann.setBackgroundResource(R.drawable.bu2);
				state=0;
				GQuanThread t=new GQuanThread();
				Thread t2=new Thread(t);
				t2.start();
			}
		} else if (type == 3) {
			// Paper table: two 1s (win), six 2s (lose), two 3s (draw).
			int rule[] = { 2, 2, 3, 2, 2, 1, 3, 1, 2, 2 };
			int r = (int) (Math.random() * rule.length);
			if (rule[r] == 1) {
				img_diann.setBackgroundResource(R.drawable.quantou2);
				state=0;
				GQuanThread t=new GQuanThread();
				Thread t2=new Thread(t);
				t2.start();
			} else if (rule[r] == 2) {
				img_diann.setBackgroundResource(R.drawable.jiandao2);
				state=1;
				GQuanThread t=new GQuanThread();
				Thread t2=new Thread(t);
				t2.start();
			} else if (rule[r] == 3) {
				img_diann.setBackgroundResource(R.drawable.bu2);
				state=2;
				GQuanThread t=new GQuanThread();
				Thread t2=new Thread(t);
				t2.start();
				Toast.makeText(this, "恭喜您获得100e币鼓励奖", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	 /**
	  * Parses the reply as GuessQuan and posts WIN or FAIL with it according to state. For state 2
	  * it posts nothing.
	  */
	 public void getSGircle(String url) throws IOException{
	    	Request  request=new Request.Builder().url(url).build();
	    	OkHttpUtil.enqueue(request, new Callback() {
				
				@Override
				public void onResponse(Response response) throws IOException {
					Gson gson=new Gson();
					 if(response.isSuccessful()){
						 GuessQuan gq=gson.fromJson(response.body().charStream(), GuessQuan.class);
						 if(state==0){//赢
							 Message msg = mHandler.obtainMessage();  
							 msg.what = WIN;
							 msg.obj=gq;
							 mHandler.sendMessage(msg); 
						 }else if(state==1){//输
							 Message msg = mHandler.obtainMessage();  
							 msg.obj=gq;
							 msg.what =FAIL;  
							 mHandler.sendMessage(msg); 
						 }
					 }else{
						 // A non-success reply takes the failure path with a null exception, so it
						 // also restores the time and shows the network toast.
						 onFailure(response.request(), null);
					 }
						 
				}
				
				@Override
				public void onFailure(Request request, IOException arg1) {
					// 没有结果：还回这一次机会
					SharePerUtils.putLong(GameQuanActivity.this, "gameTime", oldTime);
					// The toast goes through the handler so it is shown on the main thread.
					mHandler.sendEmptyMessage(NET_FAIL);
				}
			});
	    }
	 class GQuanThread implements Runnable{ 
	        public void run(){
	        	// The value from Utils.getAcc is added to the current time; the sum lo is both
	        	// sent and hashed, so both uses must stay the same value.
	        	long acc=Utils.getAcc();
	        	long lo=System.currentTimeMillis()+acc;
	        	// The signature input is device id, salt and lo joined with no separators; its MD5
	        	// goes out as zkg.
	        	String s = imis + salt + lo;
				String mdd = MD5.getMD5(s);
	        	try {
	        		// Only name is URL-encoded; imis, state, the hash and lo are placed in the
	        		// query as they are.
	        		String url="http://www.rewardgames.example/game/cquan?name=" + URLEncoder.encode(name, "UTF-8") + "&imsi=" + imis + "&state=" + state + "&zkg="+ mdd+"&lo="+lo;
					getSGircle(url);
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	    }
	 
	
}
