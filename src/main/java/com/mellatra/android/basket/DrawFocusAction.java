/*
 * Gives the event's view focus when it is in touch mode, leaving it focusable in touch mode only
 * while it holds focus.
 */
package com.mellatra.android.basket;

import android.view.View;

import com.priviza.android.action.Action;
import com.priviza.android.action.Event;

public class DrawFocusAction implements Action
{
	@Override
	public void onAction(Event event)
	{
		View target = event.getView();

		if ( target != null && target.isInTouchMode() )
		{
			target.setFocusableInTouchMode(true);
			target.requestFocusFromTouch();
			target.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					// Losing focus turns touch-mode focusability back off.
					v.setFocusableInTouchMode(hasFocus);
				}
			});
		}
	}
}
