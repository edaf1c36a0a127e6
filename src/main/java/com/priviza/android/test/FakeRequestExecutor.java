/*
 * Implements RequestExecutor without any network access: each request method returns an empty
 * RequestResult that holds only the requested URL. Form and multipart requests go to the
 * four-argument doRequest with no cache table. That method then defaults the method to GET and
 * calls the five-argument version, which is the only place a result is built. Initialization and
 * cache invalidation do nothing.
 */
package com.priviza.android.test;

import android.content.Context;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;

import java.util.Map;

/**
 * Dummy implementation of the RequestExecutor.
 */
public class FakeRequestExecutor implements RequestExecutor
{
    @Override
    public void initialize(Context context)
    {
    }

    @Override
    public RequestResult<DataAccessor> doFormRequest(String url, Map<String, String> postParams, Map<String, String> headers)
    {
        return doRequest(url, null, postParams, headers);
    }

    @Override
    public RequestResult<DataAccessor> doMultipartRequest(String url, Map postParams, Map headers, Map files)
    {
        // The files map is dropped, so multipart requests behave exactly like form requests.
        return doRequest(url, null, postParams, headers);
    }

    @Override
    public RequestResult<DataAccessor> doRequest(String url, DataAccessor cacheTable, MethodEnum method, Map<String, String> postParams, Map<String, String> headers)
    {
        // Only url is assigned, and every other result field keeps its default.
        RequestResult<DataAccessor> result = new RequestResult<DataAccessor>();
        result.url = url;

        return result;
    }

    @Override
    public RequestResult<DataAccessor> doRequest(String url, DataAccessor cacheTable, Map<String, String> postParams, Map<String, String> headers)
    {
        return doRequest(url, cacheTable, MethodEnum.GET, postParams, headers);
    }

    @Override
    public void invalidateCache(String url)
    {

    }

    @Override
    public boolean forbidsEmptyRequests()
    {
        // Requests without parameters are reported as allowed.
        return false;
    }
}
