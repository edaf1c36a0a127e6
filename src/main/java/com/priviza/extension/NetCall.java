package com.priviza.extension;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestResult;

/**
 * An executable call that returns a RequestResult
 *
 */
public
interface NetCall {
    /**
     * Implementations run the request and return its result wrapping a DataAccessor.
     */
    RequestResult<DataAccessor> invoke();
}
