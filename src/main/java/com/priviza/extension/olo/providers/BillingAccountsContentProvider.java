/*
 * Points the base data provider at the R.xml.payment spec resource; everything else is inherited.
 */
package com.priviza.extension.olo.providers;

import com.priviza.android.content.DataContentProvider;
import com.mellatra.android.payment.R;

public class BillingAccountsContentProvider extends DataContentProvider {
    @Override
    public int getSpecResourceId() {
        return R.xml.payment;
    }
}
