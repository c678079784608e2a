/*
 * Boots the app under Robolectric against a local AppServer, reached through the HTTP proxy
 * properties, and follows the launcher intent. It opens the launch activity, then advances the
 * main looper one second of simulated time. It opens the activity that was started meanwhile and
 * prints its class name and the visible text of its view tree. The device ID is fixed so requests
 * carry a known imsi.
 */
package com.ixriro.zhuan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Clock;
import java.time.Duration;

import server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric, against the server stand-in, from the
 * manifest's launcher through the splash to the screen it opens, and prints that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		AppServer server = new AppServer(Clock.systemDefaultZone());
		// Plain http requests made by OkHttp and URL connections follow these proxy properties, so
		// they reach the local server whatever host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Application app = RuntimeEnvironment.getApplication();
		// Utils.getImei reads this ID.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = open(launch);
		// idleFor moves Robolectric's clock and runs main-thread work due within that second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// If nothing was started in that second, getNextStartedActivity returns null and open
		// throws NullPointerException.
		Activity screen = open(shadowOf(splash).getNextStartedActivity());
		System.out.println(screen.getClass().getName());
		print(screen.getWindow().getDecorView());
		server.stop();
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup drives the activity through create, start, post-create, resume and visible, so its
		// views and first requests exist.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void print(View view) {
		// Hidden and gone subtrees are skipped entirely.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// An empty EditText prints its hint; any other TextView, Buttons included, prints its
			// text.
			CharSequence text = tv.getText().length() > 0 || !(tv instanceof EditText) ? tv.getText() : tv.getHint();
			if (text != null && text.length() > 0) {
				System.out.println("  " + text);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
