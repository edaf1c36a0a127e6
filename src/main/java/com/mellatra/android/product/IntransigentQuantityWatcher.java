/*
 * Passes the quantity typed into a field to a PriceAwareViewHolder as its multiplier, which
 * reprices the item. Only non-empty digit strings within int range are applied.
 */
package com.mellatra.android.product;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class IntransigentQuantityWatcher implements TextWatcher {
	public final PriceAwareViewHolder holder;

	public IntransigentQuantityWatcher(PriceAwareViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void afterTextChanged(Editable theText) {
		// Empty or non-digit text leaves the multiplier alone. A digit string beyond int range
		// also leaves it alone.
		if (theText != null && theText.length() > 0 && TextUtils.isDigitsOnly(theText)) {
			try {
				holder.setQuantityMultiplier(Integer.parseInt(theText.toString()));
			} catch (NumberFormatException e) {
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence curText, int start, int count, int after) {
	}

	@Override
	public boolean equals(Object maybeSame) {
		// Any two instances are equal, whatever holder they carry. A lookup by equals, as in
		// removeTextChangedListener before re-adding, therefore matches an earlier watcher.
		return maybeSame != null && maybeSame.getClass().equals(IntransigentQuantityWatcher.class);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
