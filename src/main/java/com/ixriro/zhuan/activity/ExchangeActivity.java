/*
 * Lists the exchange items for the type given by the "flag" extra in a grid. Tapping an item opens
 * a dialog that asks for an account number twice, checks the price against the locally stored
 * "useRich" balance and sends an exchange request. The request's callback runs on OkHttp's thread,
 * so it only posts one of three message codes to mHandler. The handler runs on the main thread and
 * is the only part that writes preferences, shows toasts or touches the dialog.
 */
package com.ixriro.zhuan.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriro.zhuan.BaseActivity;
import com.ixriro.zhuan.adapter.ExchangeAdapter;
import com.ixriro.zhuan.bean.Exchange;
import com.ixriro.zhuan.constants.Url;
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
import java.net.URLEncoder;

/**
 * 兑换：按 flag 列出可兑换的项目，点开后输入两次账号提交
 */
public class ExchangeActivity extends BaseActivity {

	/**
	 * Read once from the intent with a default of 0. It is passed to the adapter and sent as
	 * ex_way, so the listed items and the request always use the same type.
	 */
	private int flag;
	/**
	 * Holds the dialog opened most recently by showExchange; the success branch dismisses
	 * whichever dialog this refers to at that moment.
	 */
	private Dialog dialog;
	private final static int EXCHANGE_SUCESS = 1;
	private final static int EXCHANGE_FAIL = 2;
	private final static int NET_FAIL = 3;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EXCHANGE_SUCESS:
				Exchange exchange = (Exchange) msg.obj;
				// Both server balances replace the stored ones, and "useRich" is the value the
				// next showExchange checks the price against.
				SharePerUtils.putLong(ExchangeActivity.this, "allRich", exchange.getPoints_total());
				SharePerUtils.putLong(ExchangeActivity.this, "useRich", exchange.getPoints_surplus());
				Toast.makeText(ExchangeActivity.this, "兑换成功，剩余" + exchange.getPoints_surplus() + "e币",
						Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				break;
			// Any nonzero status from the server lands here, and the toast shows the same text
			// whatever the status was.
			case EXCHANGE_FAIL:
				Toast.makeText(ExchangeActivity.this, "e币不足", Toast.LENGTH_SHORT).show();
				break;
			case NET_FAIL:
				Toast.makeText(ExchangeActivity.this, "网络中断！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange);
		flag = getIntent().getIntExtra("flag", 0);
		Utils.getRich(this, null);
		new TitleBuilder(this).setTitleText(getIntent().getStringExtra("type")).setLeftImage(R.drawable.leftarrow)
				.setLeftOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish2Activity();
					}
				}).build();
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new ExchangeAdapter(this, flag));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's tag is the adapter's ViewHolder, so the title and price are read back
				// from the text shown on screen rather than from a data list.
				ExchangeAdapter.ViewHolder holder = (ExchangeAdapter.ViewHolder) view.getTag();
				showExchange(holder.tvc.getText().toString(), holder.tvshuju.getText().toString());
			}
		});
	}

	private void showExchange(final String title, final String price) {
		// The balance is read once when the dialog opens, so the price check at submit time uses
		// this snapshot.
		final long useRich = SharePerUtils.getLong(this, "useRich", 0);
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_exchangdetail);
		((TextView) dialog.findViewById(R.id.ed_type)).setText(title);
		((TextView) dialog.findViewById(R.id.ed_eb)).setText(price);
		((TextView) dialog.findViewById(R.id.ed_useEb)).setText(String.valueOf(useRich));
		final EditText ed_number = (EditText) dialog.findViewById(R.id.ed_number);
		final EditText ed_surenumber = (EditText) dialog.findViewById(R.id.ed_surenumber);
		dialog.findViewById(R.id.ed_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = ed_number.getText().toString().trim();
				if (number.equals("")) {
					Toast.makeText(ExchangeActivity.this, "请输入账号", Toast.LENGTH_SHORT).show();
				} else if (!number.equals(ed_surenumber.getText().toString().trim())) {
					Toast.makeText(ExchangeActivity.this, "两次输入的账号不一致", Toast.LENGTH_SHORT).show();
				} else if (Long.parseLong(price) > useRich) {
					Toast.makeText(ExchangeActivity.this, "e币不足", Toast.LENGTH_SHORT).show();
				} else {
					// Every run of non-digits is removed from the title, so a title such as
					// "10元话费" is sent as money=10.
					exchange(title.replaceAll("\\D+", ""), price, number);
				}
			}
		});
		dialog.show();
	}

	private void exchange(String money, String eb, String number) {
		try {
			// URLEncoder.encode with a named charset declares UnsupportedEncodingException, an
			// IOException, which is why the catch below exists. The name and number are encoded,
			// while the device id, flag, money and eb are appended as they are.
			String url = Url.EXCHANGE + "name=" + URLEncoder.encode(SharePerUtils.getString(this, "userName", ""), "UTF-8")
					+ "&imsi=" + Utils.getImei(this) + "&ex_way=" + flag + "&money=" + money + "&eb=" + eb
					+ "&number=" + URLEncoder.encode(number, "UTF-8");
			OkHttpUtil.enqueue(new Request.Builder().url(url).build(), new Callback() {
				@Override
				public void onResponse(Response response) throws IOException {
					if (!response.isSuccessful()) {
						mHandler.sendEmptyMessage(NET_FAIL);
						return;
					}
					// The reply is parsed as Exchange, and only status 0 counts as success; the
					// parsed object travels to the handler in msg.obj.
					Exchange exchange = new Gson().fromJson(response.body().charStream(), Exchange.class);
					mHandler.obtainMessage(exchange.getStatus() == 0 ? EXCHANGE_SUCESS : EXCHANGE_FAIL, exchange)
							.sendToTarget();
				}

				@Override
				public void onFailure(Request request, IOException e) {
					mHandler.sendEmptyMessage(NET_FAIL);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
