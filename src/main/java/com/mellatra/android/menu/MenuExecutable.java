/*
 * Common contract for menu operations: each takes the current menu data, a URI carrying ids and
 * query values, and an executor for requests, and returns a RequestResult.
 */
package com.mellatra.android.menu;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;

public interface MenuExecutable {
    RequestResult<DataAccessor> execute(DataAccessor src
        , MenuUri menuUri, RequestExecutor executor
    );
}
