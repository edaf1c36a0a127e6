/*
 * Uses R.xml.olo_menu as its spec resource and otherwise keeps DataContentProvider behavior, with
 * delete forwarded unchanged to the base class.
 */
package com.priviza.extension.olo.providers;

import android.net.Uri;

import com.priviza.android.content.DataContentProvider;
import com.mellatra.android.menu.R;

public class MenuContentProvider extends DataContentProvider {

    @Override
    public int getSpecResourceId() {
        return R.xml.olo_menu;
    }

    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        return super.delete(uri, where, selectionArgs);
    }
}
