/*
 * A date or time account form field in the uneditable style. Its temporal behaviour comes from a
 * Temporal310Config built around this layout. Like the other account fields, it applies an id
 * override by field name before the superclass sees the input. It also mirrors each label into the
 * text frame's hint, keeping a copy in accessibilityLabel.
 */
package com.mellatra.android.account;

import android.content.Context;
import android.util.AttributeSet;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.form.FieldInput;
import com.priviza.android.form.TemporalConfig;
import com.priviza.android.form.TemporalInputLayout;
import com.priviza.android.form.TextFrameLayout;
import com.mellatra.android.R;

public class TextInputTemporalInputLayout extends TemporalInputLayout {
	/**
	 * This holds the last text passed to setLabel, including null, and is the exact value sent to
	 * the hint.
	 */
	public String accessibilityLabel;
	public TextFrameLayout textFrame;

	public boolean isDate() {
		return "date".equals(getDataInputType());
	}

	/*
	 * start super overrides
	 */
	@Override public TemporalConfig obtainTemporalConfig() {
		// A new config is built on every call, each tied to this layout.
		return new Temporal310Config(this);
	}

	@Override public void selfInflate(Context context, AttributeSet attrs) {
		super.selfInflate(context, attrs);
		textFrame = ((TextFrameLayout) findViewById(R.id.text));
	}

	/*
	 * start public API stuff
	 */
	@Override public void setFieldInput(FieldInput input) {
		if (input != null) {
			// A null input skips the override lookup and leaves idOverride unchanged.
			idOverride = AccountIdOverrideUtil.getOverride(input.getName());
			applyOverride();
		}
		super.setFieldInput(input);
	}

	@Override public void setLabel(String text) {
		super.setLabel(text);
		accessibilityLabel = text;
		if (textFrame != null) {
			ViewGroupUtilsApi14.propagateTextInputLayoutHint(textFrame, accessibilityLabel);
		}
	}

	@Override public boolean shouldUnmaskTransportText(String name) {
		return AccountFormSecuritySnapshot.shouldUnmask(name);
	}

	public TextInputTemporalInputLayout(Context context) { super(context); }

	public TextInputTemporalInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0, com.mellatra.android.auth.R.style.AccountFieldInput_Uneditable);
	}


}
