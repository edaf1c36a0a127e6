/*
 * Binds a RecyclerView form item by borrowing the cell layout of another page, resolved through
 * AnotherPageBinder, and checking cells against the field input.
 */
package com.mellatra.android.account;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.priviza.android.common.bindings.AnotherPageBinder;
import com.priviza.android.form.FieldInput;
import com.priviza.android.model.AdapterViewInfo;
import com.priviza.android.model.Page;
import com.priviza.android.model.ViewInfo;
import com.mellatra.android.cell.CheckableListBinder;

/* Binds a form field to a checkable list whose cells come from the target page; the checked values are stored comma-separated. */
public final class FormRecyclerViewBinder extends FormItemBinder<RecyclerView> {

	public AnotherPageBinder delegation = new AnotherPageBinder();

	public FormRecyclerViewBinder() {
	}

	@Override public boolean onBind(@NonNull RecyclerView boundView, @NonNull ViewInfo targetInfo, @NonNull Cursor cursor, @Nullable FieldInput fieldInput) {
		// The view is shown on every bind, even when no target page is found and the list is left
		// unconfigured.
		boundView.setVisibility(View.VISIBLE);

		if (fieldInput != null) {
			fieldInput.setIsStringValue(true);
			fieldInput.setSeparator(",");
		}

		Context context = boundView.getContext();
		Page targetPage = delegation.obtainTargetPage(context, targetInfo);

		// Both conditions are needed: setup writes AdapterViewInfo fields and reads the target
		// page's cells.
		if (targetInfo instanceof AdapterViewInfo  &&  targetPage != null) {
			AdapterViewInfo adapterViewInfo = (AdapterViewInfo)targetInfo;

			adapterViewInfo.recyclerViewConfigurator = new CheckableListBinder.CheckableListConfigurator(fieldInput);

			// Wraps the target page's cells info in a new Page.CellsInfo. The same cursor is
			// passed as both data sources, starting at its current row, with fresh empty
			// arguments.
			adapterViewInfo.cellsInfo = new Page.CellsInfo(targetPage.getCellsInfo());
			adapterViewInfo.setupRecyclerView(boundView, cursor, cursor, cursor.getPosition(), new Bundle(), null);
		}

		return false;
	}
}
