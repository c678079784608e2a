/*
 * Holds two int counters, yiwan and cishu, each 0 until set; the class comment ties them to game
 * points and play counts.
 */
package com.ixriro.zhuan.bean;

/**
 * 玩了几次游戏获得的积分数和次数
 */
public class WGame extends BaseEntity {
	private int yiwan;
	private int cishu;

	public int getCishu() {
		return cishu;
	}

	public void setCishu(int cishu) {
		this.cishu = cishu;
	}

	public int getYiwan() {
		return yiwan;
	}

	public void setYiwan(int yiwan) {
		this.yiwan = yiwan;
	}

}
