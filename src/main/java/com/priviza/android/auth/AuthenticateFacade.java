package com.priviza.android.auth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.priviza.android.common.Result;
import com.priviza.android.db.StorageContainer;
import com.priviza.android.net.RequestExecutor;

/**
 * One way of signing in, named in authenticate.xml: it authenticates, keeps its credentials in the
 * storage container, and reads, registers and updates the user's profile.
 */
public interface AuthenticateFacade {
    void onCreate(Context context, Bundle options, StorageContainer container, AuthenticateCallbacks callbacks);

    Result<Cursor> onAuthenticate(StorageContainer container, RequestExecutor executor, Uri uri);

    void onDelete(StorageContainer container, RequestExecutor executor, Uri uri);

    boolean isValid(StorageContainer container, RequestExecutor executor, Uri uri);

    boolean isPasswordCorrect(StorageContainer container, RequestExecutor executor, Uri uri);

    Cursor whoami(StorageContainer container, RequestExecutor executor, Uri uri);

    Result<Cursor> register(StorageContainer container, RequestExecutor executor, Uri uri, ContentValues values);

    Result<Cursor> update(StorageContainer container, RequestExecutor executor, Uri uri, ContentValues values);
}
