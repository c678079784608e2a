/*
 * Shows the exchange screen: a title, a Baidu banner ad, buttons that open ExchangeActivity or
 * QzhuanActivity, and a list of the user's past exchange records. initView starts a thread running
 * DuiThread, which builds the record URL and passes it to getDui. getDui hands the request to
 * OkHttpUtil. The response callback stores the parsed records in the record field and messages
 * mHandler. Only handleMessage copies them into the adapter's list and toggles the empty-state
 * image, so the callback itself touches no view.
 */
package com.ixriro.zhuan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.ixriro.zhuan.BaseFragment;
import com.ixriro.zhuan.activity.ExchangeActivity;
import com.ixriro.zhuan.activity.QzhuanActivity;
import com.ixriro.zhuan.adapter.ExchangeRecordAdapter;
import com.ixriro.zhuan.bean.ExchangeRecord;
import com.ixriro.zhuan.bean.ListAll;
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
import java.util.ArrayList;
import java.util.List;

public class DuihuanFragment extends BaseFragment implements OnClickListener {
	private View view;
	private LinearLayout duihuan_qzhuan, zhifubao, huafei, qb, duihuan_weixin,
			duihuan_huiyuan;
	private ListView listview;
	/**
	 * Written by the network callback and read by mHandler; it holds the latest parsed records and
	 * may be null.
	 */
	private List<ExchangeRecord> record;
	/**
	 * The adapter's backing list, changed only inside handleMessage so it stays in step with
	 * notifyDataSetChanged.
	 */
	private List<ExchangeRecord> list = new ArrayList<ExchangeRecord>();
	private ExchangeRecordAdapter adapter;
	private String imei;
	private String appid;
	private String adid;
	private ImageView duihuan_none;
	private final static int RESULT_NONULL = 1;
	private final static int RESULT_FAIL = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// imei, appid and adid are read before initView, which uses appid and adid and starts the
		// thread that sends imei. A missing preference gives an empty string.
		view = View.inflate(activity, R.layout.frag_search, null);
		imei = Utils.getImei(activity);
		appid = SharePerUtils.getString(activity, "appid", "");
		adid = SharePerUtils.getString(activity, "adid", "");
		initView();
		return view;
	}

	private void initView() {
		new TitleBuilder(view).setTitleText("兑换").build();
		LinearLayout liner19 = (LinearLayout) view.findViewById(R.id.liner19);
		// The app id is registered before the AdView is built with the ad id.
		AdView.setAppSid(activity, appid);
		AdView adView = new AdView(activity, adid); 
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		liner19.addView(adView, rllp);

		duihuan_qzhuan = (LinearLayout) view.findViewById(R.id.duihuan_qzhuan);
		duihuan_qzhuan.setOnClickListener(this);
		zhifubao = (LinearLayout) view.findViewById(R.id.zhifubao);
		zhifubao.setOnClickListener(this);
		qb = (LinearLayout) view.findViewById(R.id.qb);
		qb.setOnClickListener(this);
		huafei = (LinearLayout) view.findViewById(R.id.huafei);
		huafei.setOnClickListener(this);
		duihuan_weixin = (LinearLayout) view.findViewById(R.id.duihuan_weixin);
		duihuan_weixin.setOnClickListener(this);
		duihuan_huiyuan = (LinearLayout) view
				.findViewById(R.id.duihuan_huiyuan);
		duihuan_huiyuan.setOnClickListener(this);
		listview = (ListView) view.findViewById(R.id.jilu_listview);

		duihuan_none = (ImageView) view.findViewById(R.id.duihuan_none);
		// Starts visible so the placeholder shows until records arrive. A failed or unsuccessful
		// request leaves it that way.
		duihuan_none.setVisibility(View.VISIBLE);

		adapter = new ExchangeRecordAdapter(activity, list);
		listview.setAdapter(adapter);
		DuiThread duiThread = new DuiThread();
		Thread thread = new Thread(duiThread);
		thread.start();
	}

	/**
	 * A Handler built without a Looper binds to the thread that constructs the fragment, so
	 * handleMessage runs there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RESULT_NONULL:
				// Clearing first replaces the rows rather than appending, so repeat deliveries add
				// no duplicates. A null record leaves the list empty and shows the placeholder.
				list.clear();
				if (record != null) {
					list.addAll(record);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				duihuan_none.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Each ExchangeActivity case passes a display label as type and an int flag: zhifubao 1,
		// huafei 0, qb 2, duihuan_huiyuan 4. QzhuanActivity gets no extras.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 支付宝提现
		case R.id.zhifubao:
			intent.setClass(activity, ExchangeActivity.class);
			intent.putExtra("type", "支付宝提现");
			intent.putExtra("flag", 1);
			activity.startActivity(intent);
			// overridePendingTransition must follow startActivity directly for the slide animation
			// to apply to this launch.
			activity.overridePendingTransition(R.anim.right_center,
					R.anim.center_left);
			break;
		// 话费兑换
		case R.id.huafei:
			intent.setClass(activity, ExchangeActivity.class);
			intent.putExtra("type", "话费充值");
			intent.putExtra("flag", 0);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_center,
					R.anim.center_left);
			break;
		// 腾讯Q币兑换
		case R.id.qb:
			intent.setClass(activity, ExchangeActivity.class);
			intent.putExtra("type", "Q币充值");
			intent.putExtra("flag", 2);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_center,
					R.anim.center_left);
			break;
		// 千万赚兑换
		case R.id.duihuan_qzhuan:
			intent.setClass(activity, QzhuanActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_center,
					R.anim.center_left);
			break;
		// 会员兑换
		case R.id.duihuan_huiyuan:
			intent.setClass(activity, ExchangeActivity.class);
			intent.putExtra("type", "会员充值");
			intent.putExtra("flag", 4);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_center,
					R.anim.center_left);
			break;

		default:
			break;
		}
	}

	class DuiThread implements Runnable {

		@Override
		public void run() {
			// Example: imei X and key K give EXCHANGE_RECORED followed by imsi=X&appkey=K, so the
			// imei value goes out under the imsi name.
			String appkey = Utils.getkey();
			String url = Url.EXCHANGE_RECORED + "imsi=" + imei
					+ "&appkey=" + appkey;
			try {
				getDui(url);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	void getDui(String url) throws IOException {
		Request request = new Request.Builder().url(url).build();
		OkHttpUtil.enqueue(request, new Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
				Gson gson = new Gson();
				// Only a successful status is parsed. Any other status sends no message, so the
				// list stays as it was.
				if (response.isSuccessful()) {
					ListAll listall = gson.fromJson(response.body()
							.charStream(), ListAll.class);
					// Kept in the field, not in the message, so handleMessage reads it on its own
					// thread.
					record = listall.getRecord();
					Message msg = mHandler.obtainMessage();
					msg.what = RESULT_NONULL;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				// RESULT_FAIL reaches the default branch of handleMessage and changes nothing on
				// screen.
				Message msg = mHandler.obtainMessage();
				msg.what = RESULT_FAIL;
				mHandler.sendMessage(msg);
			}
		});
	}
}
