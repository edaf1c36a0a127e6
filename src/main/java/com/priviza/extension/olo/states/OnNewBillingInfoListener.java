package com.priviza.extension.olo.states;

/**
 * A marker type with no methods. PaymentState only stores and carries it.
 */
public interface OnNewBillingInfoListener {
}
