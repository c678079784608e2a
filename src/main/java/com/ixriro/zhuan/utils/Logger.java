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

	/** priority 为 Log 的级别，如 Log.WARN、Log.ERROR */
	public static void show(String tag, String msg, int priority) {
		// When isShowLog is false every message is dropped, whatever its priority.
		if (CommonConstants.isShowLog) {
			Log.println(priority, tag, msg);
		}
	}
}
