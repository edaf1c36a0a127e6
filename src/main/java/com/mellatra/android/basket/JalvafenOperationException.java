/*
 * Carries an operation failure with a user-facing message, a title and a transaction ID alongside
 * the usual exception message. The three extra fields start null and are set either one by one or
 * all at once through the of factory.
 */
package com.mellatra.android.basket;

import com.priviza.extension.olo.net.OloOperationException;

public class JalvafenOperationException extends OloOperationException {
    /**
     * These fields are public, so they can be read or written directly as well as through the
     * accessors.
     */
    public String friendlyMessage, title, transactionId;

    public JalvafenOperationException( String message ) {
        super( message );
    }

    public JalvafenOperationException( String message, Throwable cause ) {
        super( message, cause );
    }

    public JalvafenOperationException( String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace ) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public String getFriendlyMessage() {
        return friendlyMessage;
    }

    public void setFriendlyMessage(String friendlyMessage) {
        this.friendlyMessage = friendlyMessage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * The same message text becomes both the exception message returned by getMessage and the
     * friendly message. The title and the transaction ID may be null.
     */
    public static JalvafenOperationException of( final String title, final String message, final String transactionId ) {
        final JalvafenOperationException e = new JalvafenOperationException( message );
        e.setFriendlyMessage( message );
        e.setTitle( title );
        e.setTransactionId( transactionId );
        return e;
    }

}
