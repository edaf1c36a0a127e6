package com.mellatra.android.util;

import android.view.View;

import androidx.annotation.PluralsRes;

/**
 * Announces a count to accessibility services (for example "3 suggestions available") whenever
 * the observed data changes to a different count.
 */
public class QuantityChangeObserver {

    /**
     * Supplies the current count, such as an adapter's item count.
     */
    public interface Quantity {
        int getQuantity();
    }

    public final View view;
    public final Quantity quantity;
    @PluralsRes
    public final int announcement;
    /**
     * The count last announced; -1 before the first announcement.
     */
    public int lastQuantity = -1;

    public QuantityChangeObserver(View view, Quantity quantity, @PluralsRes int announcement) {
        this.view = view;
        this.quantity = quantity;
        this.announcement = announcement;
    }

    public void onChanged() {
        int current = quantity.getQuantity();
        if (current != lastQuantity) {
            lastQuantity = current;
            view.announceForAccessibility(
                    view.getResources().getQuantityString(announcement, current, current));
        }
    }
}
