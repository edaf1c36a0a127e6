/*
 * Holds one OAuth2 token with its refresh token and client credentials, and keeps them in a
 * StorageContainer under keys that start with storagePrefix. onCreate fills the client fields and
 * a Basic Authorization header from a Bundle, and store saves a token response. isValid loads
 * stored values when none are in memory; once expiresAt has passed and a refresh token exists, it
 * posts a refresh_token grant to authUrl with that header. clear and forciblyExpire reset the
 * state, and the synchronized methods keep concurrent callers from refreshing at the same time.
 */
package com.priviza.android.auth;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.db.StorageContainer;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.MapDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OAuth2Token {

    public String storagePrefix;

    public String clientId;
    public String clientSecret;
    public String refreshToken;
    public String authUrl;

    public String accessToken;
    public String tokenType;
    public String grantType;
    public String scope;
    /**
     * Epoch milliseconds after which isValid tries a refresh; 0 counts as expired, since any
     * current time is at least 0.
     */
    public long expiresAt;
    public Map<String, String> header;

    public OAuth2Token() {
        this.storagePrefix = "";
    }

    /**
     * With title "app" the keys become "app_access_token" and so on; a null or empty title leaves
     * the keys unprefixed, as the no-argument constructor does.
     */
    public OAuth2Token(String applicationTitle, Map<String, String> headers) {
        if(!TextUtils.isEmpty(applicationTitle)) {
            storagePrefix = applicationTitle + "_";
        } else {
            storagePrefix = "";
        }

        this.header = headers;
    }

    /**
     * Storage is read only when no access token is in memory, so values held in memory win over
     * stored ones. expiresAt is parsed only when a stored access token exists; if the stored value
     * is missing or not a number, the failure is logged and expiresAt keeps its current value.
     */
    private void loadValues(StorageContainer container) {
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = container.get(storagePrefix + "access_token");
            refreshToken = container.get(storagePrefix + "refresh_token");
            tokenType = container.get(storagePrefix + "token_type");
            if (!TextUtils.isEmpty(accessToken)) {
                try {
                    expiresAt = Long.parseLong(container.get(storagePrefix + "expires_at"));
                } catch (Throwable ex) {
                    Logger.getGlobal().log("'Expires At' time was not found. This is most likely an error with OAuth");
                }
            }
        }
    }

    /**
     * Reads rows whose column 0 is a key and column 1 its value, from the cursor's current
     * position onward; other keys are ignored, and a later row for the same key replaces an
     * earlier one. With no matching rows the header value is a single space.
     */
    public static Map<String, String> makeHeaderFromAuthCursor(Cursor cursor) {
        Map<String, String> headers = new HashMap<>();
        String type = "";
        String token = "";

        while (cursor.moveToNext()) {
            String key = cursor.getString(0);
            if (key.equals("token_type")) {
                type = cursor.getString(1);
            } else if (key.equals("access_token")) {
                token = cursor.getString(1);
            }
        }

        headers.put("Authorization", type + " " + token);
        return headers;
    }

    /**
     * Removes all six prefixed keys that store writes and resets the in-memory token, so the next
     * isValid finds nothing to load or refresh and returns false.
     */
    public void clear(StorageContainer container, RequestExecutor executor) {
        container.remove(storagePrefix + "access_token");
        container.remove(storagePrefix + "refresh_token");
        container.remove(storagePrefix + "token_type");
        container.remove(storagePrefix + "expires_in");
        container.remove(storagePrefix + "scope");
        container.remove(storagePrefix + "expires_at");

        accessToken = null;
        refreshToken = null;
        tokenType = null;
        expiresAt = 0;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getAuthorizationHeader() {
        return getTokenType() + " " + getAccessToken();
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public String getGrantType() {
        return grantType;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getScope() {
        return scope;
    }

    public String getStoragePrefix() {
        return storagePrefix;
    }

    public String getTokenType() {
        return tokenType;
    }

    /**
     * Forces the access token to be refreshed on the next validity check if possible
     */
    public synchronized void forciblyExpire() {
        expiresAt = 0;
    }

    public boolean isValid(StorageContainer container, RequestExecutor executor) {
        return isValid(container, executor, null);
    }

    public synchronized boolean isValid(StorageContainer container, RequestExecutor executor, DataAccessor values) {
        loadValues(container);

        boolean isValid;
        // A refresh runs only when the deadline has passed and a refresh token is known; otherwise
        // the result depends only on an access token being present, even if it has expired.
        if (System.currentTimeMillis() >= expiresAt && !TextUtils.isEmpty(refreshToken)) { //is expired, refresh token
            RequestResult request;
            String url = authUrl + "?grant_type=" + "refresh_token" +
                    "&refresh_token=" + refreshToken;

            if (values == null) {
                values = new MapDataAccessor();
            }

            // A caller-supplied accessor is reused and gains these two entries, which are also
            // sent in the URL query.
            values.put("grant_type", "refresh_token");
            values.put("refresh_token", refreshToken);
            request = executor.doRequest(url, values, MethodEnum.POST, Collections.emptyMap(), header);
            isValid = request.isSuccess();
            // A successful refresh saves the new token; a failed one wipes the stored and
            // in-memory token, so later checks fail until a new token is obtained.
            if (isValid) {
                store(container, (DataAccessor) request.result);
            } else {
                clear(container, executor);
            }
        } else {
            isValid = !TextUtils.isEmpty(accessToken);
        }

        return isValid;
    }

    public void onCreate(Bundle bundle) {
        clientId = bundle.getString("client_id");
        clientSecret = bundle.getString("client_secret");
        authUrl = bundle.getString("url");
        grantType = bundle.getString("grant_type");

        // The header is the UTF-8 bytes of clientId:clientSecret in Base64; NO_WRAP keeps line
        // breaks out of the header value. If encoding fails, header keeps its previous value.
        try {
            String tempHeader = clientId + ":" + clientSecret;
            byte[] bytes = tempHeader.getBytes("utf-8");
            String encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
            tempHeader = "Basic " + encoded;
            header = ViewGroupUtilsApi14.newStringMap("Authorization", tempHeader);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void setRefreshTokenUrl(String url) {
        authUrl = url;
    }

    public void store(StorageContainer container, DataAccessor values) {
        String tempExpireTime = values.getAsString("expires_in");
        // Only 90% of the lifetime is used, so the token counts as expired early: expires_in 3600
        // gives 3600 * 1000 * 0.9 = 3,240,000 ms, about 54 minutes. A non-numeric expires_in makes
        // parseLong throw before any field changes.
        long expiresInMillis = (long) (Long.parseLong(tempExpireTime) * 1000 * .9);
        expiresAt = System.currentTimeMillis() + expiresInMillis;

        accessToken = values.getAsString("access_token");
        container.putIfNotEmpty(storagePrefix + "access_token", accessToken);

        refreshToken = values.getAsString("refresh_token");
        container.putIfNotEmpty(storagePrefix + "refresh_token", refreshToken);

        tokenType = values.getAsString("token_type");
        container.putIfNotEmpty(storagePrefix + "token_type", tokenType);

        container.putIfNotEmpty(storagePrefix + "expires_in", values.getAsString("expires_in"));

        scope = values.getAsString("scope");
        container.putIfNotEmpty(storagePrefix + "scope", scope);
        container.putIfNotEmpty(storagePrefix + "expires_at", String.valueOf(expiresAt));
    }
}
