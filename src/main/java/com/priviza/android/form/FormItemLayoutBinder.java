/*
 * A deprecated binder for FormItemLayout views that binds nothing: both onBind forms only cast the
 * view and return true.
 */
package com.priviza.android.form;

import android.database.Cursor;
import android.view.View;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.FieldAwareBinder;
import com.priviza.android.model.ViewInfo;

@Deprecated
public class FormItemLayoutBinder implements Binder, FieldAwareBinder {
	@Override
	public boolean onBind(View view, ViewInfo viewInfo, Cursor data) {
		// The cast's only effect is a ClassCastException when the view is not a FormItemLayout.
		FormItemLayout itemLay = (FormItemLayout) view;
		return true;
	}
	
	@Override
	@Deprecated
	public boolean onBind(View view, ViewInfo viewInfo, Cursor data, FieldInput fieldInput) {
		FormItemLayout itemLay = (FormItemLayout) view;
		return true;
	}
}
