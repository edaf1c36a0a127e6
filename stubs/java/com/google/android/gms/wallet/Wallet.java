// Stand-in for Google Pay (play-services-wallet, com.google.android.gms.wallet), which no package
// registry serves. Google Pay is a billing service: this stand-in is never ready to pay and loads
// no payment data; only a test's own call to PaymentsClient.setReadyToPayForTesting /
// setPaymentDataForTesting answers otherwise.
package com.google.android.gms.wallet;

import android.content.Context;

public final class Wallet {

    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient(Context context, WalletOptions options) {
        return new PaymentsClient();
    }

    /** Which Google Pay environment a client talks to. */
    public static final class WalletOptions {

        public final int environment;

        private WalletOptions(int environment) {
            this.environment = environment;
        }

        public static final class Builder {

            private int environment = WalletConstants.ENVIRONMENT_PRODUCTION;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(environment);
            }
        }
    }
}
