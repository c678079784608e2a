/*
 * Main screen with three tabs in a RadioGroup; each check change builds a new fragment and swaps
 * it into the content container. The add button opens a bottom popup whose entries start the game
 * screens. The activity is the click listener for both the add button and every popup entry, so
 * onClick both opens the popup and handles what is picked in it.
 */
package com.ixriro.zhuan.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.ixriro.zhuan.BaseActivity;
import com.ixriro.zhuan.fragment.DuihuanFragment;
import com.ixriro.zhuan.fragment.RankFragment;
import com.ixriro.zhuan.fragment.UserFragment;
import com.dallefen.tzfe.R;

/**
 * 主页：排行、兑换、我的三个标签，加号打开游戏菜单
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Assigned only when iv_add is clicked, and dismissed at the end of onClick after any popup
	 * entry is handled.
	 */
	private PopupWindow addPopu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		RadioGroup rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
		rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showTab(checkedId);
			}
		});
		// The listener is attached first, so checking the default tab here fires it and shows the
		// first fragment through the same path as later tab switches.
		rg_tab.check(R.id.rb_meassage);
		findViewById(R.id.iv_add).setOnClickListener(this);
	}

	private void showTab(int checkedId) {
		Fragment fragment;
		// A new fragment is created on every switch, so a tab does not keep its earlier state. Any
		// id other than the two named ones shows the rank fragment.
		switch (checkedId) {
		case R.id.rb_search:
			fragment = new DuihuanFragment();
			break;
		case R.id.rb_user:
			fragment = new UserFragment();
			break;
		default:
			fragment = new RankFragment();
			break;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add:
			View view = View.inflate(this, R.layout.popu_add, null);
			// add_close has no case of its own below, so clicking it only reaches the dismiss at
			// the end.
			int[] entries = { R.id.add_game, R.id.add_play, R.id.add_push, R.id.main_play, R.id.add_close };
			for (int id : entries) {
				view.findViewById(id).setOnClickListener(this);
			}
			addPopu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			addPopu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			addPopu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			// Returns early so the dismiss below does not close the popup that was just shown.
			return;
		case R.id.add_game:
			nextToActivity(AddGameActivity.class);
			break;
		case R.id.add_play:
			nextToActivity(AddPlayActivity.class);
			break;
		case R.id.add_push:
			nextToActivity(AddPushActivity.class);
			break;
		case R.id.main_play:
			nextToActivity(PlayGActivity.class);
			break;
		}
		// Reached for every popup entry, including close, after any screen it starts.
		addPopu.dismiss();
	}
}
