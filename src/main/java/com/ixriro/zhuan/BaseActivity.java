package com.ixriro.zhuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dallefen.tzfe.R;

/**
 * Base of every screen but the splash: the shared image loader and the slide in and out of a
 * screen.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Set in onCreate, so subclasses can use it only after calling super.onCreate.
	 */
	protected ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Opens a screen with a slide-in. The transition call must come right after startActivity to
	 * apply to that start.
	 */
	protected void nextToActivity(Class<? extends Activity> tarActivity) {
		startActivity(new Intent(this, tarActivity));
		overridePendingTransition(R.anim.right_center, R.anim.center_left);
	}

	/**
	 * Closes with the reverse slide. The transition call must come right after finish.
	 */
	protected void finish2Activity() {
		finish();
		overridePendingTransition(R.anim.left_center, R.anim.center_right);
	}
}
