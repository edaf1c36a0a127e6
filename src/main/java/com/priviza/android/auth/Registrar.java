package com.priviza.android.auth;

import android.database.Cursor;

import com.priviza.android.common.Result;
import com.priviza.android.net.RequestExecutor;

/**
 * Registers a new user from the given request body.
 */
public interface Registrar {
    Result<Cursor> register(RequestExecutor executor, String body);
}
