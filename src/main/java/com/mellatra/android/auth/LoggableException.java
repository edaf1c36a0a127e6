/*
 * Exception that also records the task it failed in, so it can be turned into a JSON log event for
 * a server. After setTaskInfo has been called, toAccessor builds {created_at, event: {message,
 * task, task_params}, source: {device: {platform, os_version, app_version, model}, user_id}}. Each
 * call stamps the current time.
 */
package com.mellatra.android.auth;

import android.os.Build;
import android.os.Bundle;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONBuilder;
import com.priviza.extension.BundleJSONConverter;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class LoggableException extends Exception {

    public static final String KEY_EVENT = "event";
    public static final String KEY_DEVICE = "device";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_OS_VERSION = "os_version";
    public static final String KEY_DEVICE_MODEL = "model";
    public static final String KEY_PLATFORM = "platform";

    public static final String KEY_SOURCE = "source";
    public static final String KEY_TASK = "task";
    public static final String KEY_TASK_PARAMETERS = "task_params";

    public String taskName;
    /**
     * Defaults to an empty bundle, so toAccessor has something to convert even if setTaskInfo is
     * never called.
     */
    public Bundle taskParameters = Bundle.EMPTY;

    public LoggableException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public void setTaskInfo(final String taskName, final Bundle taskParameters) {
        this.taskName = taskName;
        this.taskParameters = taskParameters;
    }

    public DataAccessor toAccessor(final int userId) {
        final ZonedDateTime now = ZonedDateTime.now();
        // ISO format that includes the zone offset, taken from the device clock.
        final String timestamp = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(now);
        JSONObject taskParameters;
        try {
            taskParameters = BundleJSONConverter.convertToJSON(this.taskParameters);
        } catch (JSONException e) {
            // If the bundle cannot be converted, an empty object is sent so the event is still
            // logged.
            taskParameters = new JSONObject();
        }
        return new JSONBuilder()
           .put("created_at", timestamp)
           .startObject(KEY_EVENT)
              .put("message", getMessage())
              .putIfNotNullOrEmpty(KEY_TASK, taskName)
              .put(KEY_TASK_PARAMETERS, taskParameters)
           .endObject()
           .startObject(KEY_SOURCE)
              .startObject(KEY_DEVICE)
                 .put(KEY_PLATFORM, "android")
                 .putIfNotNullOrEmpty(KEY_OS_VERSION, String.valueOf(Build.VERSION.SDK_INT))
                 .putIfNotNullOrEmpty(KEY_APP_VERSION, "1.8.0")
                 .putIfNotNullOrEmpty(KEY_DEVICE_MODEL, Build.MODEL)
              .endObject()
              .put("user_id", userId)
           .endObject()
         .accessor();
    }
}
