/*
 * Handles authentication requests for the SSMA services through the SSMAAuthDelegate held in
 * authenticateDelegate. Most entry points first turn the URI's last path segment into a service
 * name with extractService. They then ask the delegate to check, fetch, create, update or sign
 * out, and wrap each RequestResult in a Cursor, either inside a Result or returned directly.
 * onAuthenticate either signs in when the URI has a "type" parameter or, without one, reuses
 * stored auth info or creates an account from the SSMA whoami response.
 */
package com.mellatra.android.auth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.NoConnectionError;
import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.auth.AuthError;
import com.priviza.android.auth.AuthenticateCallbacks;
import com.priviza.android.auth.BaseAuthenticateFacade;
import com.priviza.android.common.Result;
import com.priviza.android.cursor.ErrorCursor;
import com.priviza.android.cursor.SimpleErrorCursor;
import com.priviza.android.data.ListOfMappingsReader;
import com.priviza.android.db.StorageContainer;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.ContentValuesDataAccessor;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.notification.CircuitryInstanceIdService;
import com.priviza.android.util.StringUtil;
import com.google.android.instantapps.InstantApps;

import java.net.SocketTimeoutException;

public class SSMAAuthenticateFacade extends BaseAuthenticateFacade {

    /**
     * Used when the URI is null or ends in "verify", and also for the whoami, token lookup and
     * server logging steps that back account creation.
     */
    public static final String DEFAULT_SERVICE_NAME = "ssma";
    /**
     * Stored by onCreate and notified by register, so it stays null and register cannot notify
     * until onCreate has run.
     */
    public AuthenticateCallbacks callbacks;
    public SSMAAuthDelegate authenticateDelegate = new SSMAAuthDelegate();

    /**
     * Reads the default service's auth info as key/value rows and returns the value of the first
     * row keyed access_token, or null when the cursor is empty or has no such row.
     */
    public String getSSMAAccessToken(StorageContainer storage, RequestExecutor executor) {
        String result = null;

        Cursor cursor = authenticateDelegate.getAuthInfo(DEFAULT_SERVICE_NAME, storage, executor);
        if (cursor.moveToFirst()) {
            ListOfMappingsReader reader = new ListOfMappingsReader(cursor);

            do {
                String key = reader.getKey();
                if ("access_token".equals(key)) {
                    result = reader.getValue();
                    break;
                }
            } while (reader.moveToNext());
            cursor.close();
        }

        return result;
    }

    @Override
    public boolean isPasswordCorrect(StorageContainer storage, RequestExecutor executor, Uri uri) {
        String serviceName = extractService(uri);
        // getQueryParameter gives null when the URI has no password parameter, and that null is
        // passed to the delegate unchanged.
        String password = uri.getQueryParameter("password");
        return authenticateDelegate.isPasswordCorrect(serviceName, storage, executor, password);
    }

    @Override
    public boolean isValid(StorageContainer storage, RequestExecutor executor, Uri uri) {
        String serviceName = extractService(uri);
        return authenticateDelegate.isValid(serviceName, storage, executor);
    }

