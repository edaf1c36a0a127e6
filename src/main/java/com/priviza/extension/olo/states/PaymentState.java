/*
 * Snapshot of payment choices: payment info, a billing account id that INIT sets to -1, a listener
 * for new billing info, zip code and phone number.
 */
package com.priviza.extension.olo.states;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.state.ImmutableState;

import java.util.HashSet;
import java.util.Set;

public final class PaymentState implements ImmutableState {
    /**
     * Not a constructor argument: each instance gets its own mutable set, and PaymentStateMachine
     * copies the old entries in after construction.
     */
    public final Set<Long> billingAccountIdBlacklist = new HashSet<>();
    public final DataAccessor paymentInfo;
    public final long billingAccountId;
    public final OnNewBillingInfoListener billingInfoListener;
    public final String billingZipCode;
    public final String phoneNumber;

    public PaymentState(DataAccessor paymentInfo, long billingAccountId, OnNewBillingInfoListener billingInfoListener, String billingZipCode, String phoneNumber) {
        this.paymentInfo = paymentInfo;
        this.billingAccountId = billingAccountId;
        this.billingInfoListener = billingInfoListener;
        this.billingZipCode = billingZipCode;
        this.phoneNumber = phoneNumber;
    }
}
