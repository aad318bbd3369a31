/*
 * ImageView that clips its drawing to the largest circle centred in the view, so the image shows
 * as a disc and the corners outside the circle are not drawn. Nothing is drawn until the view has
 * a non-zero size.
 */
package com.ms.hzwllorry.weigit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Description:圆形头像
 */
public class CircleImg extends ImageView {
	private Path mPath = new Path();

	public CircleImg(Context context) {
		super(context);
	}

	public CircleImg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0) {
			return;
		}
		// The radius follows the shorter side: a 200x120 view gets a circle of radius 60 centred
		// at (100, 60), so the strips at left and right stay undrawn.
		float radius = Math.min(width, height) / 2f;
		mPath.reset();
		mPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
		// Restoring to the returned save count removes the clip afterwards, so it does not affect
		// later drawing on the same canvas.
		int saveCount = canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