    @Override
    public Result<Cursor> onAuthenticate(StorageContainer storage, RequestExecutor executor, Uri uri) {
        Result<Cursor> result = new Result<>();

        String serviceName = extractService(uri);
        // A non-empty type selects the sign-in path; a missing or empty one falls to the
        // lookup-or-create path below.
        String type = uri.getQueryParameter("type");
        if (!TextUtils.isEmpty(type)) {
            if (!authenticateDelegate.isValid(serviceName, storage, executor)) {
                RequestResult requestResult = authenticateDelegate.authenticate(storage, executor, uri);
                // The cursor wraps the response even when it is an error, so the Result can carry
                // both the response and the error.
                result.result = new DataAccessorCursor((DataAccessor) requestResult.result);
                if (requestResult.isError()) {
                    result.error = requestResult.error;
                } else {
                    // The analytics payload is a new accessor built from the response text, merged
                    // with every query parameter of the URI.
                    DataAccessor dataAccessor = new JSONDataAccessor(requestResult.result.toString());
                    for (String parameter : uri.getQueryParameterNames()) {
                        dataAccessor.put(parameter, uri.getQueryParameter(parameter));
                    }
                    // Credentials can arrive as query parameters too, so they are dropped before
                    // the sign_in event is logged.
                    dataAccessor.remove("password");
                    dataAccessor.remove("token");
                    AnalyticsLogger.instance.logEvent("sign_in", dataAccessor);
                }
            } else {
                // Already valid, so stored auth info is returned without a new request.
                result.result = authenticateDelegate.getAuthInfo(serviceName, storage, executor);
            }
        } else {
            // If we have a token or we don't have a token but do have a user to create an account with, log in.
            Throwable error = new AuthError();
            // AuthError stays the reported error unless a branch sets a result or a different
            // error.
            if (SSMAAuthDelegate.representsSpecificService(serviceName)) {
                if (authenticateDelegate.isValid(serviceName, storage, executor)) {
                    Cursor authInfoCursor = authenticateDelegate.getAuthInfo(serviceName, storage, executor);
                    // The delegate reports a failed lookup by returning an ErrorCursor, whose
                    // error is surfaced instead of the cursor.
                    if (authInfoCursor instanceof ErrorCursor) {
                        error = ((ErrorCursor) authInfoCursor).getError();
                    } else {
                        result.result = authInfoCursor;
                    }
                } else {
                    // The profile always comes from the default SSMA service, whatever serviceName
                    // is; the account is then created on serviceName.
                    RequestResult validationResult = authenticateDelegate.whoami(DEFAULT_SERVICE_NAME, storage, executor, uri);
                    if (validationResult.isSuccess()) {
                        DataAccessor dataAccessor = (DataAccessor) validationResult.result;
                        DataAccessor userDataAccessor = dataAccessor.getReader("user");
                        // The user record gets a password derived from the full response, plus its
                        // tokens, before it is sent to create.
                        userDataAccessor.put("password", PasswordUtil.getPasswordForThirdPartyIntegrations(dataAccessor));
                        PasswordUtil.injectTokens(userDataAccessor, dataAccessor);
                        // Fall back to the stored SSMA access token when the response carries none.
                        if (!StringUtil.isUsable(userDataAccessor.getAsString("token"))) {
                            userDataAccessor.put("token", getSSMAAccessToken(storage, executor));
                        }
                        RequestResult createAccountResult = authenticateDelegate.create(serviceName, storage, executor, userDataAccessor);
                        if (createAccountResult.isSuccess()) {
                            result.result = new DataAccessorCursor((DataAccessor) createAccountResult.result);
                        } else {
                            error = createAccountResult.error;
                            String ssmaAccessToken = userDataAccessor.getAsString("token");
                            // Server-side logging only happens with a usable token; without one
                            // the failure is just returned.
                            if (error instanceof LoggableException && StringUtil.isUsable(ssmaAccessToken)) {
                                authenticateDelegate.logToServer(DEFAULT_SERVICE_NAME, storage, executor, (LoggableException) error);
                            }
                        }
                    } else {
                        error = validationResult.error;
                        // Anything other than a connection failure marks the account as broken.
                        if (!isConnectionFailure(validationResult.error)) {
                            // Timeouts and lost connections are returned unchanged; any other
                            // whoami failure is wrapped to mark the account for deletion.
                            error = new JustDeleteTheUserAccountException("This account is irreparably broken.", validationResult.error);
                        }
                    }
                }
            } else {
                // This was not a request involving interaction with an SSMA service.
                error = new UnknowableAuthRequest();
            }

            // The error can still be null when the failure it came from carried no error, leaving
            // neither field set.
            if (result.result != null) {
                // We have found an account. Return it.
            } else if (error != null) {
                result.error = error;
            }
        }

        // With neither field set the caller has nothing to act on, so this is logged with the URI,
        // and the empty result is still returned.
        if (result.error == null && result.result == null) {
            Logger.getGlobal().log(new IllegalStateException("Uri: " + uri));
        }

        return result;
    }

