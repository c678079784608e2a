/*
 * Wraps a list of ScoreJiLu entries in the field add; the getter returns that list itself.
 */
package com.ixriro.zhuan.bean;

import java.util.ArrayList;

/**
 * 积分记录列表
 */
public class Score extends BaseEntity {
	private ArrayList<ScoreJiLu> add;

	public ArrayList<ScoreJiLu> getAdd() {
		return add;
	}

}
