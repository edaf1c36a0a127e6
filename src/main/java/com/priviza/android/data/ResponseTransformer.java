package com.priviza.android.data;

import android.content.Context;
import android.net.Uri;

import com.priviza.android.net.DataAccessor;

/**
 * Rewrites the data a request returned before it is cached or bound.
 */
public interface ResponseTransformer {
    DataAccessor transformObject(Context context, Uri uri, DataAccessor accessor);
}
