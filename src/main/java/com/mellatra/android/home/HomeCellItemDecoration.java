/*
 * Draws two vertical divider lines over a RecyclerView at one and two thirds of its width, inset
 * top and bottom by a padding. Color, stroke width and padding are read from resources on the
 * first draw and reused afterwards.
 */
package com.mellatra.android.home;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import androidx.recyclerview.widget.RecyclerView;

import com.mellatra.android.R;

/**
 * Draws two vertical divider lines splitting the view into thirds.
 */
public class HomeCellItemDecoration extends RecyclerView.ItemDecoration {
	public Paint paint = new Paint();
	public float padding;

	public boolean isInitialized = false;

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (!isInitialized) {
			isInitialized = true;

			Resources resources = parent.getResources();
			Resources.Theme theme = parent.getContext().getTheme();

			// The theme-aware getColor exists only from API 23.
			paint.setColor(
					Build.VERSION.SDK_INT < Build.VERSION_CODES.M
							? resources.getColor(R.color.divider_color)
							: resources.getColor(R.color.divider_color, theme));
			paint.setStrokeWidth(parent.getResources().getDimensionPixelSize(R.dimen.divider_width));
			padding = parent.getResources().getDimensionPixelSize(R.dimen.divider_padding);
		}

		for (int i = 1; i < 3; i++) {
			// The product is divided as an int before widening, so a width of 1000 gives 333 and
			// 666.
			float x = parent.getWidth() * i / 3;
			c.drawLine(x, this.padding, x, parent.getHeight() - this.padding, paint);
		}
	}
}
