/*
 * No-op AccountService returned by the proxy's getServiceByName when no enabled service matches.
 * Callers can use the result without a null check. The name and host are empty, and getAuthInfo
 * gives an empty cursor. Create, authenticate, update and whoami return a default RequestResult.
 * Initialize and sign-out do nothing. Share INSTANCE rather than creating new copies.
 */
package com.mellatra.android.auth;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.db.StorageContainer;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;

public final class NullAccountService implements AccountService {

    public static final NullAccountService INSTANCE = new NullAccountService();

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getHost() {
        return "";
    }

    @Override
    public Cursor getAuthInfo(StorageContainer storage, RequestExecutor executor) {
        return ViewGroupUtilsApi14.emptyCursor();
    }

    @Override
    public void initialize(Context context, StorageContainer storage, ServiceContainer serviceContainer) {
    }

    @Override
    public RequestResult<DataAccessor> authenticate(Uri callbackUri, StorageContainer storage, RequestExecutor executor, DataAccessor resultAccessor) {
        return new RequestResult();
    }

    @Override
    public RequestResult<DataAccessor> create(StorageContainer storage, RequestExecutor executor, DataAccessor accessor) {
        return new RequestResult();
    }

    @Override
    public RequestResult<DataAccessor> update(StorageContainer storage, RequestExecutor executor, DataAccessor accessor) {
        return new RequestResult();
    }

    @Override
    public RequestResult<DataAccessor> whoami(StorageContainer storage, RequestExecutor executor, Uri callbackUri) {
        return new RequestResult();
    }

    @Override
    public boolean isValid(StorageContainer storage, RequestExecutor executor) {
        // Reports invalid, so a session check never passes through this service.
        return false;
    }

    @Override
    public void signOut(StorageContainer storage, RequestExecutor executor, Uri callbackUri) {
    }

    @Override
    public boolean isPasswordCorrect(final StorageContainer storage, final RequestExecutor executor, final String plaintextPassword) {
        return true;
    }

}
