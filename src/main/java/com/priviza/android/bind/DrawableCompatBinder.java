/*
 * Sets an ImageView's drawable from a resource name read from the state column named by the view
 * info. An empty name, or a name that resolves to id 0, leaves the image unchanged. The binder
 * returns true in every case.
 */
package com.priviza.android.bind;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.model.ViewInfo;

public class DrawableCompatBinder implements Binder {

    @Override
    public boolean onBind(View view, ViewInfo viewInfo, Cursor state) {
        ImageView imageView = (ImageView) view;

        int columnIndex = state.getColumnIndex(viewInfo.name);
        String resourceName = state.getString(columnIndex);
        if (!TextUtils.isEmpty(resourceName)) {
            int resourceId = ViewGroupUtilsApi14.resolveResource(imageView.getContext(), resourceName);
            if (resourceId != 0) {
                imageView.setImageDrawable(AppCompatResources.getDrawable(imageView.getContext(), resourceId));
            }
        }
        return true;
    }
}
