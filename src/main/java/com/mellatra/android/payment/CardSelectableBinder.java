package com.mellatra.android.payment;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.FieldAwareBinder;
import com.priviza.android.form.FieldInput;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.util.StringUtil;

/**
 * Binds the select-card control of a billing account row. The row is disabled
 * while its account is pending deletion, and the control is disabled when its
 * account is the currently selected one.
 */
public class CardSelectableBinder implements Binder<View>, FieldAwareBinder<View> {

    @Override
    public boolean onBind(View view, ViewInfo info, Cursor cursor) {
        // Without a field input only the label is set; enabled state is left as it was.
        return onBind(view, info, cursor, null);
    }

    @Override
    public boolean onBind(View view, ViewInfo info, Cursor cursor, FieldInput fieldInput) {
        String cardId = ViewGroupUtilsApi14.getValue("accountid", cursor);

        if (view instanceof TextView) {
            ((TextView)view).setText(R.string.select_card);
        }

        Context context = view.getContext();
        String pendingDeletion = new BillingAccountState(context).getPendingDeletion();
        if (fieldInput != null) {
            // String.valueOf turns a null value into "null", so a missing selection matches no
            // ordinary card id.
            String selectedCardId = String.valueOf(fieldInput.getValue());
            boolean isBeingDeleted = StringUtil.isUsable(pendingDeletion) && pendingDeletion.equals(cardId);

            // Disable the card if it's being deleted.
            ViewGroup viewGroup = (ViewGroup)view.getParent();
            // Runs on every bind, so the row is re-enabled once its id is no longer pending
            // deletion.
            Util.setHierarchyEnabled(viewGroup, !isBeingDeleted);

            // A row pending deletion keeps this control disabled as well.
            if (!isBeingDeleted) {
                boolean isSelected = selectedCardId.equals(cardId);
                view.setEnabled(!isSelected);
            }
        }

        return true;
    }
}
