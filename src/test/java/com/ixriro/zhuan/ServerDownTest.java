/*
 * Checks the messages and fallbacks when the service cannot be reached. Before each test a user
 * name is stored and proxyTo is given the port of a socket that has already been closed, so
 * connections there are refused. Each screen is then opened and its error toast or default value
 * awaited. The last test instead uses a local server that answers every request with status 500.
 */
package com.ixriro.zhuan;

import android.content.Intent;
import android.view.View;

import com.ixriro.zhuan.activity.AddGameActivity;
import com.ixriro.zhuan.activity.AddPushActivity;
import com.ixriro.zhuan.activity.GameQuanActivity;
import com.ixriro.zhuan.activity.GamewDetailsActivity;
import com.ixriro.zhuan.activity.MainActivity;
import com.ixriro.zhuan.activity.SplashActivity;
import com.ixriro.zhuan.fragment.UserFragment;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dallefen.tzfe.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The failure paths when the server cannot be reached. */
public class ServerDownTest extends AppTest {

	@Before
	public void serverDown() throws IOException {
		SharePerUtils.putString(app(), "userName", "alice");
		// Binding port 0 picks a free port, and closing the socket right away leaves that port
		// with no listener.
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
		// With no reply, the splash stores its default ad ids.
		await(() -> pref("appid").equals("YOUR_BAIDU_APP_ID") && pref("adid").equals("YOUR_AD_PLACE_ID"));
		open(AddPushActivity.class);
		awaitToast("网络中断！");
		controller(AddGameActivity.class, new Intent(app(), AddGameActivity.class)).pause().stop().destroy();
		open(AddGameActivity.class);
		awaitToast("服务器异常！");
		open(GamewDetailsActivity.class);
		awaitToast("连接服务器失败!");
		click(open(GameQuanActivity.class), R.id.img_game_shitou);
		awaitToast("网络中断！");
		// A failed throw leaves gameTime at 0, so the hourly lock has not started.
		assertEquals(0, SharePerUtils.getLong(app(), "gameTime", 0));
	}

	@Test
	public void rankRefreshEndsWhenTheServerAnswersAnError() throws IOException {
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/", exchange -> {
			// A length of -1 sends no body, and every path gets a 500.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		failing.start();
		try {
			proxyTo(failing.getAddress().getPort());
			PullToRefreshListView pull = (PullToRefreshListView) open(MainActivity.class).findViewById(R.id.lv_message);
			awaitToast("连接服务器失败！");
			pullDown(pull);
			// The refresh indicator starts at once and must stop after the error reply.
			assertTrue(pull.isRefreshing());
			await(() -> !pull.isRefreshing());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			failing.stop(0);
		}
	}
}
