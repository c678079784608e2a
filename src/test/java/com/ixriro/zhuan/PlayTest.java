/*
 * Exercises the play-and-win screens: the menu that opens the wheel and the rock game, the rock
 * game's hourly credit, the wheel's prize, and the promote screen's link, copy and share. It also
 * covers the 2048 screen and the share callback screen. Credits are checked against the service's
 * points record through surplus, starting from the 1000 e币 a new user holds. The rock game's
 * hourly lock is the gameTime preference, which the tests clear or step past with the clock to
 * play again.
 */
package com.ixriro.zhuan;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ixriro.zhuan.activity.AddPlayActivity;
import com.ixriro.zhuan.activity.AddPushActivity;
import com.ixriro.zhuan.activity.GameCircleActivity;
import com.ixriro.zhuan.activity.GameQuanActivity;
import com.ixriro.zhuan.activity.MainActivity;
import com.ixriro.zhuan.activity.PlayGActivity;
import com.ixriro.zhuan.utils.Base64Encoder;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.ixriro.zhuan.widget.SharePopuwindow;
import com.dallefen.tzfe.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15 to 19 and 21: the play-and-win menu, the guess game, the wheel, promoting, 2048, the Weibo callback. */
public class PlayTest extends AppTest {

	/** The computer's hand, and the e币 that it gives: a draw 100, a win 200, a loss none. */
	private static final Map<Integer, Integer> CREDIT = new HashMap<>();

	static {
		// The player always throws rock here, so the computer's hand alone decides the amount
		// credited.
		CREDIT.put(R.drawable.quantou2, 100);
		CREDIT.put(R.drawable.jiandao2, 200);
		CREDIT.put(R.drawable.bu2, 0);
	}

