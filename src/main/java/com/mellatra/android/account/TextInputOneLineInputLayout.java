/*
 * A one-line account form field that keeps the text frame's hint equal to its label and controls
 * whether edits are recorded on focus loss. During inflation, a DualWrapperTextFrame's current
 * focus-loss setting is saved as the default. setFieldInput first applies the account id override,
 * then hands the input to the superclass. After that it turns recording off for a null input and
 * restores the saved default otherwise.
 */
package com.mellatra.android.account;

import android.content.Context;
import android.util.AttributeSet;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.form.FieldInput;
import com.priviza.android.form.OneLineInputLayout;
import com.priviza.android.form.TextFrameLayout;
import com.mellatra.android.R;

public class TextInputOneLineInputLayout extends OneLineInputLayout {
	/**
	 * This is read only in selfInflate and stays false when the frame is not a
	 * DualWrapperTextFrame.
	 */
	public boolean onFocusLossRecordEditsByDefault;
	public TextFrameLayout textFrame;

	@Override public void selfInflate(Context context, AttributeSet attrs) {
		super.selfInflate(context, attrs);
		textFrame = findViewById(R.id.text);
		if (textFrame instanceof DualWrapperTextFrame) {
			onFocusLossRecordEditsByDefault = ((DualWrapperTextFrame) textFrame).getOnFocusLossRecordEdits();
		}
	}

	@Override public void setFieldInput(FieldInput input) {
		if (input != null) {
			idOverride = AccountIdOverrideUtil.getOverride(input.getName());
			applyOverride();
		}
		super.setFieldInput(input);
		// The frame is adjusted after super.setFieldInput, so clearing the input also stops
		// focus-loss recording. A later non-null input brings back the inflation-time value.
		if (textFrame instanceof DualWrapperTextFrame) {
			if (input == null) {
				((DualWrapperTextFrame) textFrame).setOnFocusLossRecordEdits(false);
			} else {
				((DualWrapperTextFrame) textFrame).setOnFocusLossRecordEdits(onFocusLossRecordEditsByDefault);
			}
		}
	}

	@Override public void setLabel(String text) {
		super.setLabel(text);
		if (textFrame != null) {
			ViewGroupUtilsApi14.propagateTextInputLayoutHint(textFrame, text);
		}
	}

	@Override public boolean shouldUnmaskTransportText(String name) {
		return AccountFormSecuritySnapshot.shouldUnmask(name);
	}

	public TextInputOneLineInputLayout(Context context) { super(context); }

	public TextInputOneLineInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0, com.mellatra.android.auth.R.style.AccountFieldInput_ConsolidatedLabel);
	}
}
