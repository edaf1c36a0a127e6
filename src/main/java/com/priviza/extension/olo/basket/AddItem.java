package com.priviza.extension.olo.basket;

import android.app.Activity;
import android.database.Cursor;

import com.priviza.android.action.Event;

/**
 * Puts a product into the basket. On success the activity hears of it when it is a
 * {@link Listener}.
 */
public class AddItem extends BasketAction {

    /**
     * Implemented by screens that show the basket, to react to an item being added.
     */
    public interface Listener {
        /**
         * The basket has one more item; update what shows the basket.
         */
        void onItemAdded();

        /**
         * Announce the new basket to accessibility services right away.
         */
        void onItemAddedForAccessibility();
    }

    @Override
    public void onForegroundSuccess(Event event, Cursor data) {
        super.onForegroundSuccess(event, data);

        Activity activity = event.getActivity();
        if (data != null && activity instanceof Listener) {
            Listener listener = (Listener) activity;
            listener.onItemAdded();
            listener.onItemAddedForAccessibility();
        }
    }
}
