/*
 * A CursorLoader with no projection, selection arguments or sort order that passes its third
 * argument as the selection and carries a mutable attribute map.
 */
package com.priviza.android.content;

import android.content.Context;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import java.util.HashMap;
import java.util.Map;

public class AttributedCursorLoader extends CursorLoader {

    public Map<String, Object> attributes = new HashMap<>();

    public AttributedCursorLoader(Context context, Uri uri, String contentId) {
        super(context, uri, null, contentId, null, null);
    }

}
