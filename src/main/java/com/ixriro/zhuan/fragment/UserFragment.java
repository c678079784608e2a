/*
 * Shows the user's profile page: nickname, user name, avatar, a fixed four-entry menu, an ad
 * banner and point totals. onCreateView reads the IMEI, names and ad ids. initView then binds the
 * views, adds the ad and starts a background points request, and setItem fills the menu once the
 * adapter exists. onResume reloads the avatar URL and nickname from preferences, so values changed
 * while the fragment was hidden show on return. The points callback stores totals in preferences
 * and posts RICH_SUCESS or RICH_FAIL to mHandler for main-thread display.
 */
package com.ixriro.zhuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.ixriro.zhuan.BaseFragment;
import com.ixriro.zhuan.activity.LoginActivity;
import com.ixriro.zhuan.activity.UpdateInfoActivity;
import com.ixriro.zhuan.adapter.UserItemAdapter;
import com.ixriro.zhuan.bean.Rich;
import com.ixriro.zhuan.bean.UserItem;
import com.ixriro.zhuan.utils.OkHttpUtil;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.ixriro.zhuan.utils.TitleBuilder;
import com.ixriro.zhuan.utils.Utils;
import com.ixriro.zhuan.widget.CircleImageView;
import com.ixriro.zhuan.widget.WrapHeightListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallefen.tzfe.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserFragment extends BaseFragment implements OnClickListener {

	private View view;
	private LinearLayout ll_userinfo;
	private CircleImageView iv_avatar;
	private TextView tv_subhead;
	private TextView tv_caption;
	private WrapHeightListView lv_user_items;
	private List<UserItem> userItems;
	private UserItemAdapter adapter;
	private ImageLoader imageLoader;
	private String tximg;
	private String nickName;
	private String name;
	private String imei;
	private TextView tv_allrich;
	private TextView tv_userich;
	private String appid;
	private String adid;
	/**
	 * Message codes shared by the getRich callbacks and mHandler.
	 */
	private static final int RICH_SUCESS = 1;
	private static final int RICH_FAIL = 2 ;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.frag_user, null);
		imageLoader = ImageLoader.getInstance();
		// Sent as the imsi query value in the points request.
		imei = Utils.getImei(activity);
		name = SharePerUtils.getString(activity, "userName", "");
		nickName = SharePerUtils.getString(activity, "nickName", "");
		appid = SharePerUtils.getString(activity, "appid", "");
		adid = SharePerUtils.getString(activity, "adid", "");
		
		// setItem adds to userItems and notifies adapter, both created in initView, so this order
		// is required.
		initView();
		setItem();
		return view;
	}
	
	private void initView() {
		new TitleBuilder(view).setTitleText("我").build();
		ll_userinfo = (LinearLayout) view.findViewById(R.id.ll_userinfo);
		iv_avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
		tv_subhead = (TextView) view.findViewById(R.id.tv_subhead);
		tv_caption = (TextView) view.findViewById(R.id.tv_caption);
		tv_allrich = (TextView) view.findViewById(R.id.tv_allrich);
		tv_userich = (TextView) view.findViewById(R.id.tv_userich);
		TextView login_out = (TextView) view.findViewById(R.id.login_out);
		final LinearLayout user_gg = (LinearLayout) view.findViewById(R.id.user_gg);
		
		// The app id is registered before the ad view is created with the ad-slot id from
		// preferences.
		AdView.setAppSid(activity, appid);
		AdView appChannelAdView = new AdView(activity, adid);
		
		final RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		user_gg.addView(appChannelAdView, rllp);
		
		login_out.setOnClickListener(this);
		ll_userinfo.setOnClickListener(this);
		lv_user_items = (WrapHeightListView) view.findViewById(R.id.lv_user_items);
		userItems = new ArrayList<UserItem>();
		adapter = new UserItemAdapter(activity, userItems);
		lv_user_items.setAdapter(adapter);
		// First display of the names; onResume repeats it with a freshly read nickname.
		setUserInfo();
		RichThread richThread = new RichThread();
		Thread thread = new Thread(richThread);
		thread.start();
	}

	@Override
	public void onResume() {
		// The avatar is loaded only here, so it refreshes each time the fragment resumes.
		tximg = SharePerUtils.getString(activity, "tximg","");
		imageLoader.displayImage(tximg, iv_avatar);
		nickName = SharePerUtils.getString(activity, "nickName", "");
		setUserInfo();
		super.onResume();
	}

	private void setUserInfo() {
		tv_subhead.setText(nickName);
		tv_caption.setText(name);
	}

	//setItem 设置信息
	private void setItem() {
		// Fixed menu entries; only the last one passes true as its first argument.
		userItems.add(new UserItem(false, R.drawable.icon_my_info, "我的信息", ""));
		userItems.add(new UserItem(false, R.drawable.icon_my_score, "积分列表", ""));
		userItems.add(new UserItem(false, R.drawable.icon_my_version, "软件更新", ""));
		userItems.add(new UserItem(true, R.drawable.icon_my_about, "关于我们", ""));
		adapter.notifyDataSetChanged();
	}

	
	@Override
	public void onClick(View v) {
		// Dispatches by view id: the profile row opens the edit screen, and the logout text signs
		// the user out.
		switch (v.getId()) {
		case R.id.ll_userinfo:
			startActivity(new Intent(activity, UpdateInfoActivity.class));
			activity.overridePendingTransition(R.anim.right_center,
					R.anim.center_left);
			break;
		case R.id.login_out:
			startActivity(new Intent(activity, LoginActivity.class));
			// The login flag is cleared and the host activity finished, so going back does not
			// return to this page.
			SharePerUtils.putBoolean(activity, "isLogin", false);
			activity.finish();
			activity.overridePendingTransition(R.anim.right_center,
					R.anim.center_left);
			break;
		}
	}
	

	class RichThread implements Runnable{

		@Override
		public void run() {
			// Points lookup keyed by the device IMEI.
			String url = "http://www.appserver.example/user/checkPoint"+"?imsi="+imei+"&appkey=APP_KEY_PLACEHOLDER";
			try {
				getRich(url);
			} catch (IOException e) {

				e.printStackTrace();
			}
			
		}
		
	}
	/**
	 * On success parses a Rich, saves its total as "allRich" and its surplus as "useRich" in
	 * preferences, then posts the Rich itself in msg.obj. A non-success response or a network
	 * failure posts RICH_FAIL.
	 */
	public void getRich(String url)throws IOException{
		Request request = new Request.Builder().url(url).build();
		OkHttpUtil.enqueue(request, new Callback() {
			
			@Override
			public void onFailure(Request request, IOException e) {
				Message msg = mHandler.obtainMessage();
				msg.what = RICH_FAIL;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onResponse(Response response) throws IOException {
				Gson gson = new Gson();
				if(response.isSuccessful()){
					Rich rich = gson.fromJson(response.body().charStream(), Rich.class);
					// Preferences are written on the callback thread before the message is posted.
					SharePerUtils.putLong(activity,"allRich", rich.getPoints_total());
					SharePerUtils.putLong(activity,"useRich", rich.getPoints_surplus());
					Message msg = mHandler.obtainMessage();
					msg.obj = rich;
					msg.what = RICH_SUCESS;
					mHandler.sendMessage(msg);
				}else{
					Message msg = mHandler.obtainMessage();
					msg.what = RICH_FAIL;
					mHandler.sendMessage(msg);
				}
			}
		});
	}
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the thread that created the fragment. Success shows both point values from
			// msg.obj, and failure shows 0 for both.
			switch (msg.what) {
			case RICH_SUCESS:			
				Rich rich = (Rich) msg.obj;
				tv_allrich.setText("总资产："+rich.getPoints_total());
				tv_userich.setText("可用："+rich.getPoints_surplus());
				break;
			case RICH_FAIL:
				tv_allrich.setText("总资产："+0);
				tv_userich.setText("可用："+0);
				break;
			}
		}
	};
	
}
