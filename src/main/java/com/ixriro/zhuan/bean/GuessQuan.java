/*
 * Holds a guessing result as two ints, fenshu and status, both 0 until set.
 */
package com.ixriro.zhuan.bean;

/**
 * 竟猜Bean
 * 
 */
public class GuessQuan {
	private int fenshu;
	private int status;

	public int getFenshu() {
		return fenshu;
	}

	public void setFenshu(int fenshu) {
		this.fenshu = fenshu;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
