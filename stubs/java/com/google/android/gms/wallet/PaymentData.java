// Stand-in for Google Pay (play-services-wallet, com.google.android.gms.wallet), which no package
// registry serves. Google Pay is a billing service: this stand-in is never ready to pay and loads
// no payment data; only a test's own call to PaymentsClient.setReadyToPayForTesting /
// setPaymentDataForTesting answers otherwise.
package com.google.android.gms.wallet;

import android.content.Intent;

/** The payment the user chose, kept in its JSON form. */
public final class PaymentData {

    static final String EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData";

    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData fromJson(String json) {
        return json == null ? null : new PaymentData(json);
    }

    /** The payment data AutoResolveHelper put in a result intent, or null when it holds none. */
    public static PaymentData getFromIntent(Intent data) {
        return data == null ? null : fromJson(data.getStringExtra(EXTRA_PAYMENT_DATA));
    }

    public String toJson() {
        return json;
    }

    void putInto(Intent data) {
        data.putExtra(EXTRA_PAYMENT_DATA, json);
    }
}
