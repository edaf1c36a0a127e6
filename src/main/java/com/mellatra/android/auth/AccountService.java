package com.mellatra.android.auth;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.priviza.android.db.StorageContainer;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;

/**
 * Remote service against which authentication and account creation can be performed.
 */
public interface AccountService {

//region Basic Account Operations

    String getName();

    String getHost();

    /**
     * Returns all conforming profiles.
     */
    public Cursor getAuthInfo(StorageContainer storage, RequestExecutor executor);

    /**
     * Called by AccountServiceProxy.initialize with the proxy as the container, so a service can
     * look up or enable other services by name.
     */
    public void initialize(Context context, StorageContainer storage, ServiceContainer serviceContainer);

    /**
     * The proxy passes the same resultAccessor to every service in one authentication pass, so
     * later services see what earlier ones put there.
     */
    public RequestResult<DataAccessor> authenticate(Uri callbackUri, StorageContainer storage, RequestExecutor executor, DataAccessor resultAccessor);

    public RequestResult<DataAccessor> create(StorageContainer storage, RequestExecutor executor, DataAccessor accessor);

    public RequestResult<DataAccessor> update(StorageContainer storage, RequestExecutor executor, DataAccessor accessor);

    /**
     * The proxy stops checking at the first required service that returns false.
     */
    public boolean isValid(StorageContainer storage, RequestExecutor executor);

    public RequestResult<DataAccessor> whoami(StorageContainer storage, RequestExecutor executor, Uri callbackUri);

    /**
     * The proxy also calls this to undo a partial login when a later required service fails.
     */
    public void signOut(StorageContainer storage, RequestExecutor executor, Uri callbackUri);
//endregion

//region Validation and Security

    /**
     * Returns true if and only if the given password is
     * correct for the given user's authentication profile.
     * @param storage The storage holding the user's authentication data
     * @param executor The executor used for any requests
     * @param plaintextPassword The plaintext password to check
     * @return True if and only if the password is correct
     */
    public boolean isPasswordCorrect(final StorageContainer storage, final RequestExecutor executor, final String plaintextPassword);

//endregion

}
