/*
 * Checks the start and login screens. The splash stores the values from the version and broadcast
 * replies, then after a delay opens login, or main when isLogin is set. Login refuses empty fields
 * and a wrong password, and registration refuses a taken name.
 */
package com.ixriro.zhuan;

import android.content.Intent;
import android.os.Looper;

import com.ixriro.zhuan.activity.LoginActivity;
import com.ixriro.zhuan.activity.MainActivity;
import com.ixriro.zhuan.activity.SplashActivity;
import com.ixriro.zhuan.utils.SharePerUtils;
import com.dallefen.tzfe.R;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the start, registering and logging in. */
public class StartLoginTest extends AppTest {

	private SplashActivity launch() {
		// Uses the package's launcher intent as the splash screen's starting intent.
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return controller(SplashActivity.class, intent).get();
	}

	@Test
	public void startStoresVersionAndBroadcastThenOpensLogin() {
		SplashActivity splash = launch();
		// isUpdate is the last value that the version reply stores
		await(() -> !pref("broad").isEmpty() && SharePerUtils.getBoolean(app(), "isUpdate", false));
		assertEquals("standin-app-id", pref("appid"));
		assertEquals("standin-ad-place", pref("adid"));
		assertEquals("http://www.app-host.example/download/ezhuan.apk", pref("upath"));
		assertEquals("欢迎来到e赚：玩游戏，赚e币，换话费！", pref("broad"));
		// No screen is started until the main looper has run one second further.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		sent(splash, LoginActivity.class);
	}

	@Test
	public void startOpensMainWhenLoggedIn() {
		// With isLogin stored as true, the same delay leads to main instead.
		SharePerUtils.putBoolean(app(), "isLogin", true);
		SplashActivity splash = launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		sent(splash, MainActivity.class);
	}

	@Test
	public void registerThenLoginOpensMain() {
		signUp("alice");
		assertEquals("alice", pref("userName"));
		// Sign-up leaves the user logged in, so isLogin is cleared to show that logging in sets it
		// again.
		SharePerUtils.putBoolean(app(), "isLogin", false);
		LoginActivity login = open(LoginActivity.class);
		type(login.getWindow().getDecorView(), R.id.et_name, "alice");
		type(login.getWindow().getDecorView(), R.id.et, "pw");
		click(login, R.id.login);
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		sent(login, MainActivity.class);
		assertTrue(SharePerUtils.getBoolean(app(), "isLogin", false));
	}

	@Test
	public void loginRefusesEmptyFieldsWrongPasswordAndTakenName() {
		signUp("alice");
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.login);
		awaitToast("用户名和密码不能为空");
		type(login.getWindow().getDecorView(), R.id.et_name, "alice");
		type(login.getWindow().getDecorView(), R.id.et, "wrong");
		click(login, R.id.login);
		awaitToast("用户名或密码错误");
		// Registering alice again must fail, because sign-up already created that name.
		click(login, R.id.regist);
		awaitToast("用户名已存在");
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertFalse(login.isFinishing());
	}
}
