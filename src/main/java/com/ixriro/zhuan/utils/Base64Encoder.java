/*
 * Static helper that turns a string into one line of Base64 text; a null string throws
 * NullPointerException from getBytes.
 */
package com.ixriro.zhuan.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Encoder {

	/** UTF-8 字节的 Base64，不换行 */
	public static String encode(String s) {
		return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
