/*
 * Read-only record of one game with two int fields, id and goldnum, and nine string fields. There
 * are no setters or constructor, so the values can be filled only by reflection, as Gson does.
 */
package com.ixriro.zhuan.bean;

/**
 * 游戏
 */
public class Game extends BaseEntity {
	private int id;
	private String gamename;
	private String gamedec;
	private String gameimg;
	private String gamebaking;
	private String url;
	private int goldnum;
	private String time;
	private String img1;
	private String img2;
	private String img3;

	public int getId() {
		return id;
	}

	public String getGamename() {
		return gamename;
	}

	public String getGamedec() {
		return gamedec;
	}

	public String getGameimg() {
		return gameimg;
	}

	public String getGamebaking() {
		return gamebaking;
	}

	public String getUrl() {
		return url;
	}

	public int getGoldnum() {
		return goldnum;
	}

	public String getTime() {
		return time;
	}

	public String getImg1() {
		return img1;
	}

	public String getImg2() {
		return img2;
	}

	public String getImg3() {
		return img3;
	}

}
