/*
 * Edits the user's profile and avatar. The title bar's save button and the change-photo view share
 * onClick. Save sends the four text fields as a GET query; change-photo opens the gallery, and
 * onActivityResult reads the chosen image into memory and posts it as a multipart form. Both
 * requests go through send, whose photo flag picks which reply type to parse. mHandler then stores
 * the nickname or the returned image address in preferences on the main thread.
 */
package com.ixriro.zhuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixriro.zhuan.BaseActivity;
import com.ixriro.zhuan.bean.Photo;
import com.ixriro.zhuan.bean.SignStatue;
import com.ixriro.zhuan.constants.Url;
import com.ixriro.zhuan.utils.OkHttpUtil;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.ixriro.zhuan.utils.TitleBuilder;
import com.ixriro.zhuan.widget.CircleImageView;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.dallefen.tzfe.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

/**
 * 修改资料：昵称、QQ、手机、支付宝，头像从相册选取后上传
 */
public class UpdateInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the gallery pick, separate from the handler's message codes even though
	 * both use the value 1.
	 */
	private static final int PICK_PHOTO = 1;
	private final static int UPDATE_SUCESS = 1;
	private final static int UPDATE_FAIL = 2;
	private final static int PHOTO_SUCESS = 3;
	private CircleImageView update_tx;
	private EditText update_nice, update_qq, update_phone, update_zfb;
	/**
	 * name is read once in onCreate. nickName is set at save time and read by the handler when the
	 * reply arrives.
	 */
	private String name, nickName;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_SUCESS:
				// Only the nickname is stored locally; the other three fields are sent but not
				// kept on the device.
				SharePerUtils.putString(UpdateInfoActivity.this, "nickName", nickName);
				Toast.makeText(UpdateInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				break;
			case UPDATE_FAIL:
				Toast.makeText(UpdateInfoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				break;
			case PHOTO_SUCESS:
				String img = (String) msg.obj;
				// Stored under "tximg", which onCreate reads to show the avatar the next time the
				// screen opens.
				SharePerUtils.putString(UpdateInfoActivity.this, "tximg", img);
				imageLoader.displayImage(img, update_tx);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updateinfo);
		name = SharePerUtils.getString(this, "userName", "");
		new TitleBuilder(this).setTitleText("我的信息").setLeftImage(R.drawable.leftarrow)
				.setLeftOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish2Activity();
					}
				}).setRightText("保存").setRightOnClickListener(this).build();
		update_tx = (CircleImageView) findViewById(R.id.update_tx);
		update_nice = (EditText) findViewById(R.id.update_nice);
		update_qq = (EditText) findViewById(R.id.update_qq);
		update_phone = (EditText) findViewById(R.id.update_phone);
		update_zfb = (EditText) findViewById(R.id.update_zfb);
		update_nice.setText(SharePerUtils.getString(this, "nickName", ""));
		imageLoader.displayImage(SharePerUtils.getString(this, "tximg", ""), update_tx);
		findViewById(R.id.changePhoto).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.changePhoto) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, PICK_PHOTO);
			return;
		}
		nickName = update_nice.getText().toString().trim();
		try {
			// Only the nickname is trimmed; the other fields are sent as typed, and all four are
			// UTF-8 encoded.
			String url = Url.UPDATE_USERINFO + "name=" + URLEncoder.encode(name, "UTF-8") + "&nickname="
					+ URLEncoder.encode(nickName, "UTF-8") + "&qq=" + URLEncoder.encode(update_qq.getText().toString(), "UTF-8")
					+ "&phone=" + URLEncoder.encode(update_phone.getText().toString(), "UTF-8") + "&zfb="
					+ URLEncoder.encode(update_zfb.getText().toString(), "UTF-8");
			send(new Request.Builder().url(url).build(), false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, a result without data, or a different request code is ignored.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			// The stream is copied in chunks of up to 8192 bytes until read returns -1, so the
			// whole image sits in memory. For example, a 20,000-byte image read in full chunks
			// takes 8192 + 8192 + 3616.
			InputStream in = getContentResolver().openInputStream(data.getData());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
					.addFormDataPart("name", name)
					.addFormDataPart("file", "avatar.png", RequestBody.create(MediaType.parse("image/*"), out.toByteArray()))
					.build();
			send(new Request.Builder().url(Url.UPIMG).post(body).build(), true);
		} catch (IOException e) {
			// Reached when the picked item cannot be opened or read; no request is sent.
			Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Both requests end here. photo selects parsing as Photo or as SignStatue, and in each case
	 * any status other than "0" becomes UPDATE_FAIL.
	 */
	private void send(Request request, final boolean photo) {
		OkHttpUtil.enqueue(request, new Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
				if (!response.isSuccessful()) {
					mHandler.sendEmptyMessage(UPDATE_FAIL);
				} else if (photo) {
					Photo p = new Gson().fromJson(response.body().charStream(), Photo.class);
					// The image address goes along in msg.obj and is used only when the status is
					// "0".
					mHandler.obtainMessage("0".equals(p.getStutas()) ? PHOTO_SUCESS : UPDATE_FAIL, p.getImg()).sendToTarget();
				} else {
					SignStatue statue = new Gson().fromJson(response.body().charStream(), SignStatue.class);
					mHandler.sendEmptyMessage("0".equals(statue.getStatus()) ? UPDATE_SUCESS : UPDATE_FAIL);
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				mHandler.sendEmptyMessage(UPDATE_FAIL);
			}
		});
	}
}
