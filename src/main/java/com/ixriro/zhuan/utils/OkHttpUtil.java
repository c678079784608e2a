/*
 * Sends every request through one shared OkHttpClient and wraps the caller's callback. Failures
 * pass straight through. Each reply first updates the shared clock offset acc from its Date
 * header, then reaches the caller, and the body is closed afterwards. Callers must therefore read
 * the body inside onResponse and not keep it for later.
 */
package com.ixriro.zhuan.utils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Date;

/**
 * 所有网络请求共用一个 OkHttpClient；每个回复的 Date 头记下服务器时钟与本机的差，回调之后关闭回复体
 */
public class OkHttpUtil {

	/**
	 * A single client lets all calls share its connection pool and dispatcher threads.
	 */
	private static final OkHttpClient client = new OkHttpClient();
	/** 服务器时间减本机时间，毫秒 */
	static volatile long acc = 0;

	public static void enqueue(Request request, final Callback callback) {
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				callback.onFailure(request, e);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// This runs on OkHttp's worker thread, so acc is volatile for readers on other
				// threads. For example, a Date of 12:00:05 read at local 12:00:00 gives acc =
				// 5000. The header has second precision, so acc can be up to about a second off.
				Date serverDate = response.headers().getDate("Date");
				if (serverDate != null) {
					acc = serverDate.getTime() - System.currentTimeMillis();
				}
				try {
					callback.onResponse(response);
				} finally {
					// The finally block closes the body even when the caller's onResponse throws.
					response.body().close();
				}
			}
		});
	}
}
