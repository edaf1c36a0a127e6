package com.priviza.android.auth;

import android.database.Cursor;

import com.priviza.android.data.RequestBuilder;
import com.priviza.android.net.RequestExecutor;

/**
 * Reads the signed-in user's profile; the builder already holds the authentication headers and
 * parameters.
 */
public interface Whoami<T> {
    Cursor whoami(RequestExecutor executor, RequestBuilder builder);
}
