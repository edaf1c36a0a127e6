/*
 * Reuses MoneyBinder's currency formatting and puts a string resource and a space in front of it.
 */
package com.mellatra.android.view;

import android.view.View;

public class TextWithMoneyBinder extends MoneyBinder {
    public int prefixText;

    /**
     * The prefix is a string resource id, resolved against the view's resources each time a value
     * is formatted.
     */
    public TextWithMoneyBinder(int prefix) {
        this.prefixText = prefix;
    }

    public String formatAsCurrency(View view, String value) {
        StringBuilder sb = new StringBuilder();
        sb.append(view.getResources().getString(this.prefixText));
        sb.append(" ");
        sb.append(super.formatAsCurrency(view, value));
        return sb.toString();
    }
}
