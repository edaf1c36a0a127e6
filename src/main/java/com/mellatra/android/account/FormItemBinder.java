/*
 * Base for form binders. The three-argument bind forwards to the field-aware four-argument version
 * with a null field input, so subclasses implement only the latter and must handle a missing field
 * input.
 */
package com.mellatra.android.account;

import android.database.Cursor;
import android.view.View;

import androidx.annotation.NonNull;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.FieldAwareBinder;
import com.priviza.android.form.FieldInput;
import com.priviza.android.model.ViewInfo;

/**
 * Base binder for form items; binding without a field input passes null.
 */
public abstract class FormItemBinder<Widget extends View> implements Binder<Widget>, FieldAwareBinder<Widget> {

	public FormItemBinder() {
	}

	public boolean onBind(@SuppressWarnings("NullableProblems") @NonNull Widget boundView, @SuppressWarnings("NullableProblems") @NonNull ViewInfo targetInfo, @NonNull Cursor cursor) {
		return onBind(boundView, targetInfo, cursor, null);
	}

	@Override public abstract boolean onBind(Widget boundView, ViewInfo targetInfo, Cursor cursor, FieldInput fieldInput);
}
