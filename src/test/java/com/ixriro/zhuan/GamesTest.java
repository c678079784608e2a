/*
 * Drives the game centre, the daily and weekly game detail screens, the play screens and the
 * weekly play limits under Robolectric. It checks the intents each screen starts, the rows it
 * lists and the records the service reports afterwards. Each test signs a user up first. firstGame
 * opens the centre, waits for a tab's list to fill and clicks its first row, and the intent it
 * returns is fed to the detail screen's controller. The weekly tests count plays by fetching
 * ANIMAL directly, then reopen or resume the details screen so it reloads the chances left. Clock
 * advances move a test into the next day or week.
 */
package com.ixriro.zhuan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ixriro.zhuan.activity.AddGameActivity;
import com.ixriro.zhuan.activity.GameDetailsActivity;
import com.ixriro.zhuan.activity.GameWWebViewActivity;
import com.ixriro.zhuan.activity.GameWebViewActivity;
import com.ixriro.zhuan.activity.GamewDetailsActivity;
import com.ixriro.zhuan.activity.MainActivity;
import com.ixriro.zhuan.activity.YzRankActivity;
import com.ixriro.zhuan.utils.Base64Encoder;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.ixriro.zhuan.widget.VeterPopuWindow;
import com.dallefen.tzfe.R;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 to 14 and 20: the game centre, a game's details, playing, the weekly game. */
public class GamesTest extends AppTest {

	/**
	 * The weekly game's page for alice. The zkg value is the Base64 of the name joined to a fixed
	 * suffix, the same form the first test expects in the daily game's address. Each fetch of it
	 * counts as one weekly play, as the chance counts in weeklyGameShowsChancesLeftAndPlaysItsPage
	 * show.
	 */
	private static final String ANIMAL = "http://game.example/game2/animal/index.html?zkg="
			+ Base64Encoder.encode("alice" + "SALT_PLACEHOLDER");

