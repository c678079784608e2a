/*
 * Shows yesterday's ranking for one game. onCreate sets the layout from layout(), binds an adapter
 * to a list this class owns, and requests the ranking using gameId() and the game_type extra.
 * Subclasses change only those two hooks, and both are called during onCreate. The reply is parsed
 * as ListAll, and mHandler copies its yesterday list into the adapter's list on the main thread.
 */
package com.ixriro.zhuan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ixriro.zhuan.BaseActivity;
import com.ixriro.zhuan.adapter.YxZrRankAdapter;
import com.ixriro.zhuan.bean.GameRank;
import com.ixriro.zhuan.bean.ListAll;
import com.ixriro.zhuan.constants.Url;
import com.ixriro.zhuan.utils.OkHttpUtil;
import com.ixriro.zhuan.utils.TitleBuilder;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallefen.tzfe.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 昨日排行：extras 中 game_id 和 game_type 指定的游戏
 */
public class YzRankActivity extends BaseActivity {

	/**
	 * The adapter gets this same list instance, so the handler changes it in place and then
	 * notifies; assigning a new list here would leave the adapter showing the old one.
	 */
	private List<GameRank> list = new ArrayList<GameRank>();
	private YxZrRankAdapter adapter;
	private final static int RANK_SUCESS = 1;
	private final static int RANK_FAIL = 2;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RANK_SUCESS:
				list.clear();
				// Clearing first means a repeated result replaces the rows instead of adding to
				// them.
				list.addAll((List<GameRank>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case RANK_FAIL:
				Toast.makeText(YzRankActivity.this, "连接服务器失败！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Default layout, overridden by subclasses that need their own.
	 */
	protected int layout() {
		return R.layout.activity_zrrank;
	}

	/**
	 * Falls back to 0 when the intent has no game_id.
	 */
	protected int gameId() {
		return getIntent().getIntExtra("game_id", 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		new TitleBuilder(this).setTitleText("昨日排行").setLeftImage(R.drawable.leftarrow)
				.setLeftOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish2Activity();
					}
				}).build();
		ListView zr_gamelv = (ListView) findViewById(R.id.zr_gamelv);
		adapter = new YxZrRankAdapter(this, list);
		zr_gamelv.setAdapter(adapter);
		// game_type also defaults to 0 when it is missing from the intent.
		String url = Url.YESGAME_RANK + "id=" + gameId() + "&type=" + getIntent().getIntExtra("game_type", 0);
		OkHttpUtil.enqueue(new Request.Builder().url(url).build(), new Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
				if (response.isSuccessful()) {
					ListAll listAll = new Gson().fromJson(response.body().charStream(), ListAll.class);
					mHandler.obtainMessage(RANK_SUCESS, listAll.getYesterdaygame()).sendToTarget();
				} else {
					mHandler.sendEmptyMessage(RANK_FAIL);
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				mHandler.sendEmptyMessage(RANK_FAIL);
			}
		});
	}
}
