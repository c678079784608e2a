/*
 * Read-only holder of four string fields; ex_way, money and status are kept as text, not numbers.
 */
package com.ixriro.zhuan.bean;

/**
 * 兑换记录
 */
public class ExchangeRecord extends BaseEntity {
	private String ex_way;
	private String money;
	private String status;
	private String data;

	public String getEx_way() {
		return ex_way;
	}

	public String getMoney() {
		return money;
	}

	public String getStatus() {
		return status;
	}

	public String getData() {
		return data;
	}

}
