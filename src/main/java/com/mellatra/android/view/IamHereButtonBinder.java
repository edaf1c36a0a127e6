/*
 * Sets a button's label from a stored value that it queries through a ResolverProxy under
 * authentication/store. A positive stored number puts the button into a disabled, grey "Confirmed"
 * state. Anything else shows the curbside_here_cta string.
 */
package com.mellatra.android.view;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.BinderWithArguments;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.model.ViewInfo;
import com.mellatra.android.R;

public class IamHereButtonBinder implements Binder<TextView>, BinderWithArguments<TextView> {

    @Override
    public boolean onBind(TextView view, ViewInfo viewInfo, Cursor data) {
        // Delegates with no arguments but returns false, unlike the four-argument form, which
        // always returns true.
        onBind(view, viewInfo, data, null);
        return false;
    }

    @Override
    public boolean onBind(TextView view, ViewInfo viewInfo, Cursor data, Bundle args) {
        Context context = view.getContext();
        ResolverProxy proxy = ViewGroupUtilsApi14.create(context);
        Uri storageUri = proxy.makeUri("authentication/store");
        // The key is built as basket_im_here, and only the value column of the first row is read.
        Cursor cursor = proxy.query(storageUri.buildUpon().appendQueryParameter("key", "basket" + "_" + "im_here").build());
        String impliedArrivalTimeStr = null;
        if(cursor.moveToFirst()){
            impliedArrivalTimeStr = cursor.getString(cursor.getColumnIndex("value"));
        }
        // The cursor is closed before parsing, so the parse never holds it open.
        cursor.close();
        // A missing row leaves the string null and the time 0, which selects the default label.
        // For example, a stored "42" gives 42 and the confirmed state. Non-numeric text makes
        // parseLong throw NumberFormatException out of onBind.
        long impliedArrivalTime = impliedArrivalTimeStr != null ? Long.parseLong(impliedArrivalTimeStr) : 0;
        if(impliedArrivalTime > 0) {
            view.setText("Confirmed");
            view.setEnabled(false);
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.search_grey_text_color));
        } else {
            view.setText(view.getContext().getString(R.string.curbside_here_cta));
        }
        return true;
    }
}
