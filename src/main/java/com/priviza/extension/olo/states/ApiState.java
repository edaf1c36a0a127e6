/*
 * Immutable pair of an optional promo code and notification order id; any change builds a new
 * instance.
 */
package com.priviza.extension.olo.states;

import com.priviza.android.state.ImmutableState;

public final class ApiState implements ImmutableState {
    public final String promoCode;
    public final String notificationOrderId;

    public ApiState(String promo, String notification) {
        this.promoCode = promo;
        this.notificationOrderId = notification;
    }
}
