/*
 * Stand-in for the Umeng share SDK's Weibo callback screen, which no registry serves. Shares go
 * through Android's send intent, so no Weibo reply ever arrives here: the screen closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
