/*
 * Signs a user in by email through a content provider action, with analytics and a progress dialog
 * around it. onActionStart logs a sign_in_with event and shows a dialog whose reference it stores
 * in dialogRef. doOperationInBackground copies the email address and password from the action data
 * into the Safe singleton before the superclass operation runs. handleResultOnForeground clears
 * Safe, lets the superclass handle the result, closes the cursor and hides the dialog through the
 * same dialogRef. On success the user's email is passed to OneSignalUtils and the host activity is
 * finished if possible.
 */
package com.priviza.extension.olo.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.ContentProviderAction;
import com.priviza.android.action.Event;
import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.util.Safe;
import com.priviza.extension.CursorUtilEx;
import com.priviza.extension.OneSignalUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides {@link #onForegroundSuccess(com.priviza.android.action.Event, android.database.Cursor)}
 * to finish the host activity using {@link Event#finishActivityIfPossible()}.
 */
public class SignInAction extends ContentProviderAction
{
    @Override
    public void onActionStart(Event event, View view)
    {
        Context context = view.getContext();
        JSONObject params = new JSONObject();
        try
        {
            // A JSONException here is swallowed, so the event is still logged, with whatever
            // params holds.
            params.put("provider", "email");
        }
        catch (JSONException e)
        {
        }
        AnalyticsLogger.instance.logEvent("sign_in_with", new JSONDataAccessor(params));
        ViewGroupUtilsApi14.showProgressDialog(context, dialogRef, "Signing in...");
    }
    
    /**
     * Shared between onActionStart, which shows the dialog, and handleResultOnForeground, which
     * hides it.
     */
    public AtomicReference<ProgressDialog> dialogRef = new AtomicReference<>();
    
    @Override
    public Cursor doOperationInBackground(Event event)
    {
        DataAccessor data = getData();
        // Credentials are copied only when there is data with at least one entry; otherwise Safe
        // is left untouched.
        if (data != null && data.size() > 0)
        {
            Safe safe = Safe.get();
            safe.firstValue = data.getAsString("emailaddress");
            safe.secondValue = data.getAsString("password");
        }
        
        return super.doOperationInBackground(event);
    }
    
    @Override
    public void handleResultOnForeground(Event event, Cursor cursor)
    {
        // Safe is cleared before the superclass handles the result.
        Safe.clear();
        
        super.handleResultOnForeground(event, cursor);
        CursorUtilEx.closeQuietly(cursor);
        ViewGroupUtilsApi14.hideProgressDialog(dialogRef);
    }
    
    @Override
    public void onForegroundSuccess(Event event, Cursor cursor)
    {
        // Reads the email address from getData again, so this assumes the action data is still set
        // when the success callback runs.
        new OneSignalUtils(getData().getAsString("emailaddress"), event.getContext());
        event.finishActivityIfPossible();
    }
}
