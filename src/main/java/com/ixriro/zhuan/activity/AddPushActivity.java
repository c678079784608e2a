/*
 * Shows the user a personal promotion link and QR code, and lets them share or copy that link. On
 * creation a background thread requests the link for the stored user name, and the HTTP callback
 * hands the parsed result to a main-thread Handler as a message. On success that Handler fills in
 * the link text, starts loading the QR image and records the share target URL in downpath. The
 * share buttons, the title-bar share action and the long-press on the QR code all read the shared
 * fields title, content, image and downpath. Until a successful reply with status "1" arrives,
 * downpath stays null.
 */
package com.ixriro.zhuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriro.zhuan.BaseActivity;
import com.ixriro.zhuan.bean.PushLine;
import com.ixriro.zhuan.utils.OkHttpUtil;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.ixriro.zhuan.utils.TitleBuilder;
import com.ixriro.zhuan.widget.SharePopuwindow;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.dallefen.tzfe.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

public class AddPushActivity extends BaseActivity implements View.OnClickListener {

	private ImageView more_twocode;
	private Handler mHandler;
	private static final int PUSH_SUCESS = 1;
	private static final int PUSH_FAIL = 2;
	/**
	 * Base of the fallback link. The user name is appended unencoded when the server does not
	 * return status "1".
	 */
	private String downApk = "http://www.app-host.example/user/download?name=";
	private String name;
	private TextView push_line;
	private String downpath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addpush);
		// name is read before the request thread starts, because PushThread builds its URL from
		// it. A missing preference gives an empty string.
		name = SharePerUtils.getString(this, "userName", "");
		// A Handler built with no arguments here binds to the main thread's looper. Its
		// handleMessage can therefore touch views, even though the OkHttp callbacks that post to
		// it run on another thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case PUSH_SUCESS:
					PushLine pushLine = (PushLine) msg.obj;
					// Only status "1" gives the server-built link, QR code and downpath. Any other
					// status shows the fallback link, and downpath and the long-press share stay
					// unset.
					if (pushLine.getStatus().equals("1")) {
						push_line.setText(pushLine.getApkpath());
						DownLoadImage d = new DownLoadImage(more_twocode);
						d.execute(pushLine.getQrcode());
						// The long-press share on the QR code is enabled only once a link exists,
						// so that it shares the downpath stored on the next line.
						showPop();
						downpath = pushLine.getDownpath();
					}else{
						push_line.setText(downApk+name);
					}
					
					break;
				case PUSH_FAIL:
					Toast.makeText(AddPushActivity.this, "网络中断！", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
		initView();
	}

	private void initView() {
		new TitleBuilder(this).setTitleText("推广赚").setLeftImage(R.drawable.leftarrow).setLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish2Activity();
			}
		}).setRightText("分享").setRightOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				show();
			}
		}).build();
		LinearLayout p_circle = (LinearLayout) findViewById(R.id.p_circle);
		LinearLayout p_weixin = (LinearLayout) findViewById(R.id.p_weixin);
		LinearLayout p_qqzone = (LinearLayout) findViewById(R.id.p_qqzone);
		LinearLayout p_sina = (LinearLayout) findViewById(R.id.p_sina);
		more_twocode = (ImageView) findViewById(R.id.more_twocode);
		push_line = (TextView)findViewById(R.id.push_line);
		TextView copy_lianjie = (TextView) findViewById(R.id.copy_lianjie);
		p_circle.setOnClickListener(this);
		p_weixin.setOnClickListener(this);
		p_qqzone.setOnClickListener(this);
		p_sina.setOnClickListener(this);
		copy_lianjie.setOnClickListener(this);
		
		// The request runs off the main thread. The reply comes back later through mHandler, so
		// the views start with their layout defaults.
		PushThread pushThread = new PushThread();
		Thread thread = new Thread(pushThread);
		thread.start();
	}
	private void showPop(){
		more_twocode.setOnLongClickListener(new View.OnLongClickListener() {
		
			@Override
			public boolean onLongClick(View v) {
				show();
				return true;
			}
		});
	}

	String content = "e赚，让手机变成你的提款机……";
	String title = "e赚，让手机变成你的提款机……";
	UMImage image = new UMImage(this, R.drawable.ez_icon);

	private void show() {

		// downpath is passed as it is at the moment of the tap, which is null before a successful
		// reply.
		SharePopuwindow spwindow = new SharePopuwindow(AddPushActivity.this, image, content, title, downpath);
		spwindow.showSharePopu(); // 这是自己的分享对话框
		spwindow.setOutsideTouchable(true);
		// 设置菜单显示的位置
		spwindow.showAtLocation(View.inflate(AddPushActivity.this, R.layout.activity_addpush, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.p_circle:
			new ShareAction(AddPushActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withTitle(title).withText(content).withTargetUrl(downpath).withMedia(image).share();
			break;
		case R.id.p_weixin:
			new ShareAction(AddPushActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withTitle(title).withText(content).withTargetUrl(downpath).withMedia(image).share();
			break;
		case R.id.p_qqzone:
			new ShareAction(AddPushActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withTitle(title).withText(content).withTargetUrl(downpath).withMedia(image).share();
			break;
		case R.id.p_sina:
			// Each share button differs only in the platform constant. All of them send the same
			// title, text, image and downpath.
			new ShareAction(AddPushActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withTitle(title).withText(content).withTargetUrl(downpath).withMedia(image).share();
			break;
		case R.id.copy_lianjie:
			// Copies whatever the link view currently shows, either the server link or the
			// fallback link.
			String stringapk = push_line.getText().toString();
			copy(stringapk, this);
			Toast.makeText(AddPushActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * 实现文本复制功能
	 * 
	 * @param content
	 */
	public static void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The text is trimmed before it goes to the clipboard, so surrounding whitespace from the
		// server is dropped.
		cmb.setText(content.trim());
	}
	
	public void getPush(String url) throws IOException{
			Request request = new Request.Builder()
					.url(url)
					.build();
			// enqueue runs asynchronously, so getPush returns at once, and both callbacks reply
			// only through mHandler messages.
			OkHttpUtil.enqueue(request, new Callback() {
				
				@Override
				public void onResponse(Response response) throws IOException {
					Gson gson = new Gson();
					PushLine pushLine;
					// A non-successful HTTP response is told as a network failure.
					if (response.isSuccessful()) {
						// The body is read as a character stream straight into Gson. A body that
						// does not match the expected fields leaves them null.
						pushLine = gson.fromJson(response.body().charStream(), PushLine.class);
						Message msg = mHandler.obtainMessage();
						msg.what = PUSH_SUCESS;
						msg.obj = pushLine;
						mHandler.sendMessage(msg);
					}else{
						onFailure(response.request(), null);
					}
				}
				
				@Override
				public void onFailure(Request request, IOException e) {
					Message msg = mHandler.obtainMessage();
					msg.what = PUSH_FAIL;
					mHandler.sendMessage(msg);
				}
			});
		
	}
	
	class PushThread implements Runnable{

		@Override
		public void run() {
			// The user name is encoded as read from preferences; an empty name gives an empty
			// query value.
			try {
				// UnsupportedEncodingException is a subclass of IOException, so the single catch
				// covers both the encoding and the request.
				String url = "http://www.app-host.example/user/CreatMyPath?name="+URLEncoder.encode(name, "UTF-8");
				getPush(url);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the share SDK so that it can deliver the outcome of a share
		// back to umShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode,
				resultCode, data);
	}
	
	/**
	 * Loads the QR bitmap on a worker thread and sets it on the given view on the main thread.
	 */
	class DownLoadImage extends AsyncTask<String, Void, Bitmap> {
		ImageView imageView;

		public DownLoadImage(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];
			Bitmap tmpBitmap = null;
			URL fileUrl = null;
			// 获取图片
			try {
				fileUrl = new URL(url);
				InputStream is = fileUrl.openStream();
			
				tmpBitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return tmpBitmap;
		}

		protected void onPostExecute(Bitmap result) {
			// A null result sets no bitmap, which clears whatever image the view was showing.
			imageView.setImageBitmap(result);
		}
	}
	
	/**
	 * Each of the three callbacks only reports the share outcome to the user and the log. No state
	 * is changed.
	 */
	UMShareListener umShareListener = new UMShareListener() {  
        @Override
        public void onResult(SHARE_MEDIA platform) {  
          Log.e("ezhuan","分享成功:");
          Toast.makeText(AddPushActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }  
      
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {  
        	Toast.makeText(AddPushActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            System.out.println("错误"+t);
        }  
      
        @Override
        public void onCancel(SHARE_MEDIA platform) {  
        	Toast.makeText(AddPushActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
        	Log.e("ezhuan","取消分享:");
        }  
    }; 
	
}
