/*
 * Serves basket data through DataContentProvider with two changes. A query with neither a
 * selection nor a Uri fragment is answered locally with a cursor built from the basket_id key and
 * BasketManager's current basket id, unless a calling_component parameter is present. Any
 * RuntimeException raised in query comes back as a SimpleErrorCursor instead of being thrown. When
 * a request result carries a payload but the base cursor is empty, the payload is wrapped in a
 * DataAccessorCursor that keeps the old cursor's extras.
 */
package com.priviza.extension.olo.providers;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.DataContentProvider;
import com.priviza.android.cursor.SimpleErrorCursor;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.basket.BasketManager;

public class BasketContentProvider extends DataContentProvider {
    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        return super.delete(uri, where, selectionArgs);
    }

    @Override
    public Cursor onCreateCursorForRequest(RequestResult<DataAccessor> result, Cursor cursor) {
        if (cursor != null && result != null) {
            DataAccessor payload = result.result;

            // Only an empty base cursor is replaced; a cursor with at least one row, or a null
            // payload, passes through unchanged.
            if (payload != null && cursor.getCount() < 1) {
                DataAccessorCursor dataAccessorCursor = new DataAccessorCursor(payload);

                Bundle extras = cursor.getExtras();
                if (extras != null) {
                    dataAccessorCursor.bundle.putAll(extras);
                }

                // The old cursor is closed here because only the wrapper goes back to the caller.
                cursor.close();
                cursor = dataAccessorCursor;
            }
        }

        return cursor;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        // The signal is not passed on; both overloads share the five-argument handling.
        return query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            if (uri.getFragment() == null && selection == null) {
                String called = uri.getQueryParameter("calling_component");
                // A usable calling_component value leads to this exception, which the catch below
                // turns into an error cursor.
                if (StringUtil.isUsable(called))
                    throw new IllegalArgumentException("No query 'selection' and no fragment on Uri " + uri + " - this is an unacceptable query.");
                return ViewGroupUtilsApi14.buildMap("basket_id", BasketManager.getInstance().getBasketId());
            }
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (RuntimeException e) {
            return new SimpleErrorCursor(e);
        }
    }
}
