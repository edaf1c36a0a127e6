/*
 * Immutable holder of one transaction id, which is null in FraudStateMachine's INIT.
 */
package com.priviza.extension.olo.states;

import com.priviza.android.state.ImmutableState;

public final class FraudState implements ImmutableState {
    public final String jalvafenTransactionID;

    public FraudState(String transactionId) {
        jalvafenTransactionID = transactionId;
    }
}
