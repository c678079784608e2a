/*
 * A Dialog that acts as its own builder. Construction inflates dialog_layout and keeps its panels.
 * Each with or set call changes a view at once and returns this. show() plays the chosen
 * Effectstype on parentPanel once the window is up. The colour setters pass strings to
 * Color.parseColor, so a malformed colour throws IllegalArgumentException. Every getInstance call
 * creates a new dialog.
 */
package com.ixriro.zhuan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dallefen.tzfe.R;

/**
 * 带出场动画的对话框：标题、自定义内容和一个按钮，链式设置
 */
public class NiftyDialogBuilder extends Dialog {

	private View parentPanel, titleDivider;
	private TextView alertTitle;
	private FrameLayout customPanel;
	private Button button1;
	private Effectstype effect;
	private int duration;

	private NiftyDialogBuilder(Context context) {
		super(context);
		// This must come before setContentView, since requesting a window feature after content is
		// added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_layout);
		// A transparent window background lets the layout's panel be the only visible frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		parentPanel = findViewById(R.id.parentPanel);
		titleDivider = findViewById(R.id.titleDivider);
		alertTitle = (TextView) findViewById(R.id.alertTitle);
		customPanel = (FrameLayout) findViewById(R.id.customPanel);
		button1 = (Button) findViewById(R.id.button1);
	}

	public static NiftyDialogBuilder getInstance(Context context) {
		return new NiftyDialogBuilder(context);
	}

	public NiftyDialogBuilder withTitle(CharSequence title) {
		alertTitle.setText(title);
		return this;
	}

	public NiftyDialogBuilder withTitleColor(String color) {
		alertTitle.setTextColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withDividerColor(String color) {
		titleDivider.setBackgroundColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withDialogColor(String color) {
		parentPanel.setBackgroundColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	/**
	 * The value is the animation length in milliseconds; left unset it stays 0 and the effect
	 * jumps straight to its end.
	 */
	public NiftyDialogBuilder withDuration(int duration) {
		this.duration = duration;
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype effect) {
		this.effect = effect;
		return this;
	}

	public NiftyDialogBuilder withButton1Text(CharSequence text) {
		button1.setText(text);
		return this;
	}

	public NiftyDialogBuilder setCustomView(int resId, Context context) {
		customPanel.removeAllViews();
		// The view is inflated with customPanel as its parent, so the layout's params apply;
		// removeAllViews makes each call replace the earlier content. The given context's theme
		// styles it.
		View.inflate(context, resId, customPanel);
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener listener) {
		button1.setOnClickListener(listener);
		return this;
	}

	@Override
	public void show() {
		super.show();
		if (effect != null) {
			// This runs after super.show so the panel is attached. With no effect set the dialog
			// appears without animation.
			effect.start(parentPanel, duration);
		}
	}
}
