/*
 * Pager adapter that serves a caller-supplied list of fragments by position; the page count is the
 * list size.
 */
package com.ixriro.zhuan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 游戏中心两页的适配器
 */
public class AddGameAdapter extends FragmentPagerAdapter {
	/**
	 * The caller's list is stored by reference, so later changes to it show up in getItem and
	 * getCount.
	 */
	private List<Fragment> fragments;

	public AddGameAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
