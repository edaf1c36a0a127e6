/*
 * A dialog action that sends a POST with an empty body. On foreground success it asks for a data
 * reload before the parent's success handling runs.
 */
package com.mellatra.android.basket;

import android.database.Cursor;

import com.priviza.android.action.ChainCompatibleDialogAction;
import com.priviza.android.action.Event;
import com.priviza.android.net.StringDataAccessor;
import com.priviza.android.util.Alias;

import java.util.List;

public class OrderAction extends ChainCompatibleDialogAction {
    public OrderAction() {
        super();

        setRequestMethod("POST");
        setData(new StringDataAccessor.EmptyAccess());
    }
    @Override
    public void onForegroundSuccess(Event forEvent, Cursor data) {
        // The reload request comes before the parent's success handling.
        requestDataReload( forEvent );
        super.onForegroundSuccess(forEvent, data);
    }

    /**
     * The empty body leaves the alias list exactly as it is passed in.
     */
    @Override
    public void makeAnyLastChangesTo(List<Alias> aliases) {

    }
}
