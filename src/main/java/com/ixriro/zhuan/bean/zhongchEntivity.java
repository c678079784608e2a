/*
 * Entry of four string fields, img, nickname, name and sign, read through getters only.
 */
package com.ixriro.zhuan.bean;

/**
 * 忠诚度排行
 */
public class zhongchEntivity extends BaseEntity {
	private String img;
	private String nickname;
	private String name;
	private String sign;

	public String getImg() {
		return img;
	}

	public String getNickname() {
		return nickname;
	}

	public String getName() {
		return name;
	}

	public String getSign() {
		return sign;
	}

}
