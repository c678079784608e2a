/*
 * Runs the lucky wheel. Pressing the button disables it and spins the wheel image without end
 * while a signed request goes to the server. The reply or failure arrives on OkHttp's thread and
 * is passed to mHandler, which stops the spin and re-enables the button before reading the
 * message. Status 1 means no spins are left; any other status shows the points won.
 */
package com.ixriro.zhuan.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriro.zhuan.BaseActivity;
import com.ixriro.zhuan.bean.GuessQuan;
import com.ixriro.zhuan.constants.Url;
import com.ixriro.zhuan.utils.MD5;
import com.ixriro.zhuan.utils.OkHttpUtil;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.ixriro.zhuan.utils.TitleBuilder;
import com.ixriro.zhuan.utils.Utils;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallefen.tzfe.R;

import java.io.IOException;

/**
 * 幸运转盘：服务器抽奖并记入e币，转盘在等待回复时转动
 */
public class GameCircleActivity extends BaseActivity {

	private String imis, name;
	/**
	 * This value is joined into the signed string between the device id and the timestamp, so
	 * changing it changes every zkg sent.
	 */
	String salt = "YOUR_SIGN_SALT";
	private ImageView rotate;
	private Button begin_btn;
	private TextView zhuan_ebi;
	private final static int ZP_RESULT = 1;
	private final static int ZP_FAIL = 2;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Clearing the spin and re-enabling the button come before the switch, so success,
			// refusal and network failure all release the wheel.
			rotate.clearAnimation();
			begin_btn.setEnabled(true);
			switch (msg.what) {
			case ZP_RESULT:
				GuessQuan gq = (GuessQuan) msg.obj;
				if (gq.getStatus() == 1) {
					Toast.makeText(GameCircleActivity.this, "您的次数已用光", Toast.LENGTH_SHORT).show();
				} else {
					zhuan_ebi.setText("恭喜您获得" + gq.getFenshu() + "e币");
					Toast.makeText(GameCircleActivity.this, "恭喜您获得" + gq.getFenshu() + "e币", Toast.LENGTH_SHORT).show();
				}
				break;
			case ZP_FAIL:
				Toast.makeText(GameCircleActivity.this, "网络中断！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gamecirle);
		imis = Utils.getImei(this);
		name = SharePerUtils.getString(this, "userName", "");
		new TitleBuilder(this).setTitleText("幸运转盘").setLeftImage(R.drawable.leftarrow)
				.setLeftOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish2Activity();
					}
				}).build();
		rotate = (ImageView) findViewById(R.id.rotate);
		zhuan_ebi = (TextView) findViewById(R.id.zhuan_ebi);
		begin_btn = (Button) findViewById(R.id.begin_btn);
		begin_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				begin();
			}
		});
	}

	private void begin() {
		// The button stays disabled until the handler runs, which blocks a second request while
		// one is pending.
		begin_btn.setEnabled(false);
		// The image rotates a full turn about its own centre (0.5, 0.5 relative), once every 600
		// ms at linear speed, and repeats until clearAnimation stops it.
		RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		spin.setDuration(600);
		spin.setRepeatCount(Animation.INFINITE);
		spin.setInterpolator(new LinearInterpolator());
		rotate.startAnimation(spin);
		// The timestamp is the current time plus the value from Utils.getAcc(), and it is sent
		// both inside the hash and as the lo parameter.
		long lo = System.currentTimeMillis() + Utils.getAcc();
		// zkg is the MD5 of device id + salt + lo. For example, device id "123" and lo 1000 give
		// MD5 of "123" + salt + "1000". The name is encoded with Uri.encode; the device id is
		// appended as is.
		String url = Url.GMAE_ZP + "name=" + Uri.encode(name) + "&imsi=" + imis + "&zkg=" + MD5.getMD5(imis + salt + lo) + "&lo=" + lo;
		OkHttpUtil.enqueue(new Request.Builder().url(url).build(), new Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
				if (response.isSuccessful()) {
					GuessQuan gq = new Gson().fromJson(response.body().charStream(), GuessQuan.class);
					mHandler.obtainMessage(ZP_RESULT, gq).sendToTarget();
				} else {
					mHandler.sendEmptyMessage(ZP_FAIL);
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				mHandler.sendEmptyMessage(ZP_FAIL);
			}
		});
	}
}
