/*
 * Logs the outcome of removing a OneSignal external user id: the whole result JSON first, then the
 * success flag of the push and email channels, each only when that channel object carries a
 * success key. A JSONException, for instance when a channel entry is not an object, is printed and
 * swallowed, so the callback never throws it.
 */
package com.priviza.extension;

import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveExternalUserIdHandler implements OneSignal.OSExternalUserIdUpdateCompletionHandler {
    @Override
    public void onComplete(JSONObject results) {
        OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Remove external user id done with results: " + results.toString());
        try {
            if (results.has("push") && results.getJSONObject("push").has("success")) {
                boolean pushSuccess = results.getJSONObject("push").getBoolean("success");
                OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Remove external user id for push status: " + pushSuccess);
            }
            if (results.has("email") && results.getJSONObject("email").has("success")) {
                boolean emailSuccess = results.getJSONObject("email").getBoolean("success");
                OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Remove external user id for email status: " + emailSuccess);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
