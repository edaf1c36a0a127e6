/*
 * Wraps another drawable and draws it rotated by degrees. When badgeText is not empty, it then
 * draws a red circle with white centred text at the top-right corner of its bounds, scaled by
 * scale. setBounds records that corner, and each setter calls invalidateSelf to trigger a redraw.
 */
package com.priviza.android.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

public class BadgedDrawable extends Drawable {
	public Drawable drawable;
	public Resources resources;
	public float textSize = 25f;

	public BadgedDrawable(Drawable toRotate, Resources resources){
		this.drawable = toRotate;
		this.resources = resources;
		this.badgeTextPaint = new TextPaint();
		this.badgeTextPaint.setColor(Color.WHITE);
		this.badgePaint = new Paint();
		this.badgePaint.setColor(Color.RED);
		this.badgePaint.setAntiAlias(true);
		this.badgeTextPaint.setTextSize(textSize);
	}

	@Override
	public void draw(Canvas canvas){
		// The callback must be a View; any other callback, or none, fails here.
		View parent = (View) getCallback();

		// drawable drawing from the center horizontally (pivotX).
		float pivotX = (parent.getWidth() - getIntrinsicWidth()) / 2;

		canvas.save();
		// Rotation pivots on the top edge at pivotX, which uses integer division: a parent 201
		// wide with a 50-wide drawable gives (151)/2 = 75.
		canvas.rotate(degrees, pivotX, 0);
		drawable.draw(canvas);
		canvas.restore();

		if(!TextUtils.isEmpty(badgeText)){
			canvas.save();
			// Scaling about the badge centre (right, top) makes the circle grow or shrink in
			// place; scale 0.5 halves the circle's radius.
			canvas.scale(scale, scale, right, top);
			// The circle radius equals textSize, so the badge grows with the text.
			canvas.drawCircle(right, top, textSize, badgePaint);
			badgeTextPaint.setTextAlign(Paint.Align.CENTER);
			// The baseline is pushed down by half of textBounds' height to centre the text
			// vertically on the circle.
			canvas.drawText(badgeText, right, top + textBounds.height() / 2, badgeTextPaint);
			canvas.restore();
		}
	}

	@Override
	public int getIntrinsicHeight(){
		return drawable.getIntrinsicHeight();
	}

	@Override
	public int getIntrinsicWidth(){
		return drawable.getIntrinsicWidth();
	}

	@Override
	public int getOpacity(){
		return PixelFormat.TRANSPARENT;
	}

	@Override
	public void setAlpha(int i){
		// do nothing.
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom){
		super.setBounds(left, top, right, bottom);
		drawable.setBounds(left, top, right, bottom);

		// These become the badge centre that draw uses.
		this.top = top;
		this.right = right;
	}

	public int top,right;

	public float degrees;
	public void setDegrees(float degrees){
		this.degrees = degrees;
		invalidateSelf();
	}

	public float scale = 1f;
	/**
	 * Despite the name, the value is used as the badge scale.
	 */
	public void setTime(float scale){
		this.scale = scale;
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter){
		// do nothing
	}


	public String badgeText;
	public TextPaint badgeTextPaint;
	public Paint badgePaint;
	public Rect textBounds = new Rect();

	/**
	 * Updates both the circle radius and the text size, because draw uses textSize for both.
	 */
	public void setTextSizeRes(int textRes){
		this.textSize = resources.getDimensionPixelSize(textRes);
		this.badgeTextPaint.setTextSize(this.textSize);
	}
}
