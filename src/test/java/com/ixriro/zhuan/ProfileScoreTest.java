/*
 * Checks that profile edits are saved, reach the service and come back on the me tab, and that a
 * picked photo is uploaded as the avatar. It also checks that score records load in pages of ten,
 * with a pull-down going back to the first page.
 */
package com.ixriro.zhuan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixriro.zhuan.activity.MainActivity;
import com.ixriro.zhuan.activity.ScoreActivity;
import com.ixriro.zhuan.activity.UpdateInfoActivity;
import com.ixriro.zhuan.fragment.UserFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dallefen.tzfe.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 and 10: editing the profile and the score records. */
public class ProfileScoreTest extends AppTest {

	@Test
	public void profileIsSavedAndAvatarUploadedAndTheMeTabShowsThem() throws IOException {
		ActivityController<MainActivity> main = signUp("alice");
		View me = tab(main.get(), R.id.rb_user, UserFragment.class);
		me.findViewById(R.id.ll_userinfo).performClick();
		UpdateInfoActivity info = next(main.get(), UpdateInfoActivity.class);
		View root = info.getWindow().getDecorView();
		type(root, R.id.update_nice, "小艾");
		type(root, R.id.update_qq, "10001");
		type(root, R.id.update_phone, "13800000000");
		type(root, R.id.update_zfb, "a@b.c");
		click(info, R.id.titlebar_tv_right);
		awaitToast("保存成功");
		assertEquals("小艾", pref("nickName"));
		// A play is posted so that alice appears in game 3's ranking, where the new nickname must
		// show.
		ask("http://www.service.example/game/getGametime?name=alice&gid=3&gname=2048&time=2");
		assertTrue(ask("http://www.service.example/game/obtainGame?id=3").contains("\"nickname\":\"小艾\""));

		click(info, R.id.changePhoto);
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/1");
		byte[] bytes = "an avatar".getBytes(StandardCharsets.UTF_8);
		// The shadow content resolver serves the picked photo's bytes, so the upload can read
		// them, and tximg must then lead to the same bytes.
		shadowOf(info.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(bytes));
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		await(() -> !pref("tximg").isEmpty());
		assertArrayEquals(bytes, fetch(pref("tximg")));

		// Pausing and resuming makes the me tab reload the nickname.
		main.pause().resume();
		await(() -> text(me, R.id.tv_subhead).equals("小艾"));
	}

	@Test
	public void scoreRecordsLoadTheNextPageAtTheLastRowAndRefreshFromTheFirst() throws IOException {
		MainActivity main = signUp("alice").get();
		// Twelve spins, each 61 minutes apart, make twelve records: ten for the first page and two
		// for the next.
		for (int i = 0; i < 12; i++) {
			spin("alice");
			clock.advance(Duration.ofMinutes(61));
		}
		View me = tab(main, R.id.rb_user, UserFragment.class);
		row((ListView) me.findViewById(R.id.lv_user_items), 1).performClick();
		ScoreActivity score = next(main, ScoreActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) score.findViewById(R.id.score_lv);
		ListView list = pull.getRefreshableView();
		await(() -> rows(list) == 10);
		assertEquals("转盘", text(row(list, 0), R.id.tv_channelso));
		assertEquals("0", text(row(list, 0), R.id.tv_lineso));

		// Reporting a scroll that shows the last row, then an idle scroll state, triggers loading
		// the next page.
		pull.onScroll(list, 0, list.getCount(), list.getCount());
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		await(() -> rows(list) == 12);

		// Pulling down reloads from the first page, leaving only its ten rows.
		pullDown(pull);
		await(() -> rows(list) == 10);
	}
}
