/*
 * Stand-in for the Umeng share SDK's platform list, which no registry serves: the platforms
 * that the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
