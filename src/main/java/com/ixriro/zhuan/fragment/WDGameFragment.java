/*
 * Lists games of one type and opens a details screen for the tapped game. onCreateView reads the
 * user name and derives a Base64 token from it plus a fixed suffix. initView then binds the list,
 * starts the fetch and installs the click handler. layout(), detailsActivity() and type() are
 * protected hooks, so a subclass can reuse this flow with another layout, target screen or type
 * query value. The fetched list is stored in gamelist and copied into games on the main thread
 * through mHandler.
 */
package com.ixriro.zhuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.ixriro.zhuan.activity.GamewDetailsActivity;
import com.ixriro.zhuan.adapter.GameCenterAdapter;
import com.ixriro.zhuan.bean.Game;
import com.ixriro.zhuan.bean.ListAll;
import com.ixriro.zhuan.utils.Base64Encoder;
import com.ixriro.zhuan.utils.Logger;
import com.ixriro.zhuan.utils.OkHttpUtil;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallefen.tzfe.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WDGameFragment extends Fragment {
	
	private View view;
	private ListView edgame_lv;
	private GameCenterAdapter adapter;
	/**
	 * Adapter-backed list, refilled in place by the handler.
	 */
	private List<Game>  games = new ArrayList<Game>();
	private String name;
	private String encode;
	private static final int GAME_SUCEESS = 1;
	private static final int GAME_FAIL = 2 ;
	/**
	 * Written on the OkHttp callback thread and read by the handler on GAME_SUCEESS.
	 */
	private List<Game> gamelist;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getActivity(), layout(), null);
		Logger.show("ezhuan", "oncretView  ed ");
		name = SharePerUtils.getString(getActivity(), "userName", "");
		// Computed once per view creation and appended as the zkg parameter to every game URL
		// passed to the details screen.
		encode = Base64Encoder.encode(name+"SALT_PLACEHOLDER");
		initView();
		return view;
	}
	
	protected int layout() {
		return R.layout.fragemt_edgame;
	}

	protected Class<?> detailsActivity() {
		return GamewDetailsActivity.class;
	}

	/**
	 * Sent as the type query value in the list request.
	 */
	protected int type() {
		return 1;
	}

	private void initView() {
		edgame_lv = (ListView) view.findViewById(R.id.edgame_lv);
		adapter = new GameCenterAdapter(getActivity(),games);
		edgame_lv.setAdapter(adapter);
		// The list stays empty until the response arrives, so taps can only reach loaded games.
		EDGameThread  gameThread = new EDGameThread();
		Thread thread = new Thread(gameThread);
		thread.start();
		//ed listview begin
		edgame_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override  
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// No header is added to this list, so position maps directly onto games.
				Game gameBean = games.get(position);
				Intent intent = new Intent();
				intent.putExtra("game_name", gameBean.getGamename());
				intent.putExtra("game_des", gameBean.getGamedec());
				intent.putExtra("game_address", gameBean.getUrl()+"?zkg="+encode);
				intent.putExtra("game_icon", gameBean.getGameimg());
				intent.putExtra("game_bg", gameBean.getGamebaking());
				intent.putExtra("game_id",gameBean.getId());
				intent.putExtra("time",gameBean.getTime());
				if(gameBean.getGoldnum()==0){
					intent.putExtra("award", 0);
				}else{
					intent.putExtra("award", gameBean.getGoldnum());
				}
				// The target screen comes from the detailsActivity hook.
				intent.setClass(getActivity(), detailsActivity());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.right_center,R.anim.center_left);
			}
		});
		
		
		//ed listview end 
	}
	class EDGameThread implements Runnable{
		@Override
		public void run() {
			String url = "http://www.appserver.example/game/getgameList"+"?type="+type();
			try {
				getEDGame(url);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Parses ListAll and takes its game list on success. A non-success response and a network
	 * failure both post GAME_FAIL.
	 */
	public void getEDGame(String url) throws IOException{
		Request request = new Request.Builder().url(url).build();
		OkHttpUtil.enqueue(request, new Callback() {
			
			@Override
			public void onFailure(Request request, IOException e) {
				Message msg = mHandler.obtainMessage();
				msg.what = GAME_FAIL;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onResponse(Response response) throws IOException {
				Gson gson = new Gson();
				if(response.isSuccessful()){
					ListAll listAll = gson.fromJson(response.body().charStream(), ListAll.class);
					gamelist = listAll.getGamelist();
					Message msg = mHandler.obtainMessage();
					msg.what = GAME_SUCEESS;
					mHandler.sendMessage(msg);
				}else{
					Message msg = mHandler.obtainMessage();
					msg.what = GAME_FAIL;
					mHandler.sendMessage(msg);
				}
			}
		});
	}
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// GAME_SUCEESS replaces the list contents; GAME_FAIL only shows a toast.
			switch (msg.what) {
			case GAME_SUCEESS:
				games.clear();
				games.addAll(gamelist);
				adapter.notifyDataSetChanged();
				break;
			case GAME_FAIL:
				// The callback may arrive after the fragment is detached, when getActivity returns
				// null.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "服务器异常！", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
}
