// Stand-in for Google Pay (play-services-wallet, com.google.android.gms.wallet), which no package
// registry serves. Google Pay is a billing service: this stand-in is never ready to pay and loads
// no payment data; only a test's own call to PaymentsClient.setReadyToPayForTesting /
// setPaymentDataForTesting answers otherwise.
package com.google.android.gms.wallet;

import androidx.annotation.VisibleForTesting;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {

    private static boolean readyToPay = false;
    private static PaymentData paymentData = null;

    PaymentsClient() {
    }

    /** Sets what isReadyToPay answers; for tests only. */
    @VisibleForTesting
    public static synchronized void setReadyToPayForTesting(boolean ready) {
        readyToPay = ready;
    }

    /** Sets what loadPaymentData delivers, or null for no payment; for tests only. */
    @VisibleForTesting
    public static synchronized void setPaymentDataForTesting(PaymentData data) {
        paymentData = data;
    }

    /** Whether Google Pay can take a payment: false unless a test said otherwise. */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        synchronized (PaymentsClient.class) {
            return Tasks.forResult(readyToPay);
        }
    }

    /** The payment the user chose; without one set by a test, the task fails: Google Pay is not available. */
    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        synchronized (PaymentsClient.class) {
            if (paymentData != null) {
                return Tasks.forResult(paymentData);
            }
        }
        return Tasks.forException(new ApiException(
                new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Pay is not available")));
    }
}
