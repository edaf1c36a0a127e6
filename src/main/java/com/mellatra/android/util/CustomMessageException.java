/*
 * Gives an error result that has an empty message a readable one from its data, trying the error
 * key, then message, then a custom toString. The original error is kept as the cause.
 */
package com.mellatra.android.util;

import android.text.TextUtils;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestResult;
import com.priviza.extension.BundleJSONConverter;

public class CustomMessageException extends RuntimeException {

    public CustomMessageException(final String message, final Throwable source) {
        super(message, source);
    }

    public static void injectBetterMessageIfAppropriate(RequestResult<DataAccessor> result) {
        final DataAccessor data = result.result;
        // If none of those sources applies, the empty message is kept, but the error is still
        // wrapped.
        if(result.isError() && TextUtils.isEmpty(result.error.getMessage()) && data != null) {
            String message = result.error.getMessage();
            if(data.containsKey("error")) {
                message = data.getAsString("error");
            } else if(data.containsKey("message")) {
                message = data.getAsString("message");
            } else if(BundleJSONConverter.hasCustomToStringMethod(data)){
                message = data.toString();
            }
            result.error = new CustomMessageException(message, result.error);
        }
    }
}
