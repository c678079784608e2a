/*
 * A game's share popup with its own layout. Each successful share reports name, game id and type
 * to the server, and both the reply and any failure are ignored.
 */
package com.ixriro.zhuan.widget;

import android.app.Activity;
import android.net.Uri;

import com.ixriro.zhuan.constants.Url;
import com.ixriro.zhuan.utils.OkHttpUtil;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.socialize.media.UMImage;
import com.dallefen.tzfe.R;

import java.io.IOException;

/**
 * 游戏的分享弹窗：分享成功后报给服务器；每周游戏（type 2）分享后可以购买一次机会（buytype 1）
 */
public class VeterPopuWindow extends SharePopuwindow {

	private int type, gameId;

	public VeterPopuWindow(Activity activity, UMImage image, String content, String title, String url,
			int type, int gameId) {
		super(activity, image, content, title, url);
		this.type = type;
		this.gameId = gameId;
	}

	@Override
	protected int layout() {
		return R.layout.popu_share;
	}

	@Override
	protected void onShared() {
		// This is stored before the report and whatever its outcome, so the purchase stays allowed
		// even if the request fails.
		if (type == 2) {
			SharePerUtils.putInt(activity, "buytype", 1);
		}
		// The name is empty when no user is stored. Uri.encode escapes it for the query, while id
		// and type are plain ints.
		String name = SharePerUtils.getString(activity, "userName", "");
		Request request = new Request.Builder()
				.url(Url.WSHARE + "name=" + Uri.encode(name) + "&id=" + gameId + "&type=" + type).build();
		OkHttpUtil.enqueue(request, new Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
			}

			@Override
			public void onFailure(Request request, IOException e) {
			}
		});
	}
}
