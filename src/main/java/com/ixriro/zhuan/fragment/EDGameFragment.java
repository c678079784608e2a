/*
 * Overrides only three hooks of WDGameFragment, returning a layout, a detail screen class and a
 * type value. All other behaviour is inherited unchanged.
 */
package com.ixriro.zhuan.fragment;

import com.ixriro.zhuan.activity.GameDetailsActivity;
import com.dallefen.tzfe.R;

/**
 * 游戏中心第一页：type 0 的游戏，点开是 GameDetailsActivity
 */
public class EDGameFragment extends WDGameFragment {

	@Override
	protected int layout() {
		return R.layout.fragemt_wdgame;
	}

	@Override
	protected Class<?> detailsActivity() {
		return GameDetailsActivity.class;
	}

	@Override
	protected int type() {
		return 0;
	}
}
