/*
 * Fixed description of one row for UserItemAdapter, with every value set in the constructor.
 * subhead doubles as the key that chooses the click action, and leftImg is passed to
 * setImageResource.
 */
package com.ixriro.zhuan.bean;

/**
 * 我的页面的一行
 */
public class UserItem {
	private boolean isShowTopDivider;
	private int leftImg;
	private String subhead;
	private String caption;

	public UserItem(boolean isShowTopDivider, int leftImg, String subhead, String caption) {
		this.isShowTopDivider = isShowTopDivider;
		this.leftImg = leftImg;
		this.subhead = subhead;
		this.caption = caption;
	}

	public boolean isShowTopDivider() {
		return isShowTopDivider;
	}

	public int getLeftImg() {
		return leftImg;
	}

	public String getSubhead() {
		return subhead;
	}

	public String getCaption() {
		return caption;
	}

}
