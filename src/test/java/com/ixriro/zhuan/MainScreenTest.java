/*
 * Checks the main screen after sign-up. The bottom tabs swap the fragment in fl_content, and the
 * plus menu opens four screens. The rank tab shows today's 2048 ranking and leads to yesterday's.
 * The exchange tab lists records and opens each kind of exchange, and the me tab shows the user's
 * e币 and its four rows. Service data is set up with ask requests before the screen under test
 * opens, and each wait polls until the asynchronous replies have filled the views.
 */
package com.ixriro.zhuan;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixriro.zhuan.activity.AddGameActivity;
import com.ixriro.zhuan.activity.AddPlayActivity;
import com.ixriro.zhuan.activity.AddPushActivity;
import com.ixriro.zhuan.activity.ExchangeActivity;
import com.ixriro.zhuan.activity.LoginActivity;
import com.ixriro.zhuan.activity.MainActivity;
import com.ixriro.zhuan.activity.PlayGActivity;
import com.ixriro.zhuan.activity.QzhuanActivity;
import com.ixriro.zhuan.activity.ScoreActivity;
import com.ixriro.zhuan.activity.SplashActivity;
import com.ixriro.zhuan.activity.UpdateInfoActivity;
import com.ixriro.zhuan.activity.YRankActivity;
import com.ixriro.zhuan.fragment.DuihuanFragment;
import com.ixriro.zhuan.fragment.RankFragment;
import com.ixriro.zhuan.fragment.UserFragment;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dallefen.tzfe.R;

import org.junit.Test;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4, 5, 8 and 20: the main screen, its tabs and yesterday's ranking of 2048. */
public class MainScreenTest extends AppTest {

	/**
	 * Base of the service's game endpoints. A getGametime call records a time for a user and game,
	 * and the rank lists show that time as the score.
	 */
	private static final String GAME = "http://www.service.example/game/";

	/**
	 * The rank list is a pull-to-refresh wrapper, and its rows live in the inner ListView.
	 */
	private static ListView rankList(View rankTab) {
		return ((PullToRefreshListView) rankTab.findViewById(R.id.lv_message)).getRefreshableView();
	}

