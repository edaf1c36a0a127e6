/*
 * Sets a view's content description from its ViewInfo and offers the cost, formatted as currency,
 * under displayCost. The raw cost is looked up across the parent, argument and published-field
 * cursors. It is formatted through MoneyBinder into a one-row map cursor, which is handed to the
 * description lookup together with the other cursors and then closed.
 */
package com.mellatra.android.view;

import android.database.Cursor;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.model.ViewInfo;
import com.priviza.android.util.MapCursor;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.CursorUtilEx;

public final class AddDescriptionBinder extends DescriptionBinder {
    public final MoneyBinder moneyBinder = new MoneyBinder();
    public static final String KEY_COST = "displayCost";

    private Cursor createFormattedCostCursor(final View view, final String value) {
        if (StringUtil.isUsable(value)) {
            try {
                final Cursor mapCursor = MapCursor.create(
                        ViewGroupUtilsApi14.newObjectMap(KEY_COST, moneyBinder.formatAsCurrency(view, value)));
                if (mapCursor != null) {
                    // A new cursor sits before its first row, so moving to it lets readers get the
                    // formatted cost without positioning it themselves.
                    mapCursor.moveToFirst();
                }
                return mapCursor;
            } catch (final Exception ignored) {
                // The cost could not be formatted; no cost cursor is supplied
            }
        }
        return null;
    }

    @Override
    public void bindDescription(final View view, final ViewInfo viewInfo, final Cursor parentCursor, final Cursor arguments, final Cursor publishedFields) {
        final String cost = ViewGroupUtilsApi14.getValue(KEY_COST, parentCursor, arguments, publishedFields);
        final Cursor costCursor = createFormattedCostCursor(view, cost);
        // costCursor is null when the cost is missing or could not be formatted; the other three
        // cursors still supply values.
        final CharSequence blurb = viewInfo.getValue(costCursor, parentCursor, arguments, publishedFields);
        view.setContentDescription(blurb);
        CursorUtilEx.closeQuietly(costCursor);
    }
}
