/*
 * Deletes a saved billing account through a DELETE request and keeps the payment screen consistent
 * while it runs. onDataReady takes the account ID from the bound row. onDialogActionStart resets
 * the form if that account is selected, then sets the host, auth token and URI, disables the row
 * and marks the ID as pending deletion. The result hooks update that marker, notify
 * billing_accounts observers and ask the activity to refresh its list. The row is held through a
 * weak reference, so the action does not keep the view alive.
 */
package com.mellatra.android.payment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.DialogAction;
import com.priviza.android.action.Event;
import com.priviza.android.content.ListDelegate;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.data.RequestModifier;
import com.priviza.android.data.RequestModifierImpl;
import com.priviza.android.form.FieldInput;
import com.priviza.android.form.FormActionAware;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestResult;
import com.priviza.extension.olo.auth.OloAuthRequestModifier;
import com.priviza.extension.olo.basket.BasketBridge;
import com.priviza.extension.olo.payment.PaymentManager;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class DeleteSavedBillingAccountAction extends DialogAction implements FormActionAware {

    public FormSubmitter submitter;
    public String billingAccountId;
    /**
     * Starts as an empty reference, so get() returns null until onDialogActionStart stores a row.
     */
    public WeakReference<ViewGroup> viewRef = new WeakReference<>(null);

    @Override
    public void onDataReady(Cursor... cursors) {
        super.onDataReady(cursors);

        // Null when the cursors hold no accountid; onDialogActionStart then skips the
        // selected-account check.
        billingAccountId = ViewGroupUtilsApi14.getValue("accountid", cursors);
    }

    @Override
    public void onDialogActionStart(View view) {
        Context context = view.getContext();
        boolean isSelectedAccount = false;
        FieldInput inputAccountId = null;
        if (submitter != null && billingAccountId != null) {
            inputAccountId = submitter.getInput("account_id");
            // equals is called on the String ID, so this matches only when the input's value is a
            // String with the same characters.
            isSelectedAccount = inputAccountId != null && billingAccountId.equals(inputAccountId.getValue());
        }
        if (isSelectedAccount) {
            resetPaymentForm(view, context);
        }

        // Resolve the auth token from the Olo profile
        final String authname = context.getPackageName() + ".authentication/profile/olo";
        RequestModifier authentication = new RequestModifierImpl();
        authentication.setName("authtoken");
        authentication.setSource(authname);
        authentication.setType("variable");

        setHost(context.getString(com.mellatra.android.R.string.host_olo), Arrays.asList(new OloAuthRequestModifier(), authentication));

        setUri("/users/${authtoken}/billingaccounts/" + billingAccountId);
        setRequestMethod(MethodEnum.DELETE.toString());

        // Disable the card row and mark the account as pending deletion
        ViewParent row = view.getParent();
        // Only a row whose parent is a ViewGroup is disabled and marked; otherwise viewRef keeps
        // its earlier value and no pending deletion is recorded.
        if (row instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)row;
            viewRef = new WeakReference<>(group);
            Util.setHierarchyEnabled(group, false);

            BillingAccountState state = new BillingAccountState(context);
            state.setPendingDeletion(billingAccountId);
        }
    }

    private void resetPaymentForm(View view, Context context) {
        final View reset = view.getRootView().findViewById(com.mellatra.android.R.id.reset);
        // A non-null window token means the reset view is attached to a window, so clicking it
        // runs whatever reset handling is bound to it; otherwise the state and stored account ID
        // are cleared here.
        boolean isAttachedToWindow = reset != null && reset.getWindowToken() != null;
        if (isAttachedToWindow) {
            // Let the attached reset view clear the form
            reset.performClick();
        } else {
            BillingAccountState state = new BillingAccountState(context);
            // state.reset leaves the pending-deletion marker alone, so the value
            // onDialogActionStart writes afterwards is not affected.
            state.reset();
            ResolverProxy resolver = ViewGroupUtilsApi14.create(context);
            PaymentManager.getInstance().setBillingAccountId(resolver, -1L);
        }
    }

    @Override
    public void onForegroundFailure(Event event, Cursor errorCursor, Throwable error) {
        // If the row was never stored or has been collected, the marker is not touched here.
        ViewGroup viewGroup = viewRef.get();
        if (viewGroup != null) {
            BillingAccountState state = new BillingAccountState(viewGroup.getContext());
            state.setPendingDeletion(billingAccountId);
        }

        // The incoming error is replaced with a basket exception carrying the localized
        // delete-error message before the superclass handles it.
        super.onForegroundFailure(event, errorCursor, BasketBridge.newBasketException(event.getContext().getString(R.string.billing_account_delete_error), null));
    }

    @Override
    public void onForegroundSuccess(Event event, Cursor successCursor) {
        ViewGroup viewGroup = viewRef.get();
        if (viewGroup != null) {
            BillingAccountState state = new BillingAccountState(viewGroup.getContext());
            state.setPendingDeletion(billingAccountId);
        }
        // Ask the activity to refresh its list.
        Activity activity = event.getActivity();
        // Only activities implementing RefreshCallback are asked to reload their list.
        if (activity instanceof ListDelegate.RefreshCallback) {
            ((ListDelegate.RefreshCallback)activity).refreshList();
        }
    }

    @Override
    public void onFormActionAvailable(FormSubmitter submitter) {
        this.submitter = submitter;
    }

    @Override
    public RequestResult<DataAccessor> onInterceptResult(Event event, RequestResult<DataAccessor> result) {
        // The marker is cleared whenever a result is intercepted, before the superclass processes
        // that result.
        BillingAccountState state = new BillingAccountState(event.getContext());
        state.setPendingDeletion(null);
        return super.onInterceptResult(event, result);
    }

    @Override
    public void handleResultOnForeground(Event event, RequestResult<DataAccessor> result) {

        // Notify observers that the billing accounts have changed.
        Context context = event.getContext();
        if (context != null) {
            // Observers registered on the billing_accounts URI are told that the data changed.
            ResolverProxy resolver = ViewGroupUtilsApi14.create(context);
            Uri notifyUri = resolver.makeUri("billing_accounts");
            resolver.notifyChange(notifyUri);
        }

        // The weak reference is cleared after the superclass handles the result, so any later use
        // of viewRef finds no row.
        super.handleResultOnForeground(event, result);

        // Drop the reference to the row view group.
        viewRef.clear();
    }
}
