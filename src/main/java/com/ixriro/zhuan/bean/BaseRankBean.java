/*
 * Holds the loyalty ranking as a list of zhongchEntivity, exposed through getLoyal and setLoyal
 * over the loyalty_rank field.
 */
package com.ixriro.zhuan.bean;

import java.util.ArrayList;

/**
 * 忠诚度排行榜实体类
 * */
public class BaseRankBean {

	private ArrayList<zhongchEntivity> loyalty_rank;

	public ArrayList<zhongchEntivity> getLoyal() {
		return loyalty_rank;
	}

	public void setLoyal(ArrayList<zhongchEntivity> loyalty_rank) {
		this.loyalty_rank = loyalty_rank;
	}

}
