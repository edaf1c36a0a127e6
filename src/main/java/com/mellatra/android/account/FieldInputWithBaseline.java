/*
 * Field input that remembers the value it was first staged with as a baseline, so isAtBaseline can
 * tell whether the current value still matches it.
 */
package com.mellatra.android.account;

import androidx.annotation.Nullable;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.form.FieldInput;

import java.util.concurrent.atomic.AtomicReference;

public class FieldInputWithBaseline extends FieldInput {

	public final static Object NOT_SET = new Object();
	public final AtomicReference<Object> baselineRef = new AtomicReference<>(NOT_SET);

	@SuppressWarnings("WeakerAccess")
	public final boolean isAtBaseline() {
		Object value = getValue();
		Object baseline = baselineRef.get();

		// Empty strings count as no value, so a cleared field and an empty baseline both read as
		// unset. With no baseline, every value counts as being at baseline.
		if ("".equals(value)) {
			value = null;
		}

		if ("".equals(baseline)) {
			baseline = NOT_SET;
		}

		return(baseline == NOT_SET
				|| ViewGroupUtilsApi14.areEqual(value, baseline));
	}

	@Override public void setDisplayValue(@Nullable String displayValue) {
		super.setDisplayValue(displayValue);
		stageValue(null);
	}

	@Override public void stageValue(@Nullable Object stagedValue) {
		if (baselineRef.get() == NOT_SET) {
			Object value = getValue();
			// On the first stage only, a non-empty current value wins over the staged one, both as
			// the baseline and as the value passed to super.
			if (value != null  &&  !"".equals(value)) {
				stagedValue = value;
			}

			// compareAndSet keeps whichever baseline was set first.
			baselineRef.compareAndSet(NOT_SET, stagedValue);
		}

		super.stageValue(stagedValue);
	}
}