	/**
	 * Finds a centre tab's list through the tag that FragmentPagerAdapter gives its fragments:
	 * "android:switcher:", the pager id, then the page, where 0 is the daily tab and 1 the weekly
	 * one. If that page's fragment has not been created yet, getView is called on null and throws
	 * NullPointerException.
	 */
	private static ListView games(AddGameActivity centre, int page) {
		return (ListView) centre.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.game_viewPager + ":" + page).getView().findViewById(R.id.edgame_lv);
	}

	/** The intent that the first game of a game centre tab sends. */
	private static Intent firstGame(int page) {
		AddGameActivity centre = open(AddGameActivity.class);
		ListView list = games(centre, page);
		// The rows arrive from the service asynchronously, so a click made before the first row
		// exists would have nothing to hit.
		await(() -> rows(list) > 0);
		list.performItemClick(row(list, 0), 0, 0);
		// getNextStartedActivity also removes the intent from the shadow's queue.
		return shadowOf(centre).getNextStartedActivity();
	}

	/**
	 * Wraps the checked IOException so the lookup can run inside the await conditions. Type 0 is
	 * the daily ranking that the play test reads.
	 */
	private static String ranking(int id, int type) {
		try {
			return ask("http://www.service.example/game/obtainGame?id=" + id + "&type=" + type);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Adds plays without going through the screens. For example, three calls from a fresh week use
	 * up all three free chances.
	 */
	private static void playWeekly(int times) throws IOException {
		for (int i = 0; i < times; i++) {
			fetch(ANIMAL);
		}
	}

	/** Taps 开始游戏 on a new weekly game screen and returns the dialog that it shows. */
	private static Dialog startWeekly(Intent weekly) {
		GamewDetailsActivity details = controller(GamewDetailsActivity.class, weekly).get();
		// Remembers the dialog shown before the tap, so the wait ends only when a newer dialog
		// appears and not on one left over from an earlier call.
		Dialog before = ShadowDialog.getLatestDialog();
		click(details, R.id.startgame);
		await(() -> ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void gameCentreListsBothKindsAndOpensTheirDetails() {
		MainActivity main = signUp("alice").get();
		click(main, R.id.iv_add);
		// The plus button opens a popup menu, and its add_game entry opens the game centre.
		popup().getContentView().findViewById(R.id.add_game).performClick();
		AddGameActivity centre = next(main, AddGameActivity.class);
		ListView daily = games(centre, 0);
		await(() -> rows(daily) == 2);
		assertEquals("2048", text(row(daily, 0), R.id.game_name));
		assertEquals("500", text(row(daily, 0), R.id.game_eb));
		daily.performItemClick(row(daily, 0), 0, 0);
		Intent details = sent(centre, GameDetailsActivity.class);
		// Game id 3 and this address are the values that the later tests and ranking(3, 0) rely
		// on.
		assertEquals(3, details.getIntExtra("game_id", 0));
		assertEquals("http://game.example/game1/2048/index.html?zkg=" + Base64Encoder.encode("alice" + "SALT_PLACEHOLDER"),
				details.getStringExtra("game_address"));

		ViewPager pager = (ViewPager) centre.findViewById(R.id.game_viewPager);
		// Tapping the weekly radio button moves the pager to page 1, which creates that page's
		// fragment before games(centre, 1) looks it up.
		click(centre, R.id.game_wd);
		assertEquals(1, pager.getCurrentItem());
		ListView weekly = games(centre, 1);
		await(() -> rows(weekly) == 1);
		weekly.performItemClick(row(weekly, 0), 0, 0);
		assertEquals(7, sent(centre, GamewDetailsActivity.class).getIntExtra("game_id", 0));
		// Paging back through the pager, not the radio group, tests the other direction of the
		// link: the daily button becomes checked and the two buttons swap blue and gray text.
		pager.setCurrentItem(0);
		RadioButton dailyTab = (RadioButton) centre.findViewById(R.id.game_ed);
		assertTrue(dailyTab.isChecked());
		assertEquals(centre.getResources().getColor(R.color.blue), dailyTab.getCurrentTextColor());
		assertEquals(centre.getResources().getColor(R.color.txt_gray),
				((RadioButton) centre.findViewById(R.id.game_wd)).getCurrentTextColor());
	}

	@Test
	public void gameDetailsShowRankingAndPlaceAndOpenPlayShareAndYesterday() throws IOException {
		// Scores are posted for game 3 before sign-up, bob 5 and alice 2. So bob lists first, and
		// alice's own place is 2.
		ask("http://www.service.example/game/getGametime?name=bob&gid=3&gname=2048&time=5");
		ask("http://www.service.example/game/getGametime?name=alice&gid=3&gname=2048&time=2");
		signUp("alice");
		GameDetailsActivity details = controller(GameDetailsActivity.class, firstGame(0)).get();
		ListView ranks = (ListView) details.findViewById(R.id.lv_gameranks);
		await(() -> rows(ranks) == 2 && text(details, R.id.my_rank1).equals("个人排名：2"));
		assertEquals("2048", text(details, R.id.detail_names));
		assertEquals("bob", text(row(ranks, 0), R.id.game_nick));
		click(details, R.id.startgame);
		// The address must pass unchanged from the details intent to the play screen.
		assertEquals(details.getIntent().getStringExtra("game_address"),
				sent(details, GameWebViewActivity.class).getStringExtra("game_addresss"));
		click(details, R.id.game_shares);
		assertTrue(popup() instanceof VeterPopuWindow && popup().isShowing());
		// ryxrank opens yesterday's ranking with the same game id, 3.
		click(details, R.id.ryxrank);
		assertEquals(3, sent(details, YzRankActivity.class).getIntExtra("game_id", 0));
	}

	@Test
	public void startGameTwiceWithinFourSecondsOpensItOnce() {
		signUp("alice");
		GameDetailsActivity details = controller(GameDetailsActivity.class, firstGame(0)).get();
		// Two taps with no time passing in between must start the play screen only once. sent
		// consumes the one intent, so the queue must then be empty.
		click(details, R.id.startgame);
		click(details, R.id.startgame);
		sent(details, GameWebViewActivity.class);
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void playingMoreThanAMinuteCountsInTheRanking() throws Exception {
		signUp("alice");
		GameDetailsActivity details = controller(GameDetailsActivity.class, firstGame(0)).get();
		click(details, R.id.startgame);
		ActivityController<GameWebViewActivity> play = controller(GameWebViewActivity.class,
				sent(details, GameWebViewActivity.class));
		WebView page = (WebView) ((FrameLayout) play.get().findViewById(R.id.game_fl)).getChildAt(0);
		assertEquals(details.getIntent().getStringExtra("game_address"), shadowOf(page).getLastLoadedUrl());
		// startTime is moved back through reflection by 90000 ms (90 seconds). When the screen
		// stops it sees a session longer than a minute, with no real waiting.
		Field start = GameWebViewActivity.class.getDeclaredField("startTime");
		start.setAccessible(true);
		start.setLong(play.get(), start.getLong(play.get()) - 90000);
		play.pause().stop();
		// The service's daily ranking for game 3 is then expected to show alice with a count of 1.
		await(() -> ranking(3, 0).contains("\"name\":\"alice\",\"scord\":1"));
		// A second session, shifted the same way, must raise the count to 2, so each stop after
		// more than a minute adds one.
		play.restart().resume();
		start.setLong(play.get(), start.getLong(play.get()) - 90000);
		play.pause().stop();
		await(() -> ranking(3, 0).contains("\"name\":\"alice\",\"scord\":2"));
	}

	@Test
	public void weeklyGameShowsChancesLeftAndPlaysItsPage() throws IOException {
		signUp("alice");
		Intent weekly = firstGame(1);
		ActivityController<GamewDetailsActivity> details = controller(GamewDetailsActivity.class, weekly);
		// A fresh week starts with 3 chances.
		await(() -> text(details.get(), R.id.game_wcs).equals("3"));
		click(details.get(), R.id.startgame);
		await(() -> shadowOf(details.get()).peekNextStartedActivity() != null);
		GameWWebViewActivity play = next(details.get(), GameWWebViewActivity.class);
		WebView page = (WebView) ((FrameLayout) play.findViewById(R.id.game_fl)).getChildAt(0);
		// Loading the play page's URL, as the WebView would, uses one chance. Pausing and resuming
		// the details screen makes it reload the count.
		fetch(shadowOf(page).getLastLoadedUrl());
		details.pause().resume();
		await(() -> text(details.get(), R.id.game_wcs).equals("2"));
		playWeekly(1);
		details.pause().resume();
		await(() -> text(details.get(), R.id.game_wcs).equals("1"));
		playWeekly(1);
		details.pause().resume();
		// After the third play the chances label is hidden instead of showing 0.
		await(() -> details.get().findViewById(R.id.game_wcs).getVisibility() == View.GONE);

		// Seven days later the screen lists the past week's ranking, where alice's three plays
		// give a score of 3.
		clock.advance(Duration.ofDays(7));
		GamewDetailsActivity nextWeek = controller(GamewDetailsActivity.class, weekly).get();
		ListView lastWeek = (ListView) nextWeek.findViewById(R.id.lv_gameranks);
		await(() -> rows(lastWeek) == 1);
		assertEquals("3", text(row(lastWeek, 0), R.id.game_fen));
	}

	@Test
	public void yesterdaysRankingOfTheWeeklyGame() throws IOException {
		signUp("alice");
		// Two plays today and a one-day advance make them yesterday's score of 2 for the weekly
		// game, which the ranking screen is told about through game_type 1.
		playWeekly(2);
		clock.advance(Duration.ofDays(1));
		GamewDetailsActivity details = controller(GamewDetailsActivity.class, firstGame(1)).get();
		click(details, R.id.yxrank);
		Intent intent = sent(details, YzRankActivity.class);
		assertEquals(1, intent.getIntExtra("game_type", 0));
		YzRankActivity yesterday = controller(YzRankActivity.class, intent).get();
		ListView list = (ListView) yesterday.findViewById(R.id.zr_gamelv);
		await(() -> rows(list) == 1);
		assertEquals("2", text(row(list, 0), R.id.game_fen));
	}

	@Test
	public void weeklyDialogsAfterThreeFourAndFivePlaysWhenSharedFirst() throws Exception {
		acceptShares();
		signUp("alice");
		Intent weekly = firstGame(1);
		// The three free chances are used up, so the next start offers the share. After sharing,
		// the service's count for game 7 must reach 4, which allows a fourth play.
		playWeekly(3);
		Dialog dialog = startWeekly(weekly);
		assertTrue(text(dialog.getWindow().getDecorView(), R.id.week_content).startsWith("您今天的免费次数已经用完"));
		dialog.findViewById(R.id.week_ok).performClick();
		popup().getContentView().findViewById(R.id.share_wechat).performClick();
		// buytype records which extra chance was taken: 1 after sharing, 2 after buying.
		assertEquals(1, SharePerUtils.getInt(app(), "buytype", 0));

		await(() -> {
			try {
				return ask("http://www.service.example/game/getGamecs?id=7&name=alice").contains("\"cishu\":4");
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		playWeekly(1);
		dialog = startWeekly(weekly);
		assertEquals(app().getString(R.string.week_buy), text(dialog.getWindow().getDecorView(), R.id.week_content));
		dialog.findViewById(R.id.week_ok).performClick();
		awaitToast("购买成功");
		assertEquals(2, SharePerUtils.getInt(app(), "buytype", 0));
		// The bought chance costs 500 e币, leaving 500 of the 1000 a new user holds.
		assertTrue(points().contains("\"points_surplus\":500"));

		// A sixth start, after both extras, gets the week_over text.
		playWeekly(1);
		dialog = startWeekly(weekly);
		assertEquals(app().getString(R.string.week_over), text(dialog.getWindow().getDecorView(), R.id.week_content));
	}

	@Test
	public void weeklyDialogAfterFourPlaysWhenBoughtFirstOffersTheShare() throws IOException {
		signUp("alice");
		Intent weekly = firstGame(1);
		playWeekly(3);
		GamewDetailsActivity details = controller(GamewDetailsActivity.class, weekly).get();
		// Buying first through game_buyy, then playing the fourth time, leaves only the share to
		// offer at the next start.
		click(details, R.id.game_buyy);
		ShadowDialog.getLatestDialog().findViewById(R.id.week_ok).performClick();
		awaitToast("购买成功");
		playWeekly(1);
		Dialog dialog = startWeekly(weekly);
		assertEquals(app().getString(R.string.week_share), text(dialog.getWindow().getDecorView(), R.id.week_content));
	}
}
