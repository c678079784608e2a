package com.ixriro.zhuan;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixriro.zhuan.activity.LoginActivity;
import com.ixriro.zhuan.activity.MainActivity;
import com.ixriro.zhuan.utils.MD5;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dallefen.tzfe.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against a fresh server stand-in, reached through the proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static final String IMEI = "860000000000001";
	/**
	 * Each test gets its own clock, which starts at the real time and moves only through advance.
	 */
	protected final TestClock clock = new TestClock();
	protected AppServer server;

	@Before
	public void startServer() throws IOException {
		// A new server for every test, so no state carries over from one test to the next.
		server = new AppServer(clock);
		proxyTo(server.port());
		// Set before each test so that getImei returns IMEI.
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void proxyTo(int port) {
		// Only plain http honours these properties, and it sends every request to the local
		// server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until done holds, while replies arrive. */
	protected static void await(BooleanSupplier done) {
		// A ten-second wall-clock limit, because replies arrive on real network threads.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs posted tasks, such as runOnUiThread callbacks, before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// The short sleep gives the OkHttp threads time to work between looper passes.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		// Drains the work posted during create and resume.
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return controller(type, new Intent(app(), type)).get();
	}

	/** The intent that from sent last, which must open type. */
	protected static Intent sent(Activity from, Class<?> type) {
		// Throws NullPointerException if nothing was started; the intent is consumed, so the next
		// call sees the following one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The screen that from opened last, opened as Android would. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		return controller(type, sent(from, type)).get();
	}

	protected static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static PopupWindow popup() {
		return shadowOf(app()).getLatestPopupWindow();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Row i of a list, as its adapter draws it, past the header rows. */
	protected static View row(ListView list, int i) {
		// Passing no convertView makes the adapter build a fresh row.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	protected static int rows(ListView list) {
		// Counts only data rows: 12 adapter items with 1 header and 1 footer give 10.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Drags the list down from its top, as a user pulls to refresh. */
	protected static void pullDown(PullToRefreshListView pull) {
		long t = SystemClock.uptimeMillis();
		// Every event shares one timestamp; the finger goes from y 10 down to 900 in 60-pixel
		// steps.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 900; y += 60) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
	}

	protected static String pref(String key) {
		return SharePerUtils.getString(app(), key, "");
	}

	/** Registers name on the login screen, as a new user does, and opens the main screen. */
	protected static ActivityController<MainActivity> signUp(String name) {
		LoginActivity login = open(LoginActivity.class);
		type(login.getWindow().getDecorView(), R.id.et_name, name);
		type(login.getWindow().getDecorView(), R.id.et, "pw");
		click(login, R.id.regist);
		// Registration waits on a network reply, so the loop holds until the login screen has
		// started another screen.
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		return controller(MainActivity.class, sent(login, MainActivity.class));
	}

	/** Checks a tab of the main screen and returns the view of its fragment. */
	protected static View tab(MainActivity main, int button, Class<? extends Fragment> type) {
		click(main, button);
		// The fragment change can be posted, so the loop waits until the container holds the
		// requested type.
		await(() -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.fl_content)));
		return main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
	}

	/** Installs an app that takes Android's send intent, so that shares can be handed on. */
	protected static void acceptShares() throws IntentFilter.MalformedMimeTypeException {
		// An invented package; only its intent filter matters.
		ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Send");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(chat);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(chat, filter);
	}

	/** A request as the app or a browser sends it, through the proxy. */
	protected static byte[] fetch(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// transferTo needs Java 9 or later.
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	protected static String ask(String url) throws IOException {
		return new String(fetch(url), StandardCharsets.UTF_8);
	}

	/** What the server holds of the device's user: its points_total and points_surplus. */
	protected static String points() throws IOException {
		// Asks the server directly, without going through the app.
		return ask("http://www.service.example/user/checkPoint?imsi=" + IMEI + "&appkey=APP_KEY_PLACEHOLDER");
	}

	/** A spin of the wheel as the app signs it. */
	protected static String spin(String name) throws IOException {
		// lo is the signing time; zkg is the MD5 of IMEI, the salt and lo joined in that order.
		long lo = System.currentTimeMillis();
		return ask("http://www.service.example/game/zhuanpan?name=" + name + "&imsi=" + IMEI + "&zkg="
				+ MD5.getMD5(IMEI + "YOUR_SIGN_SALT" + lo) + "&lo=" + lo);
	}

	protected static class TestClock extends Clock {
		/**
		 * Fixed when created; withZone ignores the zone and returns this same clock.
		 */
		Instant now = Instant.now();

		void advance(Duration d) {
			now = now.plus(d);
		}

		@Override
		public ZoneId getZone() {
			return ZoneId.systemDefault();
		}

		@Override
		public Clock withZone(ZoneId zone) {
			return this;
		}

		@Override
		public Instant instant() {
			return now;
		}
	}
}
