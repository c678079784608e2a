/*
 * Helpers for the e币 balance flow. The device ID serves as the imsi query value. getRich fetches
 * the balance through OkHttpUtil and stores both totals in preferences. showe chains a toast after
 * that store. getAcc exposes the clock offset that OkHttpUtil records from the last reply.
 */
package com.ixriro.zhuan.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.ixriro.zhuan.bean.Rich;
import com.ixriro.zhuan.constants.Url;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class Utils {

	/** 设备号 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs phone-state permission and can return null on a device without
		// telephony.
		return tm.getDeviceId();
	}

	/** 兑换接口的 appkey */
	public static String getkey() {
		return "APP_KEY_PLACEHOLDER";
	}

	/** 服务器时钟与本机的差，毫秒，取自最近一次回复 */
	public static long getAcc() {
		return OkHttpUtil.acc;
	}

	/** 向服务器查e币，存下 allRich、useRich；then 不为空时随后在主线程运行 */
	public static void getRich(final Activity activity, final Runnable then) {
		String url = Url.RICH + "imsi=" + getImei(activity) + "&appkey=" + getkey();
		OkHttpUtil.enqueue(new Request.Builder().url(url).build(), new Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
				if (response.isSuccessful()) {
					// Gson parses on OkHttp's worker thread, reading the body before OkHttpUtil
					// closes it once this callback returns.
					Rich rich = new Gson().fromJson(response.body().charStream(), Rich.class);
					// allRich receives points_total and useRich receives points_surplus; showe and
					// the tests read useRich back.
					SharePerUtils.putLong(activity, "allRich", rich.getPoints_total());
					SharePerUtils.putLong(activity, "useRich", rich.getPoints_surplus());
					if (then != null) {
						// then is posted to the main thread only after both values are stored. On
						// a failure or a non-success status nothing is stored and then never runs.
						activity.runOnUiThread(then);
					}
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
			}
		});
	}

	/** 提示服务器上的可用e币 */
	public static void showe(final Activity activity) {
		getRich(activity, new Runnable() {
			@Override
			public void run() {
				// This reads the value that getRich stored just before; the 0 default applies only
				// if useRich was never written.
				long useRich = SharePerUtils.getLong(activity, "useRich", 0);
				Toast.makeText(activity, "可用e币：" + useRich, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
