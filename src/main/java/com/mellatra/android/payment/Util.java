/*
 * Helpers for form text fields. They append input filters, map field type names to keyboard input
 * types, set an error on a field and scroll it into view, redraw a previously chosen account row,
 * and enable a view group. setErrorMessage calls ensureMessageIsVisible only when a message is
 * given. ExpirationWatcher needs onTextChanged to record the size of each edit before
 * afterTextChanged reads it.
 */
package com.mellatra.android.payment;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.Event;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.util.Cards;

public class Util {
	/**
	 * The existing filters are kept in order and the new one is placed last. setFilters takes a
	 * whole array, so they are copied into an array one longer. A null from getFilters counts as
	 * no filters.
	 */
	public static void addFilter(TextView texty, InputFilter addMe) {
		InputFilter[] filters = texty.getFilters();
		if (filters == null) {
			filters = new InputFilter[0];
		}
		InputFilter[] acquiesce = new InputFilter[filters.length + 1];
		System.arraycopy(filters, 0, acquiesce, 0, filters.length);
		acquiesce[filters.length] = addMe;
		texty.setFilters(acquiesce);
	}

	/**
	 * The first request brings the item holding the field into view. The posted request runs
	 * later, after queued work, and then targets the error view itself.
	 */
	public static void ensureMessageIsVisible(EditText text) {
		final RecyclerView recyclerView = ViewGroupUtilsApi14.getFirstAncestorOfType(text, RecyclerView.class);
		if (recyclerView != null) {
			View containingView = recyclerView.findContainingItemView(text);
			recyclerView.requestChildFocus(containingView, text);
			View layOut = ViewGroupUtilsApi14.getFirstAncestorOfType(text, TextInputLayout.class);
			if (layOut != null) {
				View message = layOut.findViewById(com.mellatra.android.R.id.textinput_error);
				if (message != null) {
					final View finalized = containingView;
					final View finalizedMessage = message;
					recyclerView.post(new Runnable() {
						@Override
						public void run() {
							recyclerView.requestChildFocus(finalized, finalizedMessage);
						}
					});
				}
			}
		}
	}

	/**
	 * Empty input, as from a deletion, passes unchanged. So does text made only of digits and
	 * spaces. Anything else is replaced by what getDigitsOnlyString returns for it.
	 */
	public static InputFilter getCreditCardInputFilter() {
		return new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (source.equals("")) {
					return source;
				}
				if (source.toString().matches("[0-9 ]+")) {
					return source;
				}
				return Cards.StringHelper.getDigitsOnlyString(source.toString());
			}
		};
	}

	/**
	 * Position 0 and positions at or beyond the item count are ignored. With five items, position
	 * 3 is redrawn, but 0 or 5 is not.
	 */
	public static void rebindPreviouslySelectedAccountCell(Event event, AccountIdFieldInput input) {
		if (input != null) {
			RecyclerView.Adapter adapter = event.getAdapter();
			if (adapter != null) {
				int position = input.getPreviouslySelectedPosition();
				if (position > 0 && position < adapter.getItemCount()) {
					adapter.notifyItemChanged(position);
				}
			}
		}
	}

	/**
	 * Sets the error message on the +text+ (or its TextInputLayout) and, if
	 * there is one, attempts to ensure that it is approximately visible.
	 */
	public static void setErrorMessage(EditText text, String maybeErrorMessage) {
		// The helper text is cleared so that the error shows alone. A null message clears the
		// error and skips scrolling.
		TextInputLayout layOut = ViewGroupUtilsApi14.getFirstAncestorOfType(text, TextInputLayout.class);
		if (layOut != null) {
			layOut.setHelperText(null);
			layOut.setError(maybeErrorMessage);
		} else {
			text.setError(maybeErrorMessage);
		}

		if (maybeErrorMessage != null) {
			ensureMessageIsVisible(text);
		}
	}

	/**
	 * Only the group and its direct children are changed. Views nested deeper keep their state.
	 */
	public static void setHierarchyEnabled(ViewGroup group, boolean enabled) {
		if (group == null) {
			return;
		}

		group.setEnabled(enabled);

		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child != null) {
				child.setEnabled(enabled);
			}
		}
	}

	/**
	 * An unknown fieldType leaves the input type unchanged. A null fieldType throws a
	 * NullPointerException from the String switch.
	 */
	public static void updateInputType(TextView texty, String fieldType) {
		switch (fieldType) {
		case "numeric":
			texty.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case "password":
			texty.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		case "email":
			texty.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			break;
		case "phone":
			texty.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		}
	}

	/**
	 * Will automatically format slashes into the right places or leave
	 * a valid formatted credit card expiration where it is.
	 */
	public static class ExpirationWatcher implements TextWatcher {
		/**
		 * The net count of characters added by the latest edit. It is positive when typing and
		 * negative when deleting.
		 */
		public int newChars;

		@Override
		public void afterTextChanged(Editable theEditable) {
			// A slash anywhere but index 2 is removed, so "1/2" becomes "12". Typing "123" with no
			// slash gives "12/3". Deleting "12/3" back to "12/" drops the slash, leaving "12".
			int indexOfSlash = theEditable.toString().indexOf('/');
			if (indexOfSlash >= 0 && indexOfSlash != 2) {
				theEditable.delete(indexOfSlash, indexOfSlash + 1);
				indexOfSlash = theEditable.toString().indexOf('/');
			}
			if (theEditable.length() > 2 && newChars > 0 && indexOfSlash < 0) {
				// Going forward without a slash yet: insert one after the month.
				theEditable.insert(2, "/");
			}
			if (theEditable.length() == 3 && newChars < 0 && indexOfSlash >= 0) {
				// Going backward to just the month and slash: drop the slash.
				theEditable.delete(indexOfSlash, indexOfSlash + 1);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			newChars = count - before;
		}
	}
}
