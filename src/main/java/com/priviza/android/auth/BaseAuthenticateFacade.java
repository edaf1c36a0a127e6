package com.priviza.android.auth;

import android.net.Uri;

import com.priviza.android.db.StorageContainer;
import com.priviza.android.net.RequestExecutor;

/**
 * Base of the facades. A facade that cannot check a password alone answers that it is not
 * correct.
 */
public abstract class BaseAuthenticateFacade implements AuthenticateFacade {

    public BaseAuthenticateFacade() {
    }

    @Override
    public boolean isPasswordCorrect(StorageContainer container, RequestExecutor executor, Uri uri) {
        return false;
    }
}
