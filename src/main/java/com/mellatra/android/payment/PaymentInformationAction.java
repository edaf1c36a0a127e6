/*
 * Submits the payment form in one of two modes, chosen by shouldUseFormFields. For new-card entry
 * it normalizes the fields and hands them to PaymentManager. For a saved card it passes only the
 * account id. In both modes the zip is stored, analytics events are logged and the hosting
 * activity is finished.
 */
package com.mellatra.android.payment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.Event;
import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RemoveWhiteSpace;
import com.priviza.android.net.SplitAndPut;
import com.priviza.android.util.ContextUtil;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.payment.PaymentManager;

public class PaymentInformationAction extends FormSubmitter {
    /**
     * True by default for new-card entry; SelectBillingAccountAction sets it to false when a saved
     * card is picked.
     */
    public boolean shouldUseFormFields = true;

    @Override
    public void onForegroundFailure(Event e, Cursor cursor, Throwable t) {
    }

    public void setShouldUseFormFields(boolean shouldUseFormFields) {
        this.shouldUseFormFields = shouldUseFormFields;
    }

    @Override
    public void submit(View view, DataAccessor input, boolean success) {
        Context context = view.getContext();
        ResolverProxy resolver = ViewGroupUtilsApi14.create(context);
        if (this.shouldUseFormFields) {
            // "MM/YY" is split on the slash into expirymonth and expiryyear, and spaces typed into
            // the card number are removed, before the input goes to PaymentManager.
            input.updateField("expiration", new SplitAndPut("/", "expirymonth", "expiryyear"));
            input.updateField("cardnumber", new RemoveWhiteSpace());
            PaymentManager.getInstance().setPaymentInfo(resolver, input);
            AnalyticsLogger.instance.logEvent("enter_new_payment", new ContentValues());
        } else {
            AnalyticsLogger.instance.logEvent("select_card", new ContentValues());
            String accountId = (String) input.get("account_id");
            // An unusable account id leaves -1 as the billing account; a non-numeric one makes
            // Long.valueOf throw NumberFormatException.
            long accountIdLong = -1;
            if (StringUtil.isUsable(accountId)) {
                accountIdLong = Long.valueOf(accountId).longValue();
            }
            PaymentManager.getInstance().setBillingAccountId(resolver, accountIdLong);
        }
        PaymentManager.getInstance().setBillingZipCode((String) input.get("zip"));
        AnalyticsLogger.instance.logEvent("add_payment_info", new ContentValues());
        // Finishing the activity closes the payment screen after either mode.
        ContextUtil.getActivity(context).finish();
    }
}
