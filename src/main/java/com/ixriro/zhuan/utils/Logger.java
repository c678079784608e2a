package com.ixriro.zhuan.utils;

import android.util.Log;

import com.ixriro.zhuan.constants.CommonConstants;

/**
 * Log 输出，只在 CommonConstants.isShowLog 时写出
 */
public class Logger {

	public static void show(String tag, String msg) {
		show(tag, msg, Log.INFO);
	}

	/** priority 为 Log 的级别：5 warn，6 error */
	public static void show(String tag, String msg, int priority) {
		if (CommonConstants.isShowLog) {
			Log.println(priority, tag, msg);
		}
	}
}
