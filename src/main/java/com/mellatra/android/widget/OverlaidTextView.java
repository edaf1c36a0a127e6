/*
 * A text view that draws its content scaled by a settable factor, applied equally on both axes
 * from the canvas origin; changing the factor requests a redraw.
 */
package com.mellatra.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class OverlaidTextView extends AppCompatTextView {

	public float viewScale = 1;

	public OverlaidTextView(Context context) {
		super(context);
	}

	public OverlaidTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OverlaidTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public float getViewScale() {
		return viewScale;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Save and restore keep the scale confined to this view's own drawing; a factor of exactly
		// 1 skips the scale call.
		canvas.save();
		if (viewScale != 1) {
			canvas.scale(viewScale, viewScale);
		}
		super.onDraw(canvas);
		canvas.restore();
	}

	public void setViewScale(float scale) {
		viewScale = scale;
		invalidate();
	}

}
