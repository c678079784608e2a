/*
 * Draws its drawable cropped to a circle, with an optional ring. onDraw converts the drawable to a
 * bitmap and scales it so the shorter side fills the diameter. It centres the image with a shader
 * matrix, fills the inner circle, then strokes the ring inside the view bounds. onDraw never calls
 * ImageView's own drawing, so scaleType has no effect.
 */
package com.ixriro.zhuan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dallefen.tzfe.R;

/**
 * 圆形头像：图片画成圆形，外圈为 border_width 宽、border_color 色的边框
 */
public class CircleImageView extends ImageView {

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// The width comes back in whole pixels and is 0 when the attribute is absent, which means
		// no ring is drawn.
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		// A stroke is centred on its path, which is why onDraw places the ring at radius minus
		// half the width.
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// Drawing is skipped when there is no image or before the view has a size.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable);
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// Using the shorter half-side keeps a non-square view's circle centred, with empty
		// corners.
		float radius = Math.min(cx, cy);
		// 图片按短边铺满直径，居中
		float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		// Example: a 100×100 view with a 200×50 bitmap gives radius 50 and scale 100/50 = 2. The
		// image is drawn 400×100 and shifted by x = 50 − 200 = −150 and y = 50 − 50 = 0, so its
		// middle meets the centre.
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		bitmapPaint.setShader(shader);
		// A radius of 50 with a border of 4 leaves an image circle of radius 46.
		canvas.drawCircle(cx, cy, radius - borderWidth, bitmapPaint);
		if (borderWidth > 0) {
			// With those numbers the ring is centred at 48 and 4 wide, so it spans 46 to 50 and
			// meets both the image and the view edge.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable without an intrinsic size, such as a colour, reports −1 and is rendered at
		// the view's size instead. A new bitmap is made on every draw.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
