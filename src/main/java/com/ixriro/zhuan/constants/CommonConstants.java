/*
 * Shared constants: a log switch and the preferences file name.
 */
package com.ixriro.zhuan.constants;

/**
 * 公用常量表述类
 * 
 */
public class CommonConstants {

	/** 显示Log标识 */
	public static final boolean isShowLog = true;

	/** sp文件存储名称 */
	public static final String SP_NAME = "sp_config";

	/**
	 * Private, so code outside the class can't create instances.
	 */
	private CommonConstants() {
	}

}
