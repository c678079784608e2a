/*
 * Handles both login and registration from one form. onClick checks the name and password, builds
 * one query, then picks the register or login endpoint together with the text to show if the
 * server refuses. sign sends the request, and its off-thread callback only posts messages to
 * mHandler. On success the handler saves the user name and a logged-in flag, opens MainActivity
 * and closes this screen.
 */
package com.ixriro.zhuan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixriro.zhuan.BaseActivity;
import com.ixriro.zhuan.bean.SignStatue;
import com.ixriro.zhuan.constants.Url;
import com.ixriro.zhuan.utils.OkHttpUtil;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.ixriro.zhuan.utils.Utils;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallefen.tzfe.R;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * 登录和注册
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_name, et;
	/**
	 * Kept as a field because the handler saves it after the asynchronous reply, so it holds
	 * whatever was typed at the most recent click.
	 */
	private String name;
	private final static int SIGN_SUCESS = 1;
	private final static int SIGN_FAIL = 2;
	private final static int NET_FAIL = 3;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SIGN_SUCESS:
				SharePerUtils.putString(LoginActivity.this, "userName", name);
				SharePerUtils.putBoolean(LoginActivity.this, "isLogin", true);
				nextToActivity(MainActivity.class);
				finish();
				break;
			case SIGN_FAIL:
				// msg.obj is the refusal text that onClick chose for the button that was pressed.
				Toast.makeText(LoginActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case NET_FAIL:
				Toast.makeText(LoginActivity.this, "网络中断！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		et_name = (EditText) findViewById(R.id.et_name);
		et = (EditText) findViewById(R.id.et);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.regist).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		name = et_name.getText().toString().trim();
		String pwd = et.getText().toString().trim();
		// The check runs after trimming, so input made only of whitespace counts as empty.
		if (name.equals("") || pwd.equals("")) {
			Toast.makeText(this, "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// The name and password are UTF-8 encoded. The named-charset overload declares
			// UnsupportedEncodingException, caught as IOException below.
			String query = "name=" + URLEncoder.encode(name, "UTF-8") + "&pwd=" + URLEncoder.encode(pwd, "UTF-8")
					+ "&imsi=" + Utils.getImei(this);
			// Both buttons share this listener; the regist id picks REG, and any other view falls
			// through to LOGIN.
			if (v.getId() == R.id.regist) {
				sign(Url.REG + query, "用户名已存在");
			} else {
				sign(Url.LOGIN + query, "用户名或密码错误");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void sign(String url, final String failText) {
		Request request = new Request.Builder().url(url).build();
		OkHttpUtil.enqueue(request, new Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
				if (!response.isSuccessful()) {
					mHandler.sendEmptyMessage(NET_FAIL);
					return;
				}
				SignStatue statue = new Gson().fromJson(response.body().charStream(), SignStatue.class);
				// The status is compared as the string "0", and "0".equals returns false for a
				// null status, so a missing status shows the refusal text.
				if ("0".equals(statue.getStatus())) {
					mHandler.sendEmptyMessage(SIGN_SUCESS);
				} else {
					mHandler.obtainMessage(SIGN_FAIL, failText).sendToTarget();
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				mHandler.sendEmptyMessage(NET_FAIL);
			}
		});
	}
}
