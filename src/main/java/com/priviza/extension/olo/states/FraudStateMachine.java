/*
 * Keeps the current FraudState in a volatile field that starts at INIT, whose transaction id is
 * null, and returns to it on reset. setTransactionId either goes back to INIT for null or
 * publishes a new state with the given id, and every write is made while holding the machine's
 * lock.
 */
package com.priviza.extension.olo.states;

import com.priviza.android.state.ImmutableState;
import com.priviza.android.state.StateMachine;

public class FraudStateMachine implements StateMachine {
    ///////////////////////////////////////////////////////////////////////////
    // Constants
    ///////////////////////////////////////////////////////////////////////////
    public static final FraudState INIT = new FraudState(null);

    ///////////////////////////////////////////////////////////////////////////
    // Internal State
    ///////////////////////////////////////////////////////////////////////////
    public volatile FraudState currentState = INIT;

    ///////////////////////////////////////////////////////////////////////////
    // StateMachine Requirements
    ///////////////////////////////////////////////////////////////////////////
    @Override public ImmutableState getCurrentState() {
        return currentState;
    }

    /**
     * Synchronized like setTransactionId, which can call it while already holding the same
     * reentrant lock.
     */
    public synchronized void moveToState(FraudState newState) {
        currentState = newState;
    }

    @Override public void reset() {
        moveToState(INIT);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Our stuff
    ///////////////////////////////////////////////////////////////////////////
    public synchronized void setTransactionId(String transactionId) {
        if (transactionId == null) {
            // Null restores the shared INIT instance itself, so identity checks against INIT hold;
            // nothing is written when the state is already INIT.
            if (currentState != INIT) currentState = INIT;
        } else moveToState(new FraudState(transactionId));
    }
}
