/*
 * Stand-in for the Umeng share SDK's share builder, which no registry serves. share() hands the
 * title, text and link to Android's own send intent and tells the listener onResult when the
 * intent was handed on, onError when nothing can take it.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	private final Activity activity;
	private SHARE_MEDIA platform;
	private UMShareListener listener;
	private String title, text, targetUrl;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	/**
	 * The image is dropped here, unlike Umeng, which sends it with the share.
	 */
	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, targetUrl == null ? text : text + "\n" + targetUrl);
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			if (listener != null) {
				listener.onError(platform, new ActivityNotFoundException("no app takes " + platform));
			}
			return;
		}
		activity.startActivity(intent);
		if (listener != null) {
			listener.onResult(platform);
		}
	}
}
