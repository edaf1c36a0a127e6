package com.priviza.android.net;

import android.content.Context;

import java.util.Map;

/**
 * Technicalities about talking to a source go here. Something that wraps OkHttp, or an {@link java.net.HttpURLConnection
 * } for example. Or maybe A Ksoap SOAP client or something. This is the interface an async request task
 * will operate off of.
 */
public interface RequestExecutor
{
    /**
     * This is an executor that always fails!
     */
    public static final RequestExecutor NULL = new RequestExecutor()
    {
        @Override
        public void initialize(Context context)
        {
            // do nothing.
        }

        @Override
        public RequestResult<DataAccessor> doRequest(
                String url,
                DataAccessor requestPostBody,
                MethodEnum method,
                Map<String, String> requestParameters,
                Map<String, String> requestHeaders)
        {
            // Every request variant gives back a failure holding a bare RuntimeException, so
            // isError() is true and result stays null.
            return new RequestResult(new RuntimeException());
        }

        @Override
        public RequestResult<DataAccessor> doRequest(
                String url,
                DataAccessor requestPostBody,
                Map<String, String> requestParameters,
                Map<String, String> requestHeaders)
        {
            return new RequestResult(new RuntimeException());
        }

        @Override
        public RequestResult<DataAccessor> doMultipartRequest(
                String url,
                Map<String, String> mapToSent,
                Map<String, String> headers,
                Map<String, byte[]> stringAsBytes)
        {
            return new RequestResult(new RuntimeException());
        }

        @Override
        public RequestResult<DataAccessor> doFormRequest(
                String url, Map<String, String> mapToSent, Map<String, String> headers)
        {
            return new RequestResult(new RuntimeException());
        }

        // Nothing is ever cached here, so there is nothing to invalidate.
        @Override
        public void invalidateCache(String url) {
            // do nothing.
        }

        @Override
        public boolean forbidsEmptyRequests()
        {
            // This matches the interface default of false, so this executor never forbids empty
            // requests.
            return false;
        }
    };

    /**
     * If your executor needs a context
     */
    void initialize(Context context);

    /**
     * Does a request without an explicit verb.
     *
     * @param url      What's the destination?
     * @param postBody What do you want to say as part of your request?
     * @param params   Request parameters.
     * @param headers  Map of HTTP Headers.
     */
    RequestResult<DataAccessor> doRequest(
            String url, DataAccessor postBody, Map<String, String> params, Map<String, String> headers);

    /**
     * Does a request with the given verb.
     *
     * @param method  What verb will you present to the server?
     * @param url     What's the destination?
     * @param body    What do you want to say as part of your request?
     * @param params  Request parameters.
     * @param headers Map of HTTP Headers.
     */
    RequestResult<DataAccessor> doRequest(
            String url, DataAccessor body, MethodEnum method, Map<String, String> params, Map<String, String> headers);

    /**
     * Does a request, whatever that means. Client determines what.
     *
     * @param url           What's the destination?
     * @param mapToSent     What do you want to say as part of your request?
     * @param headers       Map of HTTP Headers.
     * @param stringAsBytes A map of String (as filename) to raw content, like a file or image, represented in bytes.
     */
    RequestResult<DataAccessor> doMultipartRequest(
            String url, Map<String, String> mapToSent, Map<String, String> headers, Map<String, byte[]> stringAsBytes);

    /**
     * Does a HTTP Form type of request.
     *
     * @param url       What's the destination?
     * @param mapToSent What do you want to say as part of your request?
     * @param headers   Map of HTTP Headers.
     */
    RequestResult<DataAccessor> doFormRequest(String url, Map<String, String> mapToSent, Map<String, String> headers);

    /**
     * Let's you know that your cache has been invalidated for this url. Not a promise, a strong hint.
     *
     * @param url The url to invalidate.
     */
    void invalidateCache(String url);

    /**
     * Most don't. But if you have someone who does, return true!
     * <p>
     * The server side of things, under certain conditions,
     * won't let you do a GET or POST
     * with only one parameter (the auth token).
     * <p>
     * If you're stuck with one of those, then return true.
     */
    default boolean forbidsEmptyRequests() {
        // Implementations that don't override this report false, so an executor that forbids empty
        // requests has to return true itself.
        return false;
    }
}
