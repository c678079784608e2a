/*
 * Stand-in for the Umeng share SDK's platform keys, which no registry serves. It keeps the keys;
 * the stand-in ShareAction hands shares to Android's own send intent and needs none of them.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

	private static final Map<String, String[]> keys = new HashMap<String, String[]>();

	public static void setWeixin(String appId, String appSecret) {
		keys.put("weixin", new String[] { appId, appSecret });
	}

	public static void setSinaWeibo(String appKey, String appSecret) {
		keys.put("sina", new String[] { appKey, appSecret });
	}

	public static void setQQZone(String appId, String appKey) {
		keys.put("qzone", new String[] { appId, appKey });
	}
}
