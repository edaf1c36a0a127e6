/*
 * Shows either the new-payment or the saved-payment section, depending on whether
 * BillingAccountState reports a saved account as selected. Views with other names keep their
 * visibility, and views without a usable name are left untouched.
 */
package com.mellatra.android.payment;

import android.database.Cursor;
import android.view.View;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.util.StringUtil;

public class PaymentVisibilityBinder implements Binder<View> {
    @Override
    public boolean onBind(View target, ViewInfo info, Cursor cursor) {
        boolean isSelected = new BillingAccountState(target.getContext()).getIsSelected();
        String field = info.name;
        if (StringUtil.isUsable(field)) {
            int visibility = target.getVisibility();
            if (field.equals("newPaymentVisible")) {
                // 8 is View.GONE and 0 is View.VISIBLE, so the new-payment section hides while a
                // saved account is selected and the saved-payment section does the reverse.
                visibility = isSelected ? 8 : 0;
            } else if (field.equals("savedPaymentVisible")) {
                visibility = isSelected ? 0 : 8;
            }
            target.setVisibility(visibility);
        }
        return true;
    }
}
