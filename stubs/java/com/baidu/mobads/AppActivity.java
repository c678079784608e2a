/*
 * Stand-in for the Baidu ads SDK's landing-page activity settings, which no registry serves.
 * It keeps the chosen action bar theme; there is no ad page to apply it to.
 */
package com.baidu.mobads;

public class AppActivity {

	public enum ActionBarColorTheme {
		ACTION_BAR_WHITE_THEME
	}

	private static ActionBarColorTheme theme;

	public static void setActionBarColorTheme(ActionBarColorTheme colorTheme) {
		theme = colorTheme;
	}
}
