/*
 * Wraps one named State store for the payment screen, reading and writing card fields and flags as
 * strings under fixed keys. Each instance looks up the store by STATE_ID from StateProvider, and
 * the payment actions and binders all create instances this way.
 */
package com.mellatra.android.payment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priviza.android.state.State;
import com.priviza.android.state.StateProvider;

public class BillingAccountState {
    public static final String STATE_ID = "payment_state";
    public static final String CARD_SUFFIX = "cardSuffixString";
    public static final String ACCOUNT_ID = "accountIdString";
    public static final String CARD_TYPE = "cardTypeString";
    public static final String CARD_PENDING_DELETION = "pendingDeletion";
    public static final String IS_SELECTED = "selected";
    public static final String CARD_NUMBER = "cardnumber";
    public static final String CARD_EXPIRATION = "expiration";
    public static final String CARD_CCV = "cardCCV";
    public final @NonNull
    State state;

    public BillingAccountState(@NonNull Context context) {
        state = StateProvider.getInstance(context).getState(STATE_ID);
    }

    /**
     * Null when no deletion is pending; DeleteSavedBillingAccountAction stores an account ID here
     * and CardSelectableBinder compares row IDs against it.
     */
    public String getPendingDeletion() {
        return state.get(CARD_PENDING_DELETION, null);
    }

    public void setPendingDeletion(@Nullable String value) {
        state.set(CARD_PENDING_DELETION, value);
    }

    /**
     * Returns an empty string rather than null when no number is stored; the expiration and CCV
     * getters below behave the same way.
     */
    public String getCardNumber() {
        return state.get(CARD_NUMBER, "");
    }

    public void setCardNumber(String newNumber) {
        state.set(CARD_NUMBER, newNumber);
    }

    public String getCardExpiration() {
        return state.get(CARD_EXPIRATION, "");
    }

    public void setCardExpiration(String expiration) {
        state.set(CARD_EXPIRATION, expiration);
    }

    public String getCardCCV() {
        return state.get(CARD_CCV, "");
    }

    public void setCardCCV(String sec) {
        state.set(CARD_CCV, sec);
    }

    /**
     * Selection is stored as text, and only the exact string "true" counts: "TRUE", "yes" or a
     * missing value all give false.
     */
    public boolean getIsSelected() {
        String selected = state.get(IS_SELECTED, "false");
        return selected.equals("true");
    }

    public void setSelected(String isSelected) {
        state.set(IS_SELECTED, isSelected);
    }

    /**
     * Clears the card fields and the selection but leaves the pending-deletion marker untouched.
     */
    public void reset() { // Clear out billing account values
        setCardNumber("");
        setCardExpiration("");
        setCardCCV("");
        setSelected("false");
    }
}
