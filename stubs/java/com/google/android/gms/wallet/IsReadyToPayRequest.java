// Stand-in for Google Pay (play-services-wallet, com.google.android.gms.wallet), which no package
// registry serves. Google Pay is a billing service: this stand-in is never ready to pay and loads
// no payment data; only a test's own call to PaymentsClient.setReadyToPayForTesting /
// setPaymentDataForTesting answers otherwise.
package com.google.android.gms.wallet;

/** A readiness request, kept in its JSON form. */
public final class IsReadyToPayRequest {

    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return json == null ? null : new IsReadyToPayRequest(json);
    }

    public String toJson() {
        return json;
    }
}
