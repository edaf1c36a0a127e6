/*
 * Contract for services that can send a LoggableException to their server, which the account proxy
 * uses.
 */
package com.mellatra.android.auth;

import com.priviza.android.db.StorageContainer;
import com.priviza.android.net.RequestExecutor;

public interface LoggingService {

    void logToServer(
            final StorageContainer storage,
            final RequestExecutor executor,
            final LoggableException error
    );
}
