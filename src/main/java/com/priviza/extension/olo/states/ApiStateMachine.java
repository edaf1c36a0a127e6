/*
 * Holds the current ApiState in a volatile field, which starts at INIT with both values null and
 * returns to it on reset. A change never edits a state: setPromoCode reads the current state,
 * builds a new ApiState with the given promo code and the old notification order id, and writes
 * that in place of the old one.
 */
package com.priviza.extension.olo.states;

import com.priviza.android.state.ImmutableState;
import com.priviza.android.state.StateMachine;

public class ApiStateMachine implements StateMachine {
    ///////////////////////////////////////////////////////////////////////////
    // Constants
    ///////////////////////////////////////////////////////////////////////////
    public static final ApiState INIT = new ApiState(null, null);

    ///////////////////////////////////////////////////////////////////////////
    // Internal State
    ///////////////////////////////////////////////////////////////////////////
    public volatile ApiState currentState = INIT;

    ///////////////////////////////////////////////////////////////////////////
    // StateMachine Requirements
    ///////////////////////////////////////////////////////////////////////////
    @Override public ImmutableState getCurrentState() {
        return currentState;
    }

    @Override public void reset() {
        currentState = INIT;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Our stuff
    ///////////////////////////////////////////////////////////////////////////
    public void setPromoCode(String promoCode) {
        if (promoCode == null) {
            // The state is read once into a local so the copied order id comes from a single
            // snapshot.
            ApiState current = currentState;
            currentState = new ApiState(null, current.notificationOrderId);
        } else {
            ApiState current = currentState;
            currentState = new ApiState(promoCode, current.notificationOrderId);
        }
    }
}