	/**
	 * Pulls the digits after points_surplus out of the points reply by replacing the whole text
	 * with the captured group. If the field is absent, replaceAll returns the text unchanged and
	 * parseLong throws NumberFormatException.
	 */
	private static long surplus() {
		try {
			String rich = points();
			return Long.parseLong(rich.replaceAll(".*\"points_surplus\":(\\d+).*", "$1"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Plays rock and returns the computer's hand. */
	private static int rock(GameQuanActivity game) {
		click(game, R.id.img_game_shitou);
		// The computer's hand is read back as the resource id of the image's background, and the
		// CREDIT keys match those ids.
		return shadowOf(((ImageView) game.findViewById(R.id.img_game_diannao)).getBackground()).getCreatedFromResId();
	}

	@Test
	public void playMenuOpensWheelAndGuessGame() {
		AddPlayActivity menu = open(AddPlayActivity.class);
		click(menu, R.id.paly_cirle);
		sent(menu, GameCircleActivity.class);
		click(menu, R.id.paly_guess);
		sent(menu, GameQuanActivity.class);
	}

	@Test
	public void guessGameCreditsTheResultOnceAnHour() {
		signUp("alice");
		GameQuanActivity game = open(GameQuanActivity.class);
		awaitToast("可用e币：1000");
		int hand = rock(game);
		await(() -> surplus() == 1000 + CREDIT.get(hand));
		// A second throw within the hour is refused with a toast.
		rock(game);
		assertEquals("一个小时内只能玩一次哦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guessGameCreditsAWinOrDrawButNotALoss() {
		signUp("alice");
		GameQuanActivity game = open(GameQuanActivity.class);
		Map<Integer, Boolean> seen = new HashMap<>();
		// Runs up to 60 rounds, or until all three hands have been seen. Each round clears
		// gameTime and moves the clock 61 minutes, so the hourly lock never blocks.
		for (int i = 0; i < 60 && seen.size() < 3; i++) {
			long before = surplus();
			SharePerUtils.putLong(app(), "gameTime", 0);
			// Clearing old toasts keeps an earlier loss toast from ending this round's wait.
			ShadowToast.reset();
			int hand = rock(game);
			// A loss changes no balance, so that round waits for the loss toast instead.
			await(() -> hand == R.drawable.bu2 ? "很遗憾，您输了".equals(ShadowToast.getTextOfLatestToast())
					: surplus() != before);
			assertEquals(before + CREDIT.get(hand), surplus());
			seen.put(hand, true);
			clock.advance(Duration.ofMinutes(61));
		}
		assertEquals(3, seen.size());
	}

	@Test
	public void guessGameSaysChancesAreUsedUpWhenTheServerRefuses() {
		signUp("alice");
		GameQuanActivity game = open(GameQuanActivity.class);
		rock(game);
		// Waits for the first throw's outcome: either a credit or the loss toast.
		await(() -> surplus() != 1000 || "很遗憾，您输了".equals(ShadowToast.getTextOfLatestToast()));
		for (int i = 0; i < 30; i++) {
			SharePerUtils.putLong(app(), "gameTime", 0);
			// A draw is skipped, since only a win or a loss is expected to reach the used-up
			// refusal.
			if (rock(game) != R.drawable.quantou2) {
				await(() -> ShadowToast.getTextOfLatestToast().startsWith("您的次数已用光"));
				return;
			}
		}
		throw new AssertionError("no win or loss in 30 hands");
	}

	@Test
	public void wheelShowsThePrizeTheServerCreditedThenTheUsedUpChance() {
		signUp("alice");
		GameCircleActivity wheel = open(GameCircleActivity.class);
		click(wheel, R.id.begin_btn);
		// The spin starts an animation on the wheel image at once.
		assertNotNull(wheel.findViewById(R.id.rotate).getAnimation());
		await(() -> !text(wheel, R.id.zhuan_ebi).isEmpty());
		// The text must name exactly the amount the service added beyond the starting 1000.
		assertEquals("恭喜您获得" + (surplus() - 1000) + "e币", text(wheel, R.id.zhuan_ebi));
		click(wheel, R.id.begin_btn);
		awaitToast("您的次数已用光");
	}

	@Test
	public void promoteShowsLinkAndCodeCopiesAndShares() throws Exception {
		acceptShares();
		signUp("alice");
		AddPushActivity push = open(AddPushActivity.class);
		ImageView code = (ImageView) push.findViewById(R.id.more_twocode);
		await(() -> code.getDrawable() != null);
		assertEquals("http://www.app-host.example/user/download?name=alice", text(push, R.id.push_line));
		click(push, R.id.copy_lianjie);
		ClipboardManager clipboard = (ClipboardManager) push.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://www.app-host.example/user/download?name=alice", clipboard.getText().toString());
		click(push, R.id.p_weixin);
		Intent share = shadowOf(push).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.app-host.example/user/download?name=alice"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// A long press on the code image opens the share popup.
		code.performLongClick();
		assertTrue(popup() instanceof SharePopuwindow && popup().isShowing());
	}

	@Test
	public void game2048ShowsDatePrizePoolAndRemembersTheRulesBox() throws IOException {
		MainActivity main = signUp("alice").get();
		// One wheel spin first, so the prize pool the screen shows must equal what that spin
		// credited.
		spin("alice");
		click(main, R.id.iv_add);
		popup().getContentView().findViewById(R.id.main_play).performClick();
		PlayGActivity play = next(main, PlayGActivity.class);
		assertEquals("http://game.example/game1/2048/index.html?zkg=" + Base64Encoder.encode("aliceYOUR_SALT"),
				shadowOf((WebView) play.findViewById(R.id.webView_2048)).getLastLoadedUrl());
		// The date label must match today in yyyy-MM-dd, formatted with the default locale and
		// time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(play, R.id.play_time));
		long prize = surplus() - 1000;
		await(() -> text(play, R.id.guangbo).equals("今日奖池总金额：" + prize + "e币"));
		// Ticking home_cb and closing the rules dialog must leave the box ticked when the dialog
		// is shown again.
		click(play, R.id.titlebar_tv_right);
		((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.home_cb)).setChecked(true);
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		click(play, R.id.titlebar_tv_right);
		assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.home_cb)).isChecked());
	}

	@Test
	public void weiboCallbackIsRegisteredAndCloses() throws Exception {
		// The callback activity must be declared in the manifest and be finishing as soon as it is
		// created.
		ComponentName callback = new ComponentName(app(), WBShareActivity.class);
		assertNotNull(app().getPackageManager().getActivityInfo(callback, 0));
		assertTrue(controller(WBShareActivity.class, new Intent().setComponent(callback)).get().isFinishing());
	}
}
