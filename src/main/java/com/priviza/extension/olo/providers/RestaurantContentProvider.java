/*
 * Keeps all DataContentProvider behavior; its delete override only forwards the call unchanged to
 * the base class.
 */
package com.priviza.extension.olo.providers;

import android.net.Uri;

import com.priviza.android.content.DataContentProvider;

public class RestaurantContentProvider extends DataContentProvider {
    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        return super.delete(uri, where, selectionArgs);
    }
}
