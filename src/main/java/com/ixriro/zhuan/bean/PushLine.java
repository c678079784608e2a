/*
 * Holds four string fields for a pushed link, apkpath, qrcode, downpath and status, each null
 * until set.
 */
package com.ixriro.zhuan.bean;

/**
 * 上线链接 
 */
public class PushLine extends BaseEntity {
	private String apkpath;
	private String qrcode;
	private String downpath;
	/**
	 * status is a String here, unlike the int status in Exchange, Rich and Sign.
	 */
	private String status;

	public String getApkpath() {
		return apkpath;
	}

	public void setApkpath(String apkpath) {
		this.apkpath = apkpath;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getDownpath() {
		return downpath;
	}

	public void setDownpath(String downpath) {
		this.downpath = downpath;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
