/*
 * Describes a recycler view whose cells come from cellsInfo and whose setup is handed to a
 * replaceable RecyclerViewConfigurator.
 */
package com.priviza.android.model;

import android.database.Cursor;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.priviza.android.bind.RecyclerViewConfigurator;
import com.priviza.android.cell.CellAdapter;
import com.priviza.android.data.ResponseTransformer;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.util.JSONOperation;

public class AdapterViewInfo extends ViewInfo {

	/**
	 * <p>The cells shown by this view.
	 */
	public Page.CellsInfo cellsInfo = new Page.CellsInfo();

	public JSONOperation dataPath;

	public ResponseTransformer responseTransformer;

	/**
	 * The default builds a new CellAdapter sized by cellsInfo.maxSpan, registers the extra cursor,
	 * initializes and attaches the adapter, sets the form submitter, and swaps in the main cursor
	 * last.
	 */
	public RecyclerViewConfigurator recyclerViewConfigurator = (
			recyclerView, cursor, cellsInfo, additionalCursor, additionalStartingPosition, layout, formSubmitter) -> {
		CellAdapter cellAdapter;
		cellAdapter = new CellAdapter(cellsInfo.maxSpan);

		cellAdapter.addAdditionalCursor(additionalCursor, additionalStartingPosition);
		cellAdapter.initialize(recyclerView.getContext(), layout, cellsInfo);
		cellAdapter.setupView(recyclerView);
		cellAdapter.setFormSubmitter(formSubmitter);
		cellAdapter.swapCursor(cursor);
	};

	@Override
	public void finishInflating(Page page) {
		// Each cell passes its own layout, so a null layout stays null while an existing one gets
		// the page and finishes inflating; the null arguments leave the submitter and actions
		// unchanged.
		for (CellInfo cellInfo : cellsInfo.cells) {
			cellInfo.setLayoutIfNull(cellInfo.layout, page, null, null);
		}
	}

	public void setupRecyclerView(
			RecyclerView recyclerView, Cursor cursor, Cursor additionalCursor,
			int additionalStartingPosition, Bundle layout, FormSubmitter formSubmitter
	) {
		// Setup always goes through the field, so assigning another configurator changes every
		// later setup.
		recyclerViewConfigurator.onConfigure(
				recyclerView, cursor, cellsInfo, additionalCursor, additionalStartingPosition, layout,
				formSubmitter);
	}
}
