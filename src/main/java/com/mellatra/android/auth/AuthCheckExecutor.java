/*
 * Passes requests to the extended-wait executor, but removes the query string from token refresh
 * calls that carry a body. Scheme, host and path are kept. Calls without data, and calls to any
 * other path, go through unchanged.
 */
package com.mellatra.android.auth;

import android.net.Uri;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestResult;
import com.mellatra.android.util.ExtendedWaitRequestExecutor;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AuthCheckExecutor extends ExtendedWaitRequestExecutor {
    public static final List<String> OAUTH_SEGMENTS = Arrays.asList("oauth", "token");

    private boolean isTokenRefreshCall(final Uri uri) {
        // Needs an exact path match: "/oauth/token" matches, but "/api/oauth/token" does not.
        return OAUTH_SEGMENTS.equals(uri.getPathSegments());
    }

    @Override
    public RequestResult<DataAccessor> doRequest(final String urlString, final DataAccessor data, final MethodEnum method, final Map<String, String> headers, final Map<String, String> baseHeaders) {
        final String newUrl;
        final Uri parsedUri = Uri.parse(urlString);
        if(isTokenRefreshCall(parsedUri) && data != null) {
            newUrl = parsedUri.buildUpon().clearQuery().toString();
        } else {
            newUrl = urlString;
        }
        return super.doRequest(newUrl, data, method, headers, baseHeaders);
    }
}
