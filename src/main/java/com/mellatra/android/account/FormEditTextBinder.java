/*
 * Configures a form EditText from its cursor row. The item type sets the keyboard input type, and
 * validation rules become a ViewFormValidation attached to the field input. The label goes to the
 * enclosing TextInputLayout or to the EditText's own hint, and a watcher records edits into the
 * field input. Validation is wired only when a field input is given, and real-time rules are
 * checked as the user types.
 */
package com.mellatra.android.account;

import android.database.Cursor;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.form.FieldInput;
import com.priviza.android.form.FormItemReader;
import com.priviza.android.form.TextInputLayoutUtil;
import com.priviza.android.form.validation.Validator;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.util.StringUtil;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.R;

@SuppressWarnings("WeakerAccess")
public final class FormEditTextBinder extends FormItemBinder<EditText> {

	/**
	 * True only when there is a usable single rule or at least one validator, and a field input
	 * exists to attach it to.
	 */
	private boolean hasValidation(@Nullable FieldInput fieldInput, @Nullable String validation, @NonNull DataAccessor validations) {
		return (StringUtil.isUsable(validation)
				  || validations.size() > 0)
				&& fieldInput != null;
	}

	@Override public boolean onBind(@NonNull EditText boundView, @NonNull ViewInfo info, @NonNull Cursor cursor, @Nullable FieldInput fieldInput) {
		FormItemReader fr = new FormItemReader(cursor);

		String type = fr.getType();
		switch (type) {
			case "text":
				// Adds the no-suggestions flag to the existing input type; password, numeric and
				// email replace the input type outright.
				boundView.setInputType(boundView.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				break;
			case "password":
				boundView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				break;
			case "numeric":
				boundView.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			case "phone":
				int mask = InputType.TYPE_CLASS_PHONE | InputType.TYPE_CLASS_TEXT;
				// Applies the phone class and formatter only when those bits are missing, so
				// binding the same view again does not add a second
				// PhoneNumberFormattingTextWatcher.
				if ((boundView.getInputType() & mask) != mask) {
					boundView.setInputType(boundView.getInputType() | mask);
					boundView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
				}
				break;
			case "email":
				boundView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				break;
			// Date and unknown types keep the view's current input type.
			case "date":
		}

		boolean realTime = fr.getBoolean("validation_real_time");
		String validation = fr.getValidation();
		String message = fr.getValidationMessage();
		DataAccessor validations = fr.getValidators();

		ViewFormValidation viewFormValidation = null;
		if (hasValidation(fieldInput, validation, validations)) {
			if (realTime) {
				viewFormValidation = new RealTimeFormValidation();
			} else {
				viewFormValidation = new ViewFormValidation();
			}

			// A JSON validator list takes precedence; otherwise the single rule and its message
			// are compiled.
			if (validations instanceof JSONDataAccessor) {
				viewFormValidation.compile((JSONDataAccessor)validations);
			} else {
				viewFormValidation.compile(validation, message);
			}

			fieldInput.addTarget(boundView, viewFormValidation);
		}

		TextInputLayout textInputLayout = ViewGroupUtilsApi14.getFirstAncestorOfType(boundView, TextInputLayout.class);
		if (textInputLayout != null) {
			textInputLayout.setHint(fr.getLabel());
			// The visibility toggle is enabled only for password fields, so rebinding the view as
			// another type turns it off.
			textInputLayout.setPasswordVisibilityToggleEnabled(type.equals("password"));

			// Show validation messages on the layout and keep its helper text out of accessibility.
			if (viewFormValidation != null) {
				viewFormValidation.showErrorsOnTextInputLayout();
			}

			textInputLayout.setTextInputAccessibilityDelegate(new TextInputLayoutUtil.HelperTextAccessibilityDelegate(textInputLayout));
			View helperTextView = textInputLayout.findViewById(R.id.textinput_helper_text);
			if (helperTextView != null) {
				helperTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			}
		} else {
			// Without a TextInputLayout ancestor, the label becomes the EditText's hint.
			boundView.setHint(fr.getLabel());
		}

		RecordInFieldInputWatcher textWatcher = new RecordInFieldInputWatcher(textInputLayout, boundView, fieldInput) {

			// While the user types, a failed check does not move focus to this field.
			@Override public void onBeforeValidation(@NonNull Validator validator) {
				if (validator instanceof ViewFormValidation) {
					((ViewFormValidation)validator).setShouldFocusIfInvalid(false);
				}
			}
		};

		boundView.removeTextChangedListener(textWatcher);
		boundView.addTextChangedListener(textWatcher);

		if (viewFormValidation != null  &&  realTime) {
			textWatcher.notifyInRealTime(viewFormValidation);
		}

		return false;
	}
}
