/*
 * A popup of share targets. showSharePopu inflates layout(), wires every button to onClick and
 * sizes the window; showing it is left to the caller. A platform tap passes title, text, link and
 * image to ShareAction and then dismisses the popup. shareListener reports the result with a
 * toast, and on success it calls onShared. Subclasses override onShared and layout().
 */
package com.ixriro.zhuan.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.dallefen.tzfe.R;

/**
 * 分享弹窗：每个平台按钮把标题、内容、链接和图片交给 ShareAction
 */
public class SharePopuwindow extends PopupWindow implements View.OnClickListener {

	protected Activity activity;
	private UMImage image;
	private String content, title, url;

	public SharePopuwindow(Activity activity, UMImage image, String content, String title, String url) {
		super(activity);
		this.activity = activity;
		this.image = image;
		this.content = content;
		this.title = title;
		this.url = url;
	}

	/**
	 * An overriding layout must still contain all six button ids, or showSharePopu's
	 * setOnClickListener throws NullPointerException.
	 */
	protected int layout() {
		return R.layout.popuwindow_share;
	}

	public void showSharePopu() {
		View view = View.inflate(activity, layout(), null);
		int[] buttons = { R.id.share_wechat, R.id.share_circle, R.id.share_qq, R.id.share_qqzone,
				R.id.share_sina, R.id.share_close };
		for (int id : buttons) {
			view.findViewById(id).setOnClickListener(this);
		}
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable, together with a non-null background, lets the back key and outside taps
		// dismiss the popup.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onClick(View v) {
		// share_close matches no case, so it only reaches dismiss; every button closes the popup.
		switch (v.getId()) {
		case R.id.share_wechat:
			share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.share_circle:
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.share_qq:
			share(SHARE_MEDIA.QQ);
			break;
		case R.id.share_qqzone:
			share(SHARE_MEDIA.QZONE);
			break;
		case R.id.share_sina:
			share(SHARE_MEDIA.SINA);
			break;
		}
		// The dismiss happens right after the share starts, so the listener's toasts and onShared
		// run after the popup is gone.
		dismiss();
	}

	private void share(SHARE_MEDIA platform) {
		new ShareAction(activity).setPlatform(platform).setCallback(shareListener).withTitle(title)
				.withText(content).withTargetUrl(url).withMedia(image).share();
	}

	/** 分享成功后调用 */
	protected void onShared() {
	}

	/**
	 * The field is initialised during construction and reads activity from the enclosing instance
	 * when a callback fires.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
			onShared();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
		}
	};
}
