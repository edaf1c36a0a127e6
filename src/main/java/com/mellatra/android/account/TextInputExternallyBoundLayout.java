/*
 * An externally bound account form field with the secretive style. After inflation it finds its
 * text frame. When a field input arrives, it applies an account id override chosen by field name.
 * Each label is copied into the frame's hint, and the unmasking decision is left to
 * AccountFormSecuritySnapshot.
 */
package com.mellatra.android.account;

import android.content.Context;
import android.util.AttributeSet;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.form.ExternallyBoundInputLayout;
import com.priviza.android.form.FieldInput;
import com.priviza.android.form.TextFrameLayout;
import com.mellatra.android.R;

public class TextInputExternallyBoundLayout extends ExternallyBoundInputLayout {
	public TextFrameLayout textFrame;

	@Override public void selfInflate(Context context, AttributeSet attrs) {
		super.selfInflate(context, attrs);
		textFrame = findViewById(R.id.text);
	}

	@Override public void setFieldInput(FieldInput input) {
		if (input != null) {
			// The override is applied before the superclass receives the input. A null input keeps
			// the previous idOverride.
			idOverride = AccountIdOverrideUtil.getOverride(input.getName());
			applyOverride();
		}
		super.setFieldInput(input);
	}

	@Override public void setLabel(String text) {
		super.setLabel(text);
		// The hint is skipped if selfInflate found no text frame.
		if (textFrame != null) {
			ViewGroupUtilsApi14.propagateTextInputLayoutHint(textFrame, text);
		}
	}

	@Override public boolean shouldUnmaskTransportText(String name) {
		return AccountFormSecuritySnapshot.shouldUnmask(name);
	}

	public TextInputExternallyBoundLayout(Context context) { super(context); }

	public TextInputExternallyBoundLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0, com.mellatra.android.auth.R.style.AccountFieldInput_Secretive);
	}
}
