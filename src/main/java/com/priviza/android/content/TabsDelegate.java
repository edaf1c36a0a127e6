package com.priviza.android.content;

import android.net.Uri;

/**
 * Loads the sections of a page, one row per tab: the provider answers the "tabs" selection with
 * the page's sections.
 */
public class TabsDelegate extends DetailDelegate {
    public TabsDelegate(Uri uri) {
        super(uri);
    }

    @Override
    public String getSelection() {
        return "tabs";
    }
}
