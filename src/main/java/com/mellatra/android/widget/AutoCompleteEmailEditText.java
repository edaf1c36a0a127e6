/*
 * An email text field that only offers suggestions once the text is at least three characters long
 * and contains an '@' somewhere after the first position. Each time the view is attached it
 * creates a new EmailFilterAdapter and installs it. The adapter's data-change callbacks are
 * forwarded to a QuantityChangeObserver, which is built from the adapter's count and a plurals
 * resource. On detach the adapter is removed from the view and passed to
 * CursorUtilEx.closeQuietly. It also copies the hint of an enclosing TextInputLayout to the input
 * method when the editor sets none.
 */
package com.mellatra.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.priviza.extension.CursorUtilEx;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.account.EmailFilterAdapter;
import com.mellatra.android.auth.R;
import com.mellatra.android.util.QuantityChangeObserver;

public class AutoCompleteEmailEditText extends AppCompatAutoCompleteTextView {

	public AutoCompleteEmailEditText(Context context) {
		super(context);
	}

	public AutoCompleteEmailEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoCompleteEmailEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean enoughToFilter() {
		String s = getText().toString();
		// For example, "a@b" passes (length 3, '@' at index 1), "@ab" fails because an '@' at
		// index 0 is not > 0, and "ab" fails on length alone.
		return s.length() >= 3 && s.indexOf('@') > 0;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// A new adapter is made on every attach, which pairs with onDetachedFromWindow releasing
		// the previous one.
		final EmailFilterAdapter adapter = new EmailFilterAdapter(getContext());

		final QuantityChangeObserver qco = new QuantityChangeObserver(
				this, adapter::getCount, R.plurals.desc_count_of_available_suggestions);

		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				qco.onChanged();
			}
		});

		setAdapter(adapter);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection conn = super.onCreateInputConnection(outAttrs);
		// The hint is only filled when the base class returned a connection and left hintText
		// unset; the loop climbs through View parents and stops at the first TextInputLayout or at
		// a parent that is not a View.
		if (conn != null && outAttrs.hintText == null) {
			ViewParent parent = getParent();
			while (parent instanceof View) {
				if (parent instanceof TextInputLayout) {
					outAttrs.hintText = ((TextInputLayout) parent).getHint();
					break;
				}
				parent = parent.getParent();
			}
		}
		return conn;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// The adapter is read before it is cleared, so it can still be closed after the view drops
		// it.
		ListAdapter adapter = getAdapter();
		setAdapter(null);
		CursorUtilEx.closeQuietly(adapter);
	}

	@Override
	public void replaceText(CharSequence text) {
		// Converting to a String passes the chosen suggestion's characters without its spans; null
		// is passed through unchanged.
		super.replaceText(text != null ? text.toString() : null);
	}

}
