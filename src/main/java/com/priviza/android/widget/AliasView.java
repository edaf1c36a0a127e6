/*
 * Draws nothing of its own unless its parent is a MerryGoRoundView in test mode; in that mode it
 * prints its child index at the bottom-left corner.
 */
package com.priviza.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewParent;

/**
 * A stand-in view.
 */
public class AliasView extends View {
	public View current;

	public AliasView(Context context) {
		super(context);
	}

	@Override
	public void onDraw(Canvas canvas) {
		ViewParent parent = getParent();
		if(parent instanceof MerryGoRoundView && ((MerryGoRoundView) parent).isTest){
			MerryGoRoundView merryGoRoundView = (MerryGoRoundView) parent;
			canvas.drawText("" + merryGoRoundView.indexOfChild(this), 0, getHeight(), new Paint());
		}
	}
}
