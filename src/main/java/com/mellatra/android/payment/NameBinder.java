/*
 * Fills a text view with the first and last name read from a cached profile query, blanking it
 * when nothing is cached; onBind returns false on both paths.
 */
package com.mellatra.android.payment;

import android.content.Context;
import android.database.Cursor;
import android.widget.TextView;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Binder;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.model.ViewInfo;
import com.priviza.extension.olo.payment.PaymentManager;

/**
 * Displays the user's first and last name from the cached Olo profile.
 */
public class NameBinder implements Binder<TextView> {

    /**
     * Compares the payment manager's current billing account ID, converted to text, with the row's
     * accountid value.
     */
    private boolean isCurrentPaymentAccount(Cursor cursor) {
        return String.valueOf(PaymentManager.getInstance().paymentStateMachine.currentState.billingAccountId)
                .equals(ViewGroupUtilsApi14.getValue("accountid", cursor));
    }

    @Override
    public boolean onBind(TextView view, ViewInfo info, Cursor cursor) {
        Context context = view.getContext();
        ResolverProxy resolver = ViewGroupUtilsApi14.create(context);
        // A null cursor means no profile is cached, so the view is blanked.
        Cursor profileCursor = resolver.queryCachedData("authentication/profile/olo");
        if (profileCursor == null) {
            view.setText("");
            return false;
        }

        // Set the name of the user.
        String firstName = ViewGroupUtilsApi14.getValue("firstname", profileCursor);
        String lastName = ViewGroupUtilsApi14.getValue("lastname", profileCursor);

        // The cursor is closed once both names are read. A null part becomes empty and trim drops
        // the spare space, so first name Ann with a null last name shows "Ann".
        profileCursor.close();
        // A missing name part is left out.
        view.setText(String.format("%s %s", firstName == null ? "" : firstName,
                lastName == null ? "" : lastName).trim());

        return false;
    }
}
