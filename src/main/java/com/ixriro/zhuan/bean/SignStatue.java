/*
 * Holds sign-in status: status, Nscard and Ncard as strings, and cardnum and signs as ints.
 */
package com.ixriro.zhuan.bean;

/**
 * 签到状态
 * 
 */
public class SignStatue extends BaseEntity {
	private String status;
	private String Nscard;
	private String Ncard;
	private int cardnum;
	private int signs;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNscard() {
		return Nscard;
	}

	/**
	 * The capitalised field names differ from the lowercase parameters, so plain assignment
	 * reaches the field without this.
	 */
	public void setNscard(String nscard) {
		Nscard = nscard;
	}

	public String getNcard() {
		return Ncard;
	}

	public void setNcard(String ncard) {
		Ncard = ncard;
	}

	public int getCardnum() {
		return cardnum;
	}

	public void setCardnum(int cardnum) {
		this.cardnum = cardnum;
	}

	public int getSigns() {
		return signs;
	}

	public void setSigns(int signs) {
		this.signs = signs;
	}

}
