// Stand-in for Google Pay (play-services-wallet, com.google.android.gms.wallet), which no package
// registry serves. Google Pay is a billing service: this stand-in is never ready to pay and loads
// no payment data; only a test's own call to PaymentsClient.setReadyToPayForTesting /
// setPaymentDataForTesting answers otherwise.
package com.google.android.gms.wallet;

public final class WalletConstants {

    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;

    private WalletConstants() {
    }
}
