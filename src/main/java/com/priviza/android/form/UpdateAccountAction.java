/*
 * Submits the user's account update form. Before submitting, it requires every bound input to be
 * valid. A progress dialog is shown when the action starts and hidden after the result is handled
 * in the foreground; the dialog is shared between these two steps through an atomic reference.
 * Unknown-host failures are wrapped before the base failure handling, and a success finishes the
 * activity when possible. For analytics, it records for each baseline-aware field whether its
 * value changed.
 */
package com.priviza.android.form;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.Event;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.mellatra.android.R;
import com.mellatra.android.account.FieldInputWithBaseline;
import com.mellatra.android.account.UserAccountRequestExecutor;

import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This is the submitter for updating a user's account.
 */
public class UpdateAccountAction extends FormSubmitter {

    /**
     * Holds the dialog shown in onActionStart, so that handleResultOnForeground hides that same
     * dialog; the helpers receive this reference rather than the dialog itself.
     */
    public final AtomicReference<ProgressDialog> dialog = new AtomicReference<ProgressDialog>();


    /* *********************************************************************************************
     * ** Configuration methods                                                          **********
     */


    @Override
    public RequestExecutor createRequestExecutor() {
        return new UserAccountRequestExecutor();
    }

    @Override
    public Map<String, FieldInput> getInputs() {
        // Returns the base class's inputs unchanged.
        Map<String, FieldInput> inputs = super.getInputs();

        return inputs;
    }

    @Override
    public boolean isBoundFieldsValid() {

        // if any field is invalid, abort
        boolean allValid = true;
        // Stops at the first invalid field. An empty input map leaves allValid true, so the
        // submission proceeds.
        for (FieldInput field : getInputs().values()) {
            if (!field.isValid()) {
                allValid = false;
                break;
            }
        }

        return allValid;
    }

    @Override
    public void onActionStart(Event event, View view) {
        Context ctx = view.getContext();
        ViewGroupUtilsApi14.showProgressDialog(ctx, dialog, ctx.getString(R.string.saving_account_info));
    }

    @Override
    public void onForegroundFailure(Event event, Cursor cursor, Throwable error) {

        // A missing host is wrapped in SubmitFailureException, so the base handler receives the
        // wrapped error instead of the raw network exception.
        if (error instanceof UnknownHostException) {
            error = new SubmitFailureException((UnknownHostException)error);
        }

        super.onForegroundFailure(event, cursor, error);
    }

    @Override
    public void onForegroundSuccess(Event event, Cursor cursor) {
        event.finishActivityIfPossible();
    }

    @Override
    public void handleResultOnForeground(Event event, RequestResult<DataAccessor> result) {
        // The base handling runs first, so the dialog stays visible until it returns.
        super.handleResultOnForeground(event, result);

        ViewGroupUtilsApi14.hideProgressDialog(dialog);
    }

    @Override
    public void onUpdateAnalyticsValues(ContentValues analyticsValues, RequestResult<DataAccessor> result, Uri requestLog, ResolverProxy resolver) {

        // see if input values were changed from their baseline
        Map<String, FieldInput> fields = getInputs();
        for(Map.Entry<String, FieldInput> entry : fields.entrySet()) {
            String key = entry.getKey();
            FieldInput fieldInput = entry.getValue();

            // ignore these fields
            boolean ignore = null == key || key.equals("password") || key.contains("email");

            // Keys that are null, equal "password" or contain "email" are skipped, as are inputs
            // without a baseline. For example, an edited "phone" field is stored as "Y", and an
            // untouched one as "N".
            if (!ignore && fieldInput instanceof FieldInputWithBaseline) {
                FieldInputWithBaseline baseline = (FieldInputWithBaseline) fieldInput;
                analyticsValues.put(key, baseline.isAtBaseline() ? "N" : "Y");
            }
        }
    }

}
