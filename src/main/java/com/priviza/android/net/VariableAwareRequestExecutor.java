package com.priviza.android.net;

import com.priviza.android.net.ok.OkRequestExecutor;
import com.priviza.android.script.VariableUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Refuses requests whose url still holds unresolved variables or is a content:// uri.
 */
public class VariableAwareRequestExecutor
        extends OkRequestExecutor
{
    @Override
    public RequestResult<DataAccessor> doRequest(
            String verb,
            DataAccessor methodDataToSend,
            MethodEnum method,
            Map<String, String> params,
            Map<String, String> headers)
    {
        // getKeys must return an ArrayList here, or the cast throws ClassCastException.
        if (((ArrayList) VariableUtil.getKeys(verb)).isEmpty() && !verb.contains("content://"))
        {
            return super.doRequest(verb, methodDataToSend, method, params, headers);
        }
        else
        {
            RuntimeException error = new IllegalArgumentException("Sorry, couldn't get a hold of something we needed.");
            ErrorWrappingDataAccessor errorAccessor = new ErrorWrappingDataAccessor(error);
            // The refused result carries the error and also an accessor wrapping it, so isError is
            // true while result is still non-null for callers that read it.
            RequestResult<DataAccessor> refusedResult = new RequestResult(error);
            refusedResult.result = errorAccessor;
            return refusedResult;
        }
    }
}
