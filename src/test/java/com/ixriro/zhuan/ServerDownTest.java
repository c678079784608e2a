package com.ixriro.zhuan;

import android.view.View;

import com.ixriro.zhuan.activity.AddGameActivity;
import com.ixriro.zhuan.activity.AddPushActivity;
import com.ixriro.zhuan.activity.GamewDetailsActivity;
import com.ixriro.zhuan.activity.MainActivity;
import com.ixriro.zhuan.activity.SplashActivity;
import com.ixriro.zhuan.fragment.UserFragment;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.dallefen.tzfe.R;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;

/** The failure paths when the server cannot be reached. */
public class ServerDownTest extends AppTest {

	@Before
	public void serverDown() throws IOException {
		SharePerUtils.putString(app(), "userName", "alice");
		try (ServerSocket closed = new ServerSocket(0)) {
			proxyTo(closed.getLocalPort());
		}
	}

	@Test
	public void tabsSayTheConnectionFailedAndShowNoRich() {
		MainActivity main = open(MainActivity.class);
		awaitToast("连接服务器失败！");
		View rank = main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
		assertEquals("个人排名：暂无", text(rank, R.id.rank_rank));
		View me = tab(main, R.id.rb_user, UserFragment.class);
		await(() -> text(me, R.id.tv_userich).equals("可用：0"));
		assertEquals("总资产：0", text(me, R.id.tv_allrich));
	}

	@Test
	public void screensTellTheFailureAndTheStartFallsBackToDefaultAds() {
		open(SplashActivity.class);
		await(() -> pref("appid").equals("YOUR_BAIDU_APP_ID") && pref("adid").equals("YOUR_AD_PLACE_ID"));
		open(AddPushActivity.class);
		awaitToast("网络中断！");
		open(AddGameActivity.class);
		awaitToast("服务器异常！");
		open(GamewDetailsActivity.class);
		awaitToast("连接服务器失败!");
	}
}
