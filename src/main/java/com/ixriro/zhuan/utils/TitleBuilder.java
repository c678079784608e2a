/*
 * Wraps the title bar views under rl_titlebar, found in an activity's window or in a given view.
 * Each setter changes its view at once and returns this for chaining. Setting text or an image
 * also makes that view visible, while setting a listener leaves visibility alone. The bar must
 * already be inflated, because the constructor looks up the child views right away.
 */
package com.ixriro.zhuan.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallefen.tzfe.R;

/**
 * 标题栏 include_titlebar：每个设置立即生效并显示对应的控件
 */
public class TitleBuilder {

	private View titleView;
	private TextView tvTitle, tvRight;
	private ImageView ivLeft;

	public TitleBuilder(Activity context) {
		// The decor view holds the whole window, so the bar can only be found after setContentView
		// has run.
		this(context.getWindow().getDecorView());
	}

	public TitleBuilder(View context) {
		// If no rl_titlebar exists under the given view, titleView is null and the next lookup
		// throws NullPointerException.
		titleView = context.findViewById(R.id.rl_titlebar);
		tvTitle = (TextView) titleView.findViewById(R.id.titlebar_tv);
		tvRight = (TextView) titleView.findViewById(R.id.titlebar_tv_right);
		ivLeft = (ImageView) titleView.findViewById(R.id.titlebar_iv_left);
	}

	public TitleBuilder setTitleText(String text) {
		tvTitle.setText(text);
		tvTitle.setVisibility(View.VISIBLE);
		return this;
	}

	public TitleBuilder setLeftImage(int resId) {
		ivLeft.setImageResource(resId);
		ivLeft.setVisibility(View.VISIBLE);
		return this;
	}

	public TitleBuilder setLeftOnClickListener(View.OnClickListener listener) {
		ivLeft.setOnClickListener(listener);
		return this;
	}

	public TitleBuilder setRightText(String text) {
		tvRight.setText(text);
		tvRight.setVisibility(View.VISIBLE);
		return this;
	}

	public TitleBuilder setRightOnClickListener(View.OnClickListener listener) {
		tvRight.setOnClickListener(listener);
		return this;
	}

	/**
	 * Nothing is assembled here; every change was already applied by the setters, so this returns
	 * the same bar view.
	 */
	public View build() {
		return titleView;
	}
}
