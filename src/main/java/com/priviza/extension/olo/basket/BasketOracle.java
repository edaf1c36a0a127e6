/*
 * Holds the shared basket information and the fraud state machine as static fields, and reads two
 * values from that information's state machines. One is the current basket's products as a list of
 * Bundles built by filterProductForFirebase. The other is the promo code from the API state.
 */
package com.priviza.extension.olo.basket;

import android.os.Bundle;

import com.priviza.android.state.StateMachine;
import com.priviza.extension.olo.states.ApiState;
import com.priviza.extension.olo.states.BasketState;
import com.priviza.extension.olo.states.FraudStateMachine;

import java.util.ArrayList;

/**
 * <p>Holds the shared basket information and the fraud state machine.
 * </p>
 */
public final class BasketOracle {
    public static final FraudStateMachine fraudStateMachine = new FraudStateMachine();
    public static SSInformation information = new SSInformation();

    public static ArrayList<Bundle> getCurrentProductsForFirebase() {
        StateMachine<BasketState> basketStateMachine = information.getStateMachine(BasketState.class);
        BasketState state = basketStateMachine.getCurrentState();
        SSInformation ssInformation = information;
        ArrayList<Bundle> products = new ArrayList<>();
        // There is no null check here, so the current basket must be non-null or this line throws
        // a NullPointerException.
        state.basket.getReader("products")
                .forEachItem(item -> ssInformation.filterProductForFirebase(state, products, item));
        return products;
    }

    public static String getPromoCode() {
        String promoCode = null;
        StateMachine<ApiState> apiState = information.getStateMachine(ApiState.class);
        if (apiState != null) {
            promoCode = apiState.getCurrentState().promoCode;
        }
        return promoCode;
    }
}