    @Override
    public void onCreate(Context context, Bundle options, StorageContainer storage, AuthenticateCallbacks callbacks) {
        this.callbacks = callbacks;
        authenticateDelegate.initialize(context, storage);
        try {
            // Push registration is skipped for instant apps, and any RuntimeException from it is
            // swallowed so that creationCompleted still runs.
            if (!InstantApps.isInstantApp(context)) {
                CircuitryInstanceIdService.sendRegistrationIfPossible(context);
            }
        } catch (RuntimeException exception) {
            // Registration is best-effort; failures are ignored.
        }

        callbacks.creationCompleted(this);
    }

    @Override
    public void onDelete(StorageContainer storage, RequestExecutor executor, Uri uri) {
        authenticateDelegate.signOut(storage, executor, uri);
    }

    @Override
    public Result<Cursor> register(StorageContainer storage, RequestExecutor executor, Uri uri, ContentValues values) {
        Result<Cursor> result = new Result<>();
        DataAccessor dataAccessor = new ContentValuesDataAccessor(values);
        // On failure the cursor pairs the error with whatever response came back;
        // authenticationUpdated fires in both cases.
        RequestResult requestResult = authenticateDelegate.create(storage, executor, dataAccessor);
        if (requestResult.isSuccess()) {
            result.result = new DataAccessorCursor((DataAccessor) requestResult.result);
        } else {
            result.result = new SimpleErrorCursor(requestResult.error, new DataAccessorCursor((DataAccessor) requestResult.result));
            result.error = requestResult.error;
        }

        callbacks.authenticationUpdated(this);
        return result;
    }

    @Override
    public Result<Cursor> update(StorageContainer storage, RequestExecutor executor, Uri uri, ContentValues values) {
        Result<Cursor> result = new Result<>();
        DataAccessor dataAccessor = new ContentValuesDataAccessor(values);
        // Shaped the same way as register, but no callback is notified.
        RequestResult requestResult = authenticateDelegate.update(storage, executor, dataAccessor);
        if (requestResult.isSuccess()) {
            result.result = new DataAccessorCursor((DataAccessor) requestResult.result);
        } else {
            result.result = new SimpleErrorCursor(requestResult.error, new DataAccessorCursor((DataAccessor) requestResult.result));
            result.error = requestResult.error;
        }
        return result;
    }

    @Override
    public Cursor whoami(StorageContainer storage, RequestExecutor executor, Uri uri) {
        Cursor result;
        String serviceName = extractService(uri);
        // A failure returns only an error cursor, without the response data that register and
        // update keep.
        RequestResult requestResult = authenticateDelegate.whoami(serviceName, storage, executor, uri);
        if (requestResult.isSuccess()) {
            result = new DataAccessorCursor((DataAccessor) requestResult.result);
        } else {
            result = new SimpleErrorCursor(requestResult.error);
        }
        return result;
    }

    /**
     * instanceof also matches subclasses of either type.
     */
    private boolean isConnectionFailure(Throwable throwable) {
        return throwable instanceof SocketTimeoutException || throwable instanceof NoConnectionError;
    }

    /**
     * Maps the last path segment to a service name: a null URI or "verify" gives ssma, "loyalty"
     * gives session_m, "login" gives all, and any other segment passes through, so a path ending
     * /foo gives foo. A URI with no path segments yields null from getLastPathSegment.
     */
    private String extractService(Uri uri) {
        String serviceName = DEFAULT_SERVICE_NAME;
        if (uri != null) {
            serviceName = uri.getLastPathSegment();
            if ("verify".equals(serviceName)) {
                serviceName = DEFAULT_SERVICE_NAME;
            } else if ("loyalty".equals(serviceName)) {
                serviceName = "session_m";
            } else if ("login".equals(serviceName)) {
                serviceName = "all";
            }
        }
        return serviceName;
    }
}
