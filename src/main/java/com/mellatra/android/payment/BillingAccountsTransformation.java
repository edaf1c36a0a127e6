/*
 * Reduces a billing-accounts response to its credit card entries. It reads the billingaccounts
 * list and keeps items whose accounttype is exactly "creditcard", skipping null items. A null
 * response gives null.
 */
package com.mellatra.android.payment;

import android.content.Context;
import android.net.Uri;

import com.priviza.android.data.ResponseTransformer;
import com.priviza.android.net.DataAccessor;

public class BillingAccountsTransformation implements ResponseTransformer {

    @Override
    public DataAccessor transformObject(Context context, Uri uri, DataAccessor wrapper) {
        if (wrapper == null)
            return null;

        DataAccessor billingAccounts = wrapper.getReader("billingaccounts");
        return billingAccounts.collect(input -> input != null
                && "creditcard".equals(input.getAsString("accounttype")));
    }
}
