/*
 * Only the height measurement differs from a plain ListView.
 */
package com.ixriro.zhuan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度包住全部行的 ListView，用在可滚动的页面里
 */
public class WrapHeightListView extends ListView {

	public WrapHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size makes ListView measure every row and take their summed height.
		// The shift keeps the size below the two top bits that MeasureSpec reserves for the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