	@Test
	public void tabsAndAddMenuOpenTheirScreens() {
		MainActivity main = signUp("alice").get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof RankFragment);
		tab(main, R.id.rb_search, DuihuanFragment.class);
		tab(main, R.id.rb_user, UserFragment.class);
		// Entries and screens are paired by index. Each pass reopens the menu, because picking an
		// entry must dismiss it.
		int[] entries = { R.id.add_game, R.id.add_play, R.id.add_push, R.id.main_play };
		Class<?>[] screens = { AddGameActivity.class, AddPlayActivity.class, AddPushActivity.class, PlayGActivity.class };
		for (int i = 0; i < entries.length; i++) {
			click(main, R.id.iv_add);
			PopupWindow menu = popup();
			menu.getContentView().findViewById(entries[i]).performClick();
			sent(main, screens[i]);
			assertFalse(menu.isShowing());
		}
	}

	@Test
	public void rankTabShowsTodaysRankingAndOwnPlace() throws IOException {
		ask(GAME + "getGametime?name=bob&gid=3&gname=2048&time=5");
		ask(GAME + "getGametime?name=alice&gid=3&gname=2048&time=2");
		MainActivity main = signUp("alice").get();
		View rankTab = main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
		// bob's 5 outranks alice's 2, so alice's own place is 2.
		await(() -> rows(rankList(rankTab)) == 2 && text(rankTab, R.id.rank_rank).equals("个人排名：2"));
		assertEquals("bob", text(row(rankList(rankTab), 0), R.id.game_nick));
		assertEquals("5", text(row(rankList(rankTab), 0), R.id.game_fen));
		rankTab.findViewById(R.id.titlebar_tv_right).performClick();
		sent(main, YRankActivity.class);
	}

	@Test
	public void yesterdaysRankingOf2048() throws IOException {
		ask(GAME + "getGametime?name=bob&gid=3&gname=2048&time=7");
		// Moving the clock on a day turns bob's 7 into yesterday's score.
		clock.advance(Duration.ofDays(1));
		MainActivity main = signUp("alice").get();
		main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView()
				.findViewById(R.id.titlebar_tv_right).performClick();
		YRankActivity yesterday = next(main, YRankActivity.class);
		ListView list = (ListView) yesterday.findViewById(R.id.zr_gamelv);
		await(() -> rows(list) == 1);
		assertEquals("bob", text(row(list, 0), R.id.game_zh));
		assertEquals("7", text(row(list, 0), R.id.game_fen));
	}

	@Test
	public void exchangeTabShowsRecordsAndOpensEachExchange() throws IOException {
		MainActivity main = signUp("alice").get();
		// One exchange with ex_way 1 and money 10 is expected to appear as a pending record of 10元
		// with ex_way 1's type label.
		ask("http://www.service.example/user/exchange?name=alice&imsi=" + IMEI + "&ex_way=1&money=10&eb=11&number=a");
		View exchangeTab = tab(main, R.id.rb_search, DuihuanFragment.class);
		ListView records = (ListView) exchangeTab.findViewById(R.id.jilu_listview);
		await(() -> rows(records) == 1);
		View record = row(records, 0);
		assertEquals("支付宝", text(record, R.id.exchange_type));
		assertEquals("10元", text(record, R.id.exchange_money));
		assertEquals("处理中", text(record, R.id.exchange_status));
		assertFalse(text(record, R.id.exchange_time).isEmpty());
		int[] entries = { R.id.zhifubao, R.id.huafei, R.id.qb, R.id.duihuan_huiyuan };
		// The flag each entry passes to ExchangeActivity. The flags do not follow the entries'
		// positions: the first entry sends 1, the second sends 0.
		int[] flags = { 1, 0, 2, 4 };
		for (int i = 0; i < entries.length; i++) {
			exchangeTab.findViewById(entries[i]).performClick();
			assertEquals(flags[i], sent(main, ExchangeActivity.class).getIntExtra("flag", -1));
		}
		// The last entry opens a different screen and carries no flag.
		exchangeTab.findViewById(R.id.duihuan_qzhuan).performClick();
		sent(main, QzhuanActivity.class);
	}

	@Test
	public void meTabShowsUserAndRichAndOpensItsRows() {
		// The splash runs first so the version check stores isUpdate as true. With that, the
		// update row starts a download intent instead of a toast.
		open(SplashActivity.class);
		await(() -> SharePerUtils.getBoolean(app(), "isUpdate", false));
		MainActivity main = signUp("alice").get();
		View me = tab(main, R.id.rb_user, UserFragment.class);
		await(() -> text(me, R.id.tv_userich).equals("可用：1000"));
		assertEquals("总资产：1000", text(me, R.id.tv_allrich));
		assertEquals("alice", text(me, R.id.tv_caption));
		ListView items = (ListView) me.findViewById(R.id.lv_user_items);
		// The four rows, in order: profile, score records, update and the version toast.
		assertEquals(4, rows(items));
		row(items, 0).performClick();
		sent(main, UpdateInfoActivity.class);
		row(items, 1).performClick();
		sent(main, ScoreActivity.class);
		row(items, 2).performClick();
		Intent update = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		assertEquals("http://www.app-host.example/download/ezhuan.apk", update.getDataString());
		row(items, 3).performClick();
		awaitToast("e赚 1.0");
		me.findViewById(R.id.login_out).performClick();
		sent(main, LoginActivity.class);
		// isLogin is read with a default of true, so this passes only if logout stored false.
		assertFalse(SharePerUtils.getBoolean(app(), "isLogin", true));
		assertTrue(main.isFinishing());
	}

	@Test
	public void updateRowSaysCurrentWhenNoNewerVersion() {
		MainActivity main = signUp("alice").get();
		// With isUpdate false, the same row only shows a toast saying the version is current.
		SharePerUtils.putBoolean(app(), "isUpdate", false);
		View me = tab(main, R.id.rb_user, UserFragment.class);
		row((ListView) me.findViewById(R.id.lv_user_items), 2).performClick();
		awaitToast("已是最新版本");
	}
}
