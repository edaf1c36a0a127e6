package com.priviza.android.state;

/**
 * Given some predicates test the current input and decide the next state.
 */
public interface StateMachine<T extends ImmutableState> {

    /** Gets the current component state */
    public T getCurrentState();

    /** Resets the state back to originating (global `initial` state */
    public void reset();
}
