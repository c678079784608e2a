/*
 * Menu screen with two entries that open game activities, plus a banner ad whose app id and
 * placement id come from stored preferences. onCreate reads both ids before building the view,
 * since initView passes them to the ad SDK.
 */
package com.ixriro.zhuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.ixriro.zhuan.BaseActivity;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.ixriro.zhuan.utils.TitleBuilder;
import com.dallefen.tzfe.R;

public class AddPlayActivity extends BaseActivity implements View.OnClickListener {

	private String appid, adid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addplay);
		// Both default to empty strings when the preference was never saved.
		appid = SharePerUtils.getString(this, "appid", "");
		adid = SharePerUtils.getString(this, "adid", "");
		initView();
	}

	private void initView() {

		new TitleBuilder(this)
				.setTitleText("玩就送")
				.setLeftImage(R.drawable.leftarrow)
				.setLeftOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AddPlayActivity.this.finish2Activity();
					}
				}).build();

		LinearLayout paly_cirle = (LinearLayout) findViewById(R.id.paly_cirle);
		LinearLayout paly_guess = (LinearLayout) findViewById(R.id.paly_guess);

		// 广告
		LinearLayout play_gg = (LinearLayout) findViewById(R.id.play_gg);
		// The app id is registered before the AdView is constructed just below.
		AdView.setAppSid(this, appid);
		// AdView在代码中直接创建
		// The ad view is created in code with the stored placement id rather than declared in the
		// layout.
		AdView adView = new AdView(this, adid);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		play_gg.addView(adView, rllp);

		// Both entries route to onClick, which picks the target activity by view id.
		paly_cirle.setOnClickListener(this);
		paly_guess.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view fall through without opening anything.
		switch (v.getId()) {
		case R.id.paly_cirle:
			nextToActivity(GameCircleActivity.class);
			break;
		case R.id.paly_guess:
			nextToActivity(GameQuanActivity.class);
			break;
		}
	}
}
