/*
 * Loads a form template from the assets at the page URL and gets an accessor for it. It merges
 * that accessor through AccountFormMerger, using an OkRequestExecutor, the host_ssma string and
 * basic auth headers. It returns the result as a cursor positioned on its first row.
 */
package com.priviza.android.step;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.priviza.android.assets.AssetsRequest;
import com.priviza.android.form.AccountFormMerger;
import com.priviza.android.form.FormLoader;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.net.ThereIsNoResultAccessor;
import com.priviza.android.net.ok.OkRequestExecutor;
import com.mellatra.android.R;
import com.mellatra.android.auth.SSMARequestModifier;

public class FormTemplateLoader extends FormLoader {
    public FormTemplateLoader(Context context, Bundle arguments, int specId) {
        super(context, specId);
        this.arguments = arguments;
    }

    public final Bundle arguments;

    @Override
    public Cursor loadData() {
        Context context = getContext();
        RequestResult requestResult = AssetsRequest.loadFromAssets(
                context.getAssets(),
                bundle.getPage().getUrl());

        DataAccessor result;

        // An asset that fails to load yields a ThereIsNoResultAccessor, so the merge and cursor
        // steps still get an accessor.
        if (requestResult.hasSuccessResults()) {
            result = (DataAccessor) requestResult.result;
        } else {
            result = new ThereIsNoResultAccessor();
        }

        RequestExecutor requestExecutor = new OkRequestExecutor();
        requestExecutor.initialize(context);
        AccountFormMerger merger = new AccountFormMerger(
                context.getString(R.string.host_ssma),
                SSMARequestModifier.createBasicAuthHeaders(context));
        merger.merge(result, requestExecutor);

        DataAccessorCursor accessorCursor = new DataAccessorCursor(result);
        // Copies the caller's arguments, including the spec id and the action-name ids, into the
        // cursor's bundle.
        accessorCursor.bundle.putAll(arguments);
        // Moves to row 0 so the cursor does not start before the first row.
        accessorCursor.moveToFirst();

        return accessorCursor;
    }
}
