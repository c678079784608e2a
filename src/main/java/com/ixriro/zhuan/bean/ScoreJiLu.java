/*
 * One points entry: an int amount plus date, channel and line stored as strings, all read through
 * getters only.
 */
package com.ixriro.zhuan.bean;

/**
 * 积分记录
 */
public class ScoreJiLu extends BaseEntity {
	private int points;
	private String date;
	private String channel;
	private String line;

	public int getPoints() {
		return points;
	}

	public String getDate() {
		return date;
	}

	public String getChannel() {
		return channel;
	}

	public String getLine() {
		return line;
	}

}
