/*
 * Yesterday's ranking with its own layout and a game id fixed at 3 instead of the intent's
 * game_id.
 */
package com.ixriro.zhuan.activity;

import com.dallefen.tzfe.R;

/**
 * 2048（id 3）的昨日排行
 */
public class YRankActivity extends YzRankActivity {

	@Override
	protected int layout() {
		return R.layout.activity_yrank;
	}

	@Override
	protected int gameId() {
		return 3;
	}
}
