/*
 * Ties a user's email to their OneSignal external user id, depending on whether notifications are
 * enabled at construction. If they are, the id is set at once and the email plus the current push
 * id are reported through a Mautic action; if not, the object registers itself as a permission
 * observer and sets the id once notifications turn on, without sending that report. The email
 * field is the state shared between the constructor and the observer callback.
 */
package com.priviza.extension;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.priviza.android.action.ActionFactory;
import com.priviza.android.action.EventImpl;
import com.onesignal.OSPermissionObserver;
import com.onesignal.OSPermissionStateChanges;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;
import com.mellatra.android.auth.MauticOneSignalAction;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

public class OneSignalUtils implements OSPermissionObserver {
    /**
     * Kept so the permission callback can set the id after construction.
     */
    public String email;

    /**
     * If notifications are enabled, associates the email with the OneSignal user and reports
     * the push id together with the email. Otherwise registers for permission changes so the
     * email is associated once notifications get enabled.
     * @param email the app's key for a user
     * @param context The current context
     */
    public OneSignalUtils(String email, Context context){
        this.email = email;
        if(NotificationManagerCompat.from(context).areNotificationsEnabled()){
            OneSignal.setExternalUserId(email, new SetExternalUserIdHandler());
            OSPermissionSubscriptionState subscriptionState = OneSignal.getPermissionSubscriptionState();

            // Read right after requesting the external id, not in its completion handler.
            String push_id = subscriptionState.getSubscriptionStatus().getUserId();
            EventImpl onesignal_request = new EventImpl(context);
            Bundle b = new Bundle();
            b.putString("email", email);
            b.putString("push_id", push_id);
            // The action is built by class name through ActionFactory and cast; the bundle
            // supplies email and push_id.
            MauticOneSignalAction oneSignalAction = (MauticOneSignalAction) ActionFactory.createAction(context, null, MauticOneSignalAction.class.getName(), null, b, Collections.emptyList());
            oneSignalAction.onAction(onesignal_request);
        }else {
            OneSignal.addPermissionObserver(this);
        }
    }

    /**
     * Fires only on a disabled-to-enabled change, e.g. false to true; enabled to enabled or
     * enabled to disabled does nothing.
     */
    @Override
    public void onOSPermissionChanged(OSPermissionStateChanges stateChanges) {
        // Detects the user enabling notifications
        if (!stateChanges.getFrom().getEnabled() && stateChanges.getTo().getEnabled()) {
            Log.i("Debug", "Notifications enabled!" + stateChanges);
            OneSignal.setExternalUserId(email, new SetExternalUserIdHandler());
        }
    }

    /**
     * Logs each channel's success flag only when that channel's object has a success key; a
     * JSONException is printed and not rethrown.
     */
    static class SetExternalUserIdHandler implements OneSignal.OSExternalUserIdUpdateCompletionHandler {
        @Override
        public void onComplete(JSONObject results) {
            OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Set external user id done with results: " + results.toString());
            try {
                if (results.has("push") && results.getJSONObject("push").has("success")) {
                    boolean pushSuccess = results.getJSONObject("push").getBoolean("success");
                    OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Set external user id for push status: " + pushSuccess);
                }
                if (results.has("email") && results.getJSONObject("email").has("success")) {
                    boolean emailSuccess = results.getJSONObject("email").getBoolean("success");
                    OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Sets external user id for email status: " + emailSuccess);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
