/*
 * Adapts OAuth2Token to BaseAuthenticateFacade. onCreate configures the token from a Bundle,
 * onAuthenticate obtains or checks a token and returns an Authorization header, and onDelete
 * clears it. The token is built with the no-argument constructor, so its storage keys carry no
 * prefix.
 */
package com.priviza.android.auth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.common.Result;
import com.priviza.android.db.StorageContainer;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.MapDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;

import java.util.Collections;

public class Oauth2AuthenticateFacade extends BaseAuthenticateFacade {

    public OAuth2Token token;

    public Oauth2AuthenticateFacade() {
        super();
        token = new OAuth2Token();
    }

    @Override
    public boolean isValid(StorageContainer container, RequestExecutor executor, Uri uri) {
        return token.isValid(container, executor);
    }

    @Override
    public Result<Cursor> onAuthenticate(StorageContainer container, RequestExecutor executor, Uri uri) {
        RequestResult request;
        Result<Cursor> result = new Result<>();

        // Only the in-memory token is checked here, and stored values are loaded by isValid. A
        // token that has not yet gone through isValid therefore makes this call request a new
        // token, even when one is stored.
        if (TextUtils.isEmpty(token.getAccessToken())) { //No token has been set
            // The password grant takes username and password from the uri query parameters and
            // posts them. Any other or missing grant type uses the default request with only the
            // Basic header.
            if ("password".equals(token.getGrantType())) {
                String username = uri.getQueryParameter("username");
                String password = uri.getQueryParameter("password");
                DataAccessor credentials = new MapDataAccessor();
                credentials.put("grant_type", "password");
                credentials.put("username", username);
                credentials.put("password", password);

                request = executor.doRequest(token.getAuthUrl(), credentials, MethodEnum.POST, Collections.emptyMap(), token.getHeader());
            } else { //Default method if no type specified
                // This overload takes no method; the parameters map comes before the header map.
                request = executor.doRequest(token.getAuthUrl(), null, Collections.emptyMap(), token.getHeader());
            }

            // A null request leaves both result and error unset in the returned Result.
            if (request != null) {
                if (!request.isError()) {
                    DataAccessor values = (DataAccessor) request.result;
                    token.store(container, values);

                    result.result = ViewGroupUtilsApi14.buildMap1("Authorization", token.getTokenType() + " " + token.getAccessToken());
                } else {
                    result.error = new AuthError(request.error.getMessage());
                }
            }
        } else if (isValid(container, executor, uri)) { //we have a token and it validates
            // Reached when a token is in memory and isValid accepts it, possibly after refreshing
            // it.
            result.result = ViewGroupUtilsApi14.buildMap1("Authorization", token.getTokenType() + " " + token.getAccessToken());
        } else { //Encountered issue trying to validate credentials
            // Here isValid can only fail on a refresh, and that failure has already cleared the
            // token, so the next call starts a fresh grant.
            result.error = new AuthError("Error Authenticating");
        }

        return result;
    }

    @Override
    public void onCreate(Context context, Bundle bundle, StorageContainer container, AuthenticateCallbacks callbacks) {
        token.onCreate(bundle);
        // The callback fires after the token is configured, so the facade it receives is ready to
        // authenticate.
        callbacks.creationCompleted(this);
    }

    @Override
    public void onDelete(StorageContainer container, RequestExecutor executor, Uri uri) {
        token.clear(container, executor);
    }

    /**
     * register and update return a new Result without making any request.
     */
    @Override
    public Result<Cursor> register(StorageContainer container, RequestExecutor executor, Uri uri, ContentValues values) {
        return new Result<>();
    }

    @Override
    public Result<Cursor> update(StorageContainer container, RequestExecutor executor, Uri uri, ContentValues values) {
        return new Result<>();
    }

    @Override
    public Cursor whoami(StorageContainer container, RequestExecutor executor, Uri uri) {
        return ViewGroupUtilsApi14.emptyCursor();
    }
}
