/*
 * Hides an item's row as soon as the basket marks it for deletion. It looks up the item's
 * "id_within_basket" in the adapter cursor's array data and hides the index it finds. The adapter
 * is held weakly, so this listener does not keep the adapter alive; once the adapter is collected,
 * marks are ignored.
 */
package com.priviza.extension.swipe;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorResult;
import com.priviza.extension.olo.basket.MarkedForDeletionListener;

import java.lang.ref.WeakReference;

public class HideMarkedItemsListener implements MarkedForDeletionListener
{
	public final WeakReference<DiscreetCellAdapter> adapterRef;

	public HideMarkedItemsListener(DiscreetCellAdapter adapter) {
		this.adapterRef = new WeakReference<>(adapter);
	}

	@Override
	public void onItemMarked(String itemId) {
		DiscreetCellAdapter adapter = adapterRef.get();
		if (adapter!=null) {
			Cursor cursor = adapter.getCursor();
			DataAccessor accessor = ViewGroupUtilsApi14.unwrapCursor(cursor);

			if (accessor!=null && accessor.isArray()) {
				DataAccessorResult result = accessor.findItem("id_within_basket", itemId);
				// A result with no accessor or with index -1 counts as not found, and nothing is
				// hidden.
				boolean viable = result!=null && result.accessor!=null && result.index!=-1;
				if (!viable) {
					result = null;
				}

				if (result!=null) {
					adapter.hideItem(result.index);
				}
			}
		}
	}
}
