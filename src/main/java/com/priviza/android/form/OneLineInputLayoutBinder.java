/*
 * Binds a OneLineInputLayout to the current cursor row through FormItemReader: editability,
 * analytics data, label, validation, keyboard type, data type and value. The value comes from the
 * reader when there is no input or the input is empty, and otherwise from the FieldInput. The
 * input's staged value is captured first and put back at the end, because setting the value clears
 * it.
 */
package com.priviza.android.form;

import android.database.Cursor;
import android.text.InputType;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.FieldAwareBinder;
import com.priviza.android.form.validation.Validator;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;

public class OneLineInputLayoutBinder implements Binder, FieldAwareBinder
{
	@Override
	public boolean onBind(View view, ViewInfo viewInfo, Cursor cursor)
	{
		// With no FieldInput the view's input is cleared and the reader's value is shown.
		return onBind((OneLineInputLayout)view, viewInfo, cursor, null);
	}

	@Override
	public boolean onBind(View view, ViewInfo viewInfo, Cursor cursor, FieldInput input)
	{
		return onBind((OneLineInputLayout)view, viewInfo, cursor, input);
	}

	public boolean onBind(OneLineInputLayout view, ViewInfo viewInfo, Cursor cursor, FieldInput input)
	{
		FormItemReader reader = new FormItemReader(cursor);
		view.setMayRequestAttention(reader.isEditable());
		view.setFormDataFromReader(reader);

		view.setLabel(reader.getLabel());
		String type = reader.getType();

		// Binding may overwrite the staged value, so it is restored at the end
		Object stagedValue = (input != null) ? input.getStagedValue() : null;

		String rule = reader.getValidation();
		String message = reader.getValidationMessage();

		DataAccessor dataValidationRule = reader.getValidators();

		FormValidation validation = null;

		// If viewInfo already carries a FormValidation, an instance of that same class is
		// requested; a plain FormValidation is used when that yields nothing.
		Validator existingValidator = viewInfo.validator;
		if (existingValidator instanceof FormValidation)
		{
			FormValidation formValidation = (FormValidation)existingValidator;
			validation = (FormValidation)ViewGroupUtilsApi14.newInstance(formValidation.getClass());
		}
		if (validation == null)
		{
			validation = new FormValidation<String>();
		}

		// JSON validator definitions compile from the accessor; otherwise the rule string and
		// message are used.
		if (dataValidationRule instanceof JSONDataAccessor)
		{
			JSONDataAccessor jsonValidation = (JSONDataAccessor)dataValidationRule;
			validation.compile(jsonValidation);
		}
		else
		{
			validation.compile(rule, message);
		}

		view.setValidation(validation);
		
		if (input != null && input.getName() != null)
		{
			// The validation is registered with the input under its name's hash, together with
			// this view.
			input.add(input.getName().hashCode(), validation, view);
		}

		// zip, numeric, phone, password and email set a keyboard type and become "text"; e.g.
		// "email" gets text class with the email variation and no suggestions. Any other type
		// keeps its name, so the staging watcher is not attached.
		switch(type)
		{
		case "zip":
		case "numeric":
			view.setInputType(InputType.TYPE_CLASS_NUMBER);
			type = "text";
			break;
		case "phone":
			view.setInputType(InputType.TYPE_CLASS_PHONE);
			type = "text";
			break;
		case "password":
			view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			type = "text";
			break;
		case "email":
			view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			type = "text";
			break;
		default:
			view.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			break;
		}

		view.setDataInputType(type);

		if (input == null || !input.hasValue())
		{
			if (input == null)
			{
				// Clears any input the view held before, since it would otherwise keep receiving
				// values.
				view.setFieldInput(null);
			}
	
			// An input without a value receives the reader's value through setValue, which clears
			// its staged text.
			view.setValue(reader.getValue(), reader.getDisplayValue());
		}
		else
		{
			view.setFieldInput(input);
		}

		view.setMayRequestAttention(reader.isEditable());
		
		// Restores the staged text only when the view really holds this input.
		if (input != null && stagedValue != null && input == view.getInput())
		{
			input.stageValue(stagedValue);
		}

		return true;
	}
}
