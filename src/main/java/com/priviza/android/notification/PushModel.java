/*
 * Holds a push message's id and the same data map that was passed in, plus the fallback subject
 * that handleMessage fills.
 */
package com.priviza.android.notification;

import android.text.TextUtils;

import java.util.Map;

/**
 * Holds the data of a received push message.
 */
public class PushModel {

    public String id;
    public final Map<String, String> data;
    public String defaultSubject;

    public PushModel(String id, Map<String, String> data) {
        this.data = data;
        this.id = id;
    }

    /**
     * Tries message, then default, then body, and returns the last even when it is empty or null.
     */
    public String getMessage() {
        String message = data.get("message");
        if (TextUtils.isEmpty(message)) {
            message = data.get("default");
            if (TextUtils.isEmpty(message)) {
                message = data.get("body");
            }
        }
        return message;
    }

}
