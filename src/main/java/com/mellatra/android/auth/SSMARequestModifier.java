/*
 * Adds a fixed set of HTTP headers to outgoing requests: a Basic Authorization header built from
 * the client id and key, a JSON Accept header, and platform headers describing the app and the
 * device's form factor. onCreate builds the map once per instance, and both modify overloads copy
 * it into the RequestBuilder. singletonList returns an instance that is already initialized.
 */
package com.mellatra.android.auth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.priviza.android.data.RequestBuilder;
import com.priviza.android.data.RequestModifier;
import com.priviza.android.data.RequestModifierImpl;
import com.priviza.android.net.RequestExecutor;
import com.mellatra.android.util.HardwareCheck;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request modifier for SH service requests.
 */

public class SSMARequestModifier extends RequestModifierImpl {

    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_KEY = "YOUR_CLIENT_KEY";
    /**
     * Joins id and key with a colon, the id:key form that Basic authentication Base64-encodes.
     */
    public static final String CLIENT_CREDENTIALS = CLIENT_ID+":"+CLIENT_KEY;
    /**
     * Empty until onCreate runs, so a modifier used before then adds no headers.
     */
    public Map<String, String> basicAuthHeaders = new HashMap<>();

    private void addAllBasicHeaders(RequestBuilder requestBuilder) {
        Map<String,String> headersToAdd = basicAuthHeaders;
        requestBuilder.addAllHeaders(headersToAdd);
    }

    @Override
    public void modify(RequestBuilder requestBuilder, Cursor globalCursor) {
        addAllBasicHeaders(requestBuilder);
    }

    @Override
    public void modify(RequestBuilder requestBuilder, RequestExecutor executor) {
        addAllBasicHeaders(requestBuilder);
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
        basicAuthHeaders = createBasicAuthHeaders(context);
    }

    public static Map<String, String> createBasicAuthHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        try {
            byte[] data = CLIENT_CREDENTIALS.getBytes("utf-8");
            // NO_WRAP keeps the encoded value on one line, as a header value requires.
            String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
            headers.put("Authorization", "Basic " + base64);
            headers.put("Accept", "application/json");
        } catch (UnsupportedEncodingException exception) {
            Log.e(SSMARequestModifier.class.getSimpleName(), "Error modifying request.", exception);
        }
        addPlatformHeadersTo(context, headers);
        return headers;
    }

    public static void addPlatformHeadersTo(Context context, Map<String, String> headers) {
        headers.put("Platform-Spec", "1");
        headers.put("Platform-Version", "1.8.0");
        headers.put("Platform-OS", "android");
        headers.put("Platform-Package", "com.mellatra.android");

        // Form factor of this device
        headers.put("Platform-Format", getFormFactorName(context));
    }

    /**
     * Checks run in order and the first match wins, so a device that reports both TV and tablet
     * traits gets tv, while auto and IoT both become other.
     */
    public static String getFormFactorName(Context context) {
        PackageManager pm = context.getPackageManager();
        if (HardwareCheck.isAuto(pm) || HardwareCheck.isIoT(pm)) {
            return "other";
        } else if (HardwareCheck.isTv(pm)) {
            return "tv";
        } else if (HardwareCheck.isWearable(pm)) {
            return "wearable";
        } else if (HardwareCheck.isTablet(context.getResources())) {
            return "tablet";
        }
        return "handset";
    }

    public static List<RequestModifier> singletonList(Context context) {
        SSMARequestModifier modifier = new SSMARequestModifier();
        // Initialized here so its headers are ready at once; the returned list cannot be changed.
        modifier.onCreate(context, Bundle.EMPTY);

        return Collections.singletonList(modifier);
    }
}
