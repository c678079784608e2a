/*
 * Holds a daily sign-in reply: score as a String, and tssign and status as ints defaulting to 0.
 */
package com.ixriro.zhuan.bean;

/**
 * 签到
 */
public class Sign extends BaseEntity {
	private String score;
	private int tssign;
	private int status;

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getTssign() {
		return tssign;
	}

	public void setTssign(int tssign) {
		this.tssign = tssign;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
