/*
 * Holds the current PaymentState in a volatile field that starts at INIT, with null info, account
 * id -1 and an empty blacklist, and returns to it on reset. Each updater reads one snapshot,
 * copies every field and the blacklist into a new PaymentState, changes one part and publishes the
 * result through the synchronized moveToState.
 */
package com.priviza.extension.olo.states;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.state.ImmutableState;
import com.priviza.android.state.StateMachine;

import java.util.HashSet;
import java.util.Set;

public class PaymentStateMachine implements StateMachine {
    ///////////////////////////////////////////////////////////////////////////
    // Constants
    ///////////////////////////////////////////////////////////////////////////
    public static final PaymentState INIT;

    static {
        // The set is empty, so INIT starts with no blacklisted ids; the addAll is the same copy-in
        // step the updaters use.
        HashSet<Long> initialPaymentIdBlacklist = new HashSet<>();
        PaymentState init = new PaymentState(null, -1, null, null, null);
        init.billingAccountIdBlacklist.addAll(initialPaymentIdBlacklist);
        INIT = init;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Internal State
    ///////////////////////////////////////////////////////////////////////////
    public volatile PaymentState currentState = INIT;

    ///////////////////////////////////////////////////////////////////////////
    // StateMachine Requirements
    ///////////////////////////////////////////////////////////////////////////
    @Override public ImmutableState getCurrentState() {
        return currentState;
    }

    public synchronized void moveToState(PaymentState newState) {
        currentState = newState;
    }

    /**
     * After reset, currentState is the INIT object itself, so its blacklist is the set INIT holds.
     */
    @Override public void reset() {
        moveToState(INIT);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Our stuff
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Does not clear blacklisted billing IDs
     */
    public void clearPaymentInfoAndAccountId() {
        PaymentState current = currentState;

        // The old blacklist is gathered into a new set, so the old and new states never share one
        // set object.
        Set<Long> paymentIds = new HashSet<>();
        DataAccessor paymentInfo = current.paymentInfo;
        long paymentId = current.billingAccountId;
        OnNewBillingInfoListener billingEditListener = current.billingInfoListener;
        paymentIds.addAll(current.billingAccountIdBlacklist);
        String billingZipCode = current.billingZipCode;
        String phoneNumber = current.phoneNumber;

        // Keep existing blacklist.
        paymentInfo = null;
        // Only info and account id are reset; listener, zip code, phone number and blacklist carry
        // over, so account 42 with blacklist {7} becomes account -1 with blacklist {7}.
        paymentId = -1;
        PaymentState future = new PaymentState(paymentInfo, paymentId, billingEditListener, billingZipCode, phoneNumber);
        future.billingAccountIdBlacklist.addAll(paymentIds);

        moveToState(future);
    }

    public void setOnNewBillingInfoListener(OnNewBillingInfoListener onNewBillingInfoListener) {
        PaymentState current = currentState;

        Set<Long> paymentIds = new HashSet<>();
        DataAccessor paymentInfo = current.paymentInfo;
        long paymentId = current.billingAccountId;
        OnNewBillingInfoListener billingEditListener = current.billingInfoListener;
        paymentIds.addAll(current.billingAccountIdBlacklist);
        String billingZipCode = current.billingZipCode;
        String phoneNumber = current.phoneNumber;

        // Only the listener is swapped, and it may be null; every other field and the blacklist
        // carry over.
        billingEditListener = onNewBillingInfoListener;
        PaymentState future = new PaymentState(paymentInfo, paymentId, billingEditListener, billingZipCode, phoneNumber);
        // The copy has to happen after construction because PaymentState takes no set argument.
        future.billingAccountIdBlacklist.addAll(paymentIds);

        moveToState(future);
    }
}
