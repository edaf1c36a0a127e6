/*
 * Text frame that holds two TextInputLayouts, showing one while the frame is editable and the
 * other while it is not. It also offers accessors for the inherited onFocusLossRecordEdits flag.
 */
package com.mellatra.android.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.priviza.android.form.TextFrameLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.auth.R;

/**
 * Text frame that shows the inner text container while editable and the inner label container otherwise.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class DualWrapperTextFrame extends TextFrameLayout {

	public TextInputLayout innerLabelContainer;
	public TextInputLayout innerTextContainer;

	@SuppressWarnings("unused") public DualWrapperTextFrame(Context context) {
		super(context);
	}

	public boolean getOnFocusLossRecordEdits() {
		return(this.onFocusLossRecordEdits);
	}

	@Override public void selfInflate(@NonNull Context context, AttributeSet attrs) {
		super.selfInflate(context, attrs);
		// Both lookups run after the base inflation, and either field is left null when the layout
		// lacks that id.
		innerLabelContainer = findViewById(R.id.inner_label_container);
		innerTextContainer = findViewById(R.id.inner_text_container);
	}

	@Override public void setIsEditable(boolean isEditable) {
		super.setIsEditable(isEditable);

		// Uses INVISIBLE rather than GONE, so the hidden container keeps its space. For example,
		// setIsEditable(true) shows the text container and hides the label container.
		int labelVisibility = isEditable ? View.INVISIBLE : View.VISIBLE;
		int textVisibility = isEditable ? View.VISIBLE : View.INVISIBLE;

		// The null checks cover a container that is missing or has not yet been looked up.
		if (innerTextContainer != null) {
			innerTextContainer.setVisibility(textVisibility);
		}

		if (innerLabelContainer != null) {
			innerLabelContainer.setVisibility(labelVisibility);
		}
	}

	public void setOnFocusLossRecordEdits(boolean onFocusLossRecordEdits) {
		this.onFocusLossRecordEdits = onFocusLossRecordEdits;
	}

	@SuppressWarnings("unused") public DualWrapperTextFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
