/*
 * Content-provider action that, in its background step, first republishes any data it already
 * holds and then queries its configured URI with the bound text view's contents added as a
 * promo_code query parameter.
 */
package com.mellatra.android.basket;

import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.ContentProviderAction;
import com.priviza.android.action.Event;
import com.priviza.android.bind.BindView;
import com.priviza.android.bind.BindingClass;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.net.DataAccessor;

@BindingClass
public class PromoCodeProviderAction extends ContentProviderAction {

    @BindView
    public TextView text;

    @Override
    public Cursor doOperationInBackground(Event event) {
        ResolverProxy resolver = ViewGroupUtilsApi14.create(event.getContext());

        DataAccessor existingAccessor = getData();

        if (existingAccessor != null) {
            // The held result is published before the query below runs, so it reaches onDataReady
            // ahead of the fresh cursor.
            onDataReady(ViewGroupUtilsApi14.fromDataReader(existingAccessor, true));
        }

        Uri uri = getParsedUri();

        // With no bound view or null text the URI is queried unchanged; an empty text still adds
        // promo_code with an empty value.
        if (text != null) {
            CharSequence textSequence = text.getText();

            if (textSequence != null) {
                // Pass the entered promo code along as a query parameter.
                uri = uri.buildUpon().appendQueryParameter("promo_code", textSequence.toString()).build();
            }
        }

        return resolver.query(uri);
    }
}
