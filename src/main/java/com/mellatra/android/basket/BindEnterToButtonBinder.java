/*
 * Makes pressing enter in an EditText click the view with id promo_button, searched for inside the
 * view found from the edited field's ancestors.
 */
package com.mellatra.android.basket;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.BinderWithArguments;
import com.priviza.android.common.bindings.EnterActionListener;
import com.priviza.android.model.ViewInfo;
import com.mellatra.android.R;

public class BindEnterToButtonBinder
	implements Binder<EditText>, BinderWithArguments<EditText>
{
	@Override
	public boolean onBind(EditText editText, ViewInfo viewInfo, Cursor cursor)
	{
		// Delegates with null arguments, which the four-argument form never reads.
		return onBind(editText, viewInfo, cursor, null);
	}

	@Override
	public boolean onBind(EditText editText, ViewInfo viewInfo, Cursor cursor, Bundle arguments)
	{
		editText.setOnEditorActionListener(new EnterActionListener()
		{
			@Override
			public void onEnterPressed(TextView view)
			{
				// Scoping the lookup to this ancestor keeps a promo_button elsewhere in the window
				// from being clicked; if no ancestor is found, or it has no such button, pressing
				// enter does nothing.
				ViewGroup recyclerView =
						(ViewGroup)ViewGroupUtilsApi14.getLastViewBeforeType(view,
								RecyclerView.class, 4);

				if (recyclerView != null)
				{
					View button = recyclerView.findViewById(R.id.promo_button);
					if (button != null)
						button.performClick();
				}
			}
		});

		// Both forms return false once the listener is installed.
		return false;
	}
}
