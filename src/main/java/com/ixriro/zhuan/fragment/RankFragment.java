/*
 * Shows a pull-to-refresh ranking list of games, with a header line giving the user's own rank.
 * onCreateView reads the user name and ad ids from shared preferences and sets up the title bar.
 * initView then wires the list and starts the personal-rank request, and LoadData starts the list
 * request. Each request runs on a new thread that enqueues an OkHttp call. The callbacks store
 * parsed results in fields (gameRanks, mingci) and post a message code to mHandler, which updates
 * the views on the main thread: 1 refills the list, 2 reports failure and 3 sets the personal rank
 * text.
 */
package com.ixriro.zhuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.ixriro.zhuan.BaseFragment;
import com.ixriro.zhuan.activity.YRankActivity;
import com.ixriro.zhuan.adapter.GameRankAdapter;
import com.ixriro.zhuan.bean.GameRank;
import com.ixriro.zhuan.bean.ListAll;
import com.ixriro.zhuan.utils.Logger;
import com.ixriro.zhuan.utils.OkHttpUtil;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.ixriro.zhuan.utils.TitleBuilder;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallefen.tzfe.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment{

	private View view;
	private PullToRefreshListView lv_message;
	/**
	 * Backing list handed to the adapter; the handler replaces its contents in place, so the
	 * adapter keeps seeing the same object.
	 */
	private List<GameRank> list = new ArrayList<GameRank>();
	private GameRankAdapter adapter;
	/**
	 * Reset to 0 on each pull-to-refresh and passed as getScoreJilu's page argument.
	 */
	private int page = 0;
	private String name;
	private String broad;
	private TextView rank_rank;
	private String appid;
	private String adid;
	/**
	 * Written on the OkHttp callback thread and read by the handler for message 1; the message is
	 * sent only after the write.
	 */
	private List<GameRank> gameRanks;
	/**
	 * Rank from the personal-rank response; the handler treats 0 as having no rank.
	 */
	private int mingci = 0;
	private TextView rank_broad;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must be assigned before initView, which looks up every child through this view.
		view = View.inflate(activity, R.layout.frag_message, null);
		name = SharePerUtils.getString(activity, "userName", "");
		broad = SharePerUtils.getString(activity, "broad", "");
		appid = SharePerUtils.getString(activity, "appid", "");
		adid = SharePerUtils.getString(activity, "adid", "");
		Logger.show("ezhuan", "oncreatView", Log.WARN);
			// The right-hand title text opens the previous day's ranking screen with a slide-in
			// animation.
			new TitleBuilder(view).setTitleText("排行").setRightText("昨日排行")
			.setRightOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(activity,YRankActivity.class));
					activity.overridePendingTransition(R.anim.right_center,
							R.anim.center_left);
				}
			});
			
		// initView creates the adapter and list, which the handler needs when the data from
		// LoadData arrives.
		initView();
		LoadData();
		return view;
	}

	private void initView() {
		lv_message = (PullToRefreshListView) view.findViewById(R.id.lv_message);
		// The header holds rank_rank, the personal-rank text updated by handler cases 2 and 3.
		final View headView = View.inflate(activity, R.layout.headview_rank, null);
		AdView.setAppSid(activity, appid);
		AdView appChannelAdView = new AdView(activity, adid);
		
		final RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rank_rank = (TextView) headView.findViewById(R.id.rank_rank);

		
		// The header is added before the adapter is set, which older ListView versions require.
		lv_message.getRefreshableView().addHeaderView(headView);
		adapter = new GameRankAdapter(activity, list);
		lv_message.setAdapter(adapter);
		// A pull reloads both the list and the personal rank; the spinner is stopped by handler
		// case 1 or 2, not by case 3.
		lv_message.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 0;
				LoadData();
				PrivateRankThread rankThread = new PrivateRankThread();
				Thread  thread = new Thread(rankThread);
				thread.start();
			}
		});
		// First personal-rank request; the first list request comes from LoadData in onCreateView.
		PrivateRankThread  rankThread = new PrivateRankThread();
		Thread  thread = new Thread(rankThread);
		thread.start();
	}

	/**
	 * The enqueue inside is asynchronous, so this thread ends soon after starting the call.
	 */
	private void LoadData() {
		ScoreJiluThread scoreJiluThread = new ScoreJiluThread();
		Thread thread = new Thread(scoreJiluThread);
		thread.start();
	}
	@Override
	public void onStart() {
		System.out.println(" onstart ");
		super.onStart();
	}
	
	class ScoreJiluThread implements Runnable{

		@Override
		public void run() {
			String url1 = "http://www.appserver.example/game/obtainGame?id=3"; // 游戏排行 3
			
			try {
				getScoreJilu(url1,page);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	
	}
	
	/**
	 * Builds a GET request and enqueues it through OkHttpUtil. On success the body is parsed as
	 * ListAll, its game list goes into gameRanks, and message 1 follows.
	 */
	void getScoreJilu(String url,final int page) throws IOException{
		Request requst = new Request.Builder().url(url).build();
		OkHttpUtil.enqueue(requst, new Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
				Gson gson = new Gson();
				if(response.isSuccessful()){
					ListAll listAll = gson.fromJson(response.body().charStream(), ListAll.class);
					gameRanks = listAll.getGame();
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}else{
					// Routes non-success responses through onFailure with a null exception, so
					// HTTP errors and network errors both end in message 2.
					onFailure(response.request(), null);
				}
			}
			@Override
			public void onFailure(Request request, IOException e) {
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	
	// 个人排名
	class PrivateRankThread implements Runnable{

		@Override
		public void run() {
			try {
				// The name is URL-encoded as UTF-8 so non-ASCII user names survive in the query;
				// an encoding failure is an IOException subclass and lands in the catch below.
				String url = "http://www.appserver.example/game/getpaiming"+"?name="+URLEncoder.encode(name, "UTF-8")+"&id=3";
				getPrivateRank(url);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * On success parses one GameRank and sends message 3. A non-success response sends no message,
	 * so the header keeps its previous text. A network failure sends message 2.
	 */
	void getPrivateRank(String url)throws IOException{
		Request requst = new Request.Builder().url(url).build();
		OkHttpUtil.enqueue(requst, new Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
				Gson gson = new Gson();
				if(response.isSuccessful()){
					GameRank gameRank = gson.fromJson(response.body().charStream(), GameRank.class);
					mingci = gameRank.getMingci();
					Message msg = mHandler.obtainMessage();
					msg.what = 3;
					mHandler.sendMessage(msg);
				}
			}
			@Override
			public void onFailure(Request request, IOException e) {
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	
	// 请求服务器返回数据
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The Handler is built without a Looper argument, so it binds to the thread that
			// creates the fragment and handleMessage runs there.
			switch (msg.what) {
				case 1:
					list.clear();
					list.addAll(gameRanks);
					// The list is refreshed and the refresh spinner stopped only once the adapter
					// exists.
					if(adapter!=null){
						adapter.notifyDataSetChanged();
						lv_message.onRefreshComplete();
					}
					break;
				case 2:
					Toast.makeText(activity, "连接服务器失败！",Toast.LENGTH_SHORT).show();
					rank_rank.setText("个人排名：暂无");
					lv_message.onRefreshComplete();
					break;
				case 3://个人排名
					// For example, mingci 5 shows the label followed by 5, while 0 shows the
					// no-rank text.
					if(mingci==0){
						rank_rank.setText("个人排名：暂无");
					}else{
						rank_rank.setText("个人排名："+mingci);
					}
					break;
			}
		}
	};
}
