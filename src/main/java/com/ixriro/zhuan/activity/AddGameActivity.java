/*
 * Screen with two tabs, a radio group over a ViewPager of two game fragments, kept in step in both
 * directions. Tapping a radio button moves the pager and recolours the tabs. Swiping the pager
 * checks the matching button, which loops back into the radio listener. The indicator views
 * left_view and right_view mark which page is shown, and page 0 is set up as the starting state.
 */
package com.ixriro.zhuan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixriro.zhuan.BaseActivity;
import com.ixriro.zhuan.adapter.AddGameAdapter;
import com.ixriro.zhuan.fragment.EDGameFragment;
import com.ixriro.zhuan.fragment.WDGameFragment;
import com.ixriro.zhuan.utils.TitleBuilder;
import com.dallefen.tzfe.R;

import java.util.ArrayList;
import java.util.List;

public class AddGameActivity extends BaseActivity {

	private RadioGroup game_rg;
	private RadioButton game_ed, game_wd;
	private ViewPager game_viewPager;
	/**
	 * Order here fixes the page indices: 0 is EDGameFragment and 1 is WDGameFragment, matching the
	 * switch cases below.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private AddGameAdapter adapter;
	private View left_view, right_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addgame);
		initView();
	}

	private void initView() {

		new TitleBuilder(this)
				.setTitleText("游戏中心")
				.setLeftImage(R.drawable.leftarrow)
				.setLeftOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AddGameActivity.this.finish2Activity();
					}
				}).build();

		game_viewPager = (ViewPager) findViewById(R.id.game_viewPager);
		game_rg = (RadioGroup) findViewById(R.id.game_rg);
		game_ed = (RadioButton) findViewById(R.id.game_ed);
		game_wd = (RadioButton) findViewById(R.id.game_wd);
		left_view = findViewById(R.id.left_view);
		right_view = findViewById(R.id.right_view);
		// Initial look for page 0, since the pager starts on its first item and no listener has
		// fired yet.
		left_view.setVisibility(View.VISIBLE);
		game_ed.setTextColor(getResources().getColor(R.color.blue));

		initData();
	}

	private void initData() {
		EDGameFragment edGameFragment = new EDGameFragment();
		WDGameFragment wdGameFragment = new WDGameFragment();

		fragments.add(edGameFragment);
		fragments.add(wdGameFragment);

		// The adapter gets the same list, so its page count follows the two fragments added above.
		adapter = new AddGameAdapter(getSupportFragmentManager(), fragments);

		game_viewPager.setAdapter(adapter);

		game_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int currentItem = game_viewPager.getCurrentItem();
				switch (checkedId) {
				case R.id.game_ed:
					// Guarded so that the pager is moved only when it shows a different page,
					// avoiding a second setCurrentItem for the page already on screen.
					if (currentItem != 0) {
						game_viewPager.setCurrentItem(0);
						changeTextColor(0);
						left_view.setVisibility(View.VISIBLE);
						right_view.setVisibility(View.GONE);
					}
					break;
				case R.id.game_wd:
					if (currentItem != 1) {
						game_viewPager.setCurrentItem(1);
						changeTextColor(1);
						left_view.setVisibility(View.GONE);
						right_view.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		});

		game_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					// Calling check() re-enters onCheckedChanged while the pager still reports
					// the old page, so that call recolours the tabs.
					game_rg.check(R.id.game_ed);
					left_view.setVisibility(View.VISIBLE);
					right_view.setVisibility(View.GONE);
					break;
				case 1:
					// Same path as page 0: check() runs the radio listener, which colours the
					// second tab blue.
					game_rg.check(R.id.game_wd);
					left_view.setVisibility(View.GONE);
					right_view.setVisibility(View.VISIBLE);
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Greys both tabs first, then colours the one at position blue; any position other than 0 or 1
	 * leaves both grey.
	 */
	private void changeTextColor(int position) {
		game_ed.setTextColor(getResources().getColor(R.color.txt_gray));
		game_wd.setTextColor(getResources().getColor(R.color.txt_gray));
		switch (position) {
		case 0:
			game_ed.setTextColor(getResources().getColor(R.color.blue));
			break;
		case 1:
			game_wd.setTextColor(getResources().getColor(R.color.blue));
			break;
		}
	}
}
