package com.priviza.extension.olo.basket;

import com.priviza.extension.olo.net.OloOperationException;

/**
 * <p>Exception class to ensure that the kind of failure coming out of the basket is marked as
 * a basket failure.
 * </p>
 */
public class BasketOperationException extends OloOperationException {
    /**
     * <p>Exception to be thrown when we know that an operation failed on the basket.</p>
     */
    public BasketOperationException() {
        // No message or cause. BasketBridge.newBasketException uses the other two constructors.
        super();
    }

    /**
     * <p>Exception to be thrown when we know that an operation failed on the basket.</p>
     *
     * @param detailMessage details of the message
     */
    public BasketOperationException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * <p>Exception to be thrown when we know that an operation failed on the basket.</p>
     *
     * @param detailMessage details of the message
     * @param throwable     that caused the failure
     */
    public BasketOperationException(String detailMessage, Throwable throwable) {
        // The cause is kept, so the underlying failure stays in the exception chain.
        super(detailMessage, throwable);
    }

}
