/*
 * Loads an image into an ImageView from a URL built by appending the cursor value, as an encoded
 * path, to an endpoint string resource named by the view info.
 */
package com.priviza.android.common.bindings;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;

public class EndpointBinder implements Binder {
    @Override
    public boolean onBind(View view, ViewInfo viewInfo, Cursor cursor) {
        // This is a simple ImageView binder. No support for view processing.
        // View should be modified only if meets the criteria.
        ImageView imageView = (ImageView) view;
        int endpointResId = viewInfo.srcResId;
        String endpointValue = viewInfo.getValue(cursor);
        Context context = imageView.getContext();
        // Binding needs both a positive resource id and a non-empty value; otherwise the view is
        // left untouched and false is returned. For example, an endpoint base and the value
        // x/y.png give base/x/y.png.
        boolean bound = endpointResId > 0 && !TextUtils.isEmpty(endpointValue);
        if (bound) {
            String endpoint = context.getString(endpointResId);
            Uri uri = Uri.parse(endpoint).buildUpon().appendEncodedPath(endpointValue).build();
            ImageChoiceBinder.loadImageInto(imageView, uri.toString());
        }
        return bound;
    }
}
