/*
 * Guards one current BasketState, which starts at INIT and returns to it on reset: no basket or
 * order, type SOURCE, nothing pending, no validation scheduled. Each change reads currentState,
 * copies the fields it keeps into a new BasketState and publishes it through moveToState, so
 * readers of the volatile field only ever see whole states. Calls must come in order: a pending
 * restaurant id before a basket id, and an existing order allows only a DESCENDANT basket.
 */
package com.priviza.extension.olo.states;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.state.ImmutableState;
import com.priviza.android.state.StateMachine;

public class BasketStateMachine implements StateMachine {
    ///////////////////////////////////////////////////////////////////////////
    // Constants
    ///////////////////////////////////////////////////////////////////////////
    public static final BasketState INIT = new BasketState(null, null, BasketType.SOURCE, null, null, null, false);

    ///////////////////////////////////////////////////////////////////////////
    // Internal State
    ///////////////////////////////////////////////////////////////////////////
    public volatile BasketState currentState = INIT;

    ///////////////////////////////////////////////////////////////////////////
    // StateMachine Requirements
    ///////////////////////////////////////////////////////////////////////////
    @Override public ImmutableState getCurrentState() {
        return currentState;
    }

    /**
     * Setters are synchronized on the same machine and call this while holding the lock; Java
     * monitors are reentrant, so that does not block.
     */
    public synchronized void moveToState(BasketState newState) {
        currentState = newState;
    }

    @Override public void reset() {
        moveToState(INIT);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Our stuff
    ///////////////////////////////////////////////////////////////////////////
    public synchronized void setOrder(DataAccessor newlyOrdered) {
        // A null order clears both the order and pendingOrderId and keeps every other field.
        if (newlyOrdered == null) {
            BasketState current = currentState;
            moveToState(new BasketState(current.basket, null, current.basketType, current.pendingBasketId, current.pendingRestaurantId, null, current.hasScheduledValidation));
        } else {
            BasketState current = currentState;
            // A new order forces type SOURCE and stores its id field as pendingOrderId, so
            // hasOrder becomes true.
            moveToState(new BasketState(current.basket, newlyOrdered, BasketType.SOURCE, current.pendingBasketId,
                    current.pendingRestaurantId, newlyOrdered.getAsString("id"), current.hasScheduledValidation));
        }
    }

    public synchronized void setPendingBasketId(/*@Pending*/String basketId, BasketType basketType) {
        // Null clears only the pending basket id, with no restaurant or order checks.
        if (basketId == null) {
            BasketState current = currentState;
            moveToState(new BasketState(current.basket, current.order, current.basketType, null, current.pendingRestaurantId, current.pendingOrderId, current.hasScheduledValidation));
        } else {
            // Only pendingRestaurantId is checked, so setPendingRestaurantId must have run first.
            if (currentState.pendingRestaurantId == null) throw new IllegalStateException("Restaurant id must be known _before_ recording basket id");
            // With an order present, only DESCENDANT is accepted, and only when neither a basket
            // nor a pending basket id exists; an order plus SOURCE throws.
            if (currentState.hasOrder()) {
                if (basketType == BasketType.DESCENDANT) {
                    if (currentState.basket != null || currentState.pendingBasketId != null) throw new IllegalStateException("Please explicitly remove existing basket before setting a new one");

                    BasketState current = currentState;
                    moveToState(new BasketState(current.basket, current.order, BasketType.DESCENDANT, basketId, current.pendingRestaurantId, current.pendingOrderId, current.hasScheduledValidation));
                } else {
                    throw new IllegalStateException("Please remove current order before recording a new basket id");
                }
            } else {
                // Without an order any type is accepted, an earlier pending id is overwritten and
                // the loaded basket is kept.
                BasketState current = currentState;
                moveToState(new BasketState(current.basket, current.order, basketType, basketId, current.pendingRestaurantId, current.pendingOrderId, current.hasScheduledValidation));
            }
        }
    }

    public synchronized void setPendingOrderId(/*@Pending*/String orderId) {
        // Takes null as well, which clears the pending order id; no checks are made.
        BasketState current = currentState;
        moveToState(new BasketState(current.basket, current.order, current.basketType, current.pendingBasketId, current.pendingRestaurantId, orderId, current.hasScheduledValidation));
    }

    public synchronized void keepJustTheIds() {
        if (currentState.basket == null && currentState.pendingBasketId == null) throw new IllegalStateException("Without a basket, this function is irrelevant.");
        // Both ids are read through ViewGroupUtilsApi14 from the whole state and must be non-null,
        // together with hasScheduledValidation, or the call throws before anything changes.
        String restaurantId = ViewGroupUtilsApi14.getVendorId(currentState);
        String basketId = ViewGroupUtilsApi14.getBasketId(currentState);
        if (!currentState.hasScheduledValidation || restaurantId == null || basketId == null) throw new IllegalStateException("Validation must be scheduled before-hand.");
        BasketState current = currentState;

        // Scrub out the basket, but leave its id in place.
        moveToState(new BasketState(null, current.order, current.basketType, basketId, restaurantId, current.pendingOrderId, current.hasScheduledValidation));
    }

    public synchronized void setPendingRestaurantId(String restaurantId) {
            // restaurantId must be non-null because equals is called on it; an unchanged id makes
            // no new state, and a changed one leaves any pending basket id in place.
            if (!restaurantId.equals(currentState.pendingRestaurantId)) {
                BasketState current = currentState;
                moveToState(new BasketState(current.basket, current.order, current.basketType, current.pendingBasketId, restaurantId, current.pendingOrderId, current.hasScheduledValidation));
            }
        }
}
