/*
 * Dialog entrance animations. RotateLeft turns the view about its vertical axis from 90 degrees to
 * flat while fading it from 0 to 1, both at once.
 */
package com.ixriro.zhuan.widget.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 对话框出现时的动画
 */
public enum Effectstype {
	/** 从侧面转入 */
	RotateLeft;

	/**
	 * Each call builds and starts a new AnimatorSet; an earlier set running on the same view is
	 * not stopped.
	 */
	public void start(View view, long duration) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "rotationY", 90, 0),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1));
		set.setDuration(duration);
		set.start();
	}
}
