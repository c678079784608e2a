/*
 * One ranking entry. YzRankActivity casts the yesterday list it receives to a list of these. It
 * has two int fields and three string fields, all read through getters.
 */
package com.ixriro.zhuan.bean;

/**
 * 游戏排行
 */
public class GameRank extends BaseEntity {
	private String img;
	private int scord;
	private String nickname;
	private String name;
	private int mingci;

	public String getImg() {
		return img;
	}

	public int getScord() {
		return scord;
	}

	public String getNickname() {
		return nickname;
	}

	public String getName() {
		return name;
	}

	public int getMingci() {
		return mingci;
	}

}
