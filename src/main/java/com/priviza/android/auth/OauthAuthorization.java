/*
 * Adds a bearer Authorization header to requests. The token is fetched once, by a form request to
 * authUrl built from the parameters collected by addParameter, and the cached header is reused
 * after that.
 */
package com.priviza.android.auth;

import android.content.ContentValues;
import android.database.Cursor;

import com.priviza.android.data.RequestBuilder;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;

import java.util.HashMap;
import java.util.Map;

public class OauthAuthorization extends BaseAuthorization {

    public String authUrl;

    public Map<String, String> params = new HashMap<>();
    public ContentValues values = new ContentValues();
    public Map<String, String> bearerHeader = new HashMap<>();

    public OauthAuthorization() {
    }

    @Override
    public void addParameter(String key, String value) {
        params.put(key, value);
    }

    @Override
    public void modify(RequestBuilder builder, Cursor user) {
        //Do nothing user cursor isn't needed in this authorization
    }

    @Override
    public void modify(RequestBuilder builder, RequestExecutor executor) {
        // The header is cached after the first success, so parameters added later are not sent and
        // the stored expires_in is not consulted. After a failed request the method returns
        // without adding headers, and the next call tries again.
        if (bearerHeader.isEmpty()) {
            RequestResult result = executor.doFormRequest(authUrl, params, new HashMap<String, String>());
            if (!result.hasSuccessResults()) {
                return;
            }
            DataAccessor values = (DataAccessor) result.result;
            this.values.put("access_token", values.getAsString("access_token"));
            this.values.put("token_type", values.getAsString("token_type"));
            this.values.put("expires_in", values.getAsString("expires_in"));
            // For token_type "Bearer" and access_token "abc", the header value is "Bearer abc".
            bearerHeader.put("Authorization", this.values.getAsString("token_type") + " " + this.values.getAsString("access_token"));
        }

        builder.addAllHeaders(bearerHeader);
    }

    @Override
    public void setUrl(String url) {
        this.authUrl = url;
    }
}
