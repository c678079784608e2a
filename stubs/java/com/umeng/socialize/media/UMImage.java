/*
 * Stand-in for the Umeng share SDK's share image, which no registry serves. It only keeps what it
 * is given: AddPushActivity builds one before the activity is attached.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final int resId;
	private final String url;

	public UMImage(Context context, int resId) {
		this.resId = resId;
		this.url = null;
	}

	public UMImage(Context context, String url) {
		this.resId = 0;
		this.url = url;
	}
}
