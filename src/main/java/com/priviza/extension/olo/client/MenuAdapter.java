package com.priviza.extension.olo.client;

import android.database.Cursor;

import com.priviza.android.cell.CellListFragment;

/**
 * Adapter whose stable item IDs come from the cursor's "id" column.
 */
public class MenuAdapter extends CellListFragment.HomogeneousAdapter {

	public MenuAdapter() {
		setHasStableIds(true);
	}

	@Override
	public long getItemId(int position) {
		Cursor c = getCursor();
		// This moves the shared cursor. The position must be in range, and an "id" column must
		// exist, or getColumnIndex returns -1.
		c.moveToPosition(position);
		return c.getLong(c.getColumnIndex("id"));
	}
}
