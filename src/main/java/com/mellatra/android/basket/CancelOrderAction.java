/*
 * After an order action succeeds, the basket's user state is cleared before the dialog registered
 * under this class's name is shown.
 */
package com.mellatra.android.basket;

import android.database.Cursor;

import com.priviza.android.action.Event;
import com.priviza.android.dialog.DialogFactory;
import com.priviza.extension.olo.basket.BasketManager;

public class CancelOrderAction
        extends OrderAction
{
    @Override
    public void onForegroundSuccess(Event event, Cursor result)
    {
        BasketManager.getInstance().removeUserState();

        DialogFactory.show(event.getContext(), CancelOrderAction.class.getName());
    }
}
