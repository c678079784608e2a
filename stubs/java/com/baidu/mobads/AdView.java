/*
 * Stand-in for the Baidu ads SDK's banner, which no registry serves: a small labelled
 * placeholder view. It loads and shows no ads.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private static String appSid;

	public AdView(Context context, String adPlaceId) {
		super(context);
		setText("广告位 " + adPlaceId);
		setGravity(Gravity.CENTER);
		setTextColor(Color.DKGRAY);
		setBackgroundColor(Color.LTGRAY);
	}

	public static void setAppSid(Context context, String sid) {
		appSid = sid;
	}
}
