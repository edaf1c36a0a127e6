/*
 * Immutable snapshot of basket progress: the loaded basket and order, the basket type, pending
 * basket, restaurant and order ids, and whether validation is scheduled. Every field is final, so
 * each transition builds a new instance.
 */
package com.priviza.extension.olo.states;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.state.ImmutableState;

public final class BasketState implements ImmutableState {
    public final DataAccessor basket;
    public final DataAccessor order;
    public final String/*@Pending*/pendingBasketId;
    public final String/*@Pending*/pendingRestaurantId;
    public final String/*@Pending*/pendingOrderId;
    public final boolean hasScheduledValidation;
    public final BasketType basketType;

    /**
     * basketType comes third here, after order, unlike the field order.
     */
    public BasketState(DataAccessor basket, DataAccessor order, BasketType basketType, String pendingBasketId, String pendingRestaurantId, String pendingOrderId, boolean hasScheduledValidation) {
        this.basket = basket;
        this.order = order;
        this.basketType = basketType;
        this.pendingBasketId = pendingBasketId;
        this.pendingRestaurantId = pendingRestaurantId;
        this.pendingOrderId = pendingOrderId;
        this.hasScheduledValidation = hasScheduledValidation;
    }

    /**
     * An order counts as present once either the loaded order or only its pending id is known.
     */
    public boolean hasOrder() {
        return order != null || pendingOrderId != null;
    }
}
