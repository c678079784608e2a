/*
 * Holder of five string fields, including status and path, each exposed through a getter and none
 * settable from code.
 */
package com.ixriro.zhuan.bean;

/**
 * 版本信息
 */
public class Version extends BaseEntity {
	private String path;
	private String vision;
	private String status;
	private String appid;
	private String adid;

	public String getPath() {
		return path;
	}

	public String getVision() {
		return vision;
	}

	public String getStatus() {
		return status;
	}

	public String getAppid() {
		return appid;
	}

	public String getAdid() {
		return adid;
	}

}
