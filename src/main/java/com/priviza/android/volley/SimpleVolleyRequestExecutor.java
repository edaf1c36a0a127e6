/*
 * Runs form, multipart and JSON requests through a shared static Volley queue and waits on a
 * RequestFuture for each reply, so every call blocks its thread. Each method wraps the parsed JSON
 * reply in a JSONDataAccessor and stores it in a RequestResult. On failure it stores the JSON
 * produced by the replaceable error handler instead, together with the error. initialize must run
 * before any request, since it supplies the queue from QueueProxy. The default handler turns
 * timeouts, connection failures and Volley error bodies into JSON objects.
 */
package com.priviza.android.volley;

import android.content.Context;
import android.util.Log;

import androidx.transition.ViewGroupUtilsApi14;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MapDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleVolleyRequestExecutor implements RequestExecutor {
    /**
     * Boolean.parseBoolean returns false when the property is absent, so response logging stays
     * off unless the property is set to true, ignoring case.
     */
    public static final boolean DEBUG = Boolean.parseBoolean(System.getProperty("com.priviza.debug.log_network_calls"));
    /**
     * Static and shared by every instance and subclass; it is null until initialize runs.
     */
    public static RequestQueue requestQueue;

    /**
     * Replaceable; every request method passes its failure here to build the JSON placed in the
     * result.
     */
    public ErrorHandler handler = this::parseErrorFromThrowable;

    /**
     * Sends a POST whose body is params form-encoded by Volley, with authenticationInfo as the
     * headers, and waits up to 10 seconds. A reply that is not a JSON object throws JSONException,
     * which the handler receives like a network failure.
     */
    @Override
    public RequestResult<DataAccessor> doFormRequest(final String url, final Map<String, String> params, final Map<String, String> authenticationInfo) {
        RequestFuture<String> future = RequestFuture.newFuture();

        StringRequest jsObjRequest = new StringRequest(Request.Method.POST, url, future, future) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return authenticationInfo;
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        RequestResult<DataAccessor> requestResult = new RequestResult<>();

        requestQueue.add(jsObjRequest);
        JSONObject rawJson = null;
        try {
            // Example: a reply of [1,2] fails here. The default handler has no case for
            // JSONException, so it recurses on the null cause and returns an empty object, and the
            // JSONException itself is stored as the error.
            rawJson = new JSONObject(future.get(10, TimeUnit.SECONDS));

        } catch (Throwable e) {
            rawJson = handler.parseError(e);
            requestResult.error = e.getCause() != null ? e.getCause() : e;
        }

        if (DEBUG) {
            logResponse(rawJson);
        }

        JSONDataAccessor resultAccessor = new JSONDataAccessor(rawJson);
        requestResult.result = resultAccessor;
        return requestResult;
    }

    /**
     * Null is ignored. JSONObject values are printed with four-space indentation and anything else
     * through toString, all at verbose level under the runtime class name.
     */
    public void logResponse(Object rawJson) {
        if (rawJson != null) {
            if (rawJson instanceof JSONObject)
                try {
                    Log.v(getClass().getSimpleName(), ((JSONObject) rawJson).toString(4));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            else {
                Log.v(getClass().getSimpleName(), rawJson.toString());
            }
        }
    }

    /**
     * Unlike the other calls, this waits up to 1000 seconds. It unwraps the cause before passing
     * it to the handler and also logs the failure through the global Logger.
     */
    @Override
    public RequestResult<DataAccessor> doMultipartRequest(final String url, final Map<String, String> params, final Map<String, String> authenticationInfo, final Map<String, byte[]> binaryData) {
        RequestFuture<String> future = RequestFuture.newFuture();

        VolleyMultipartRequest jsObjRequest = new VolleyMultipartRequest(url, authenticationInfo, future, future) {
            @Override
            public Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, DataPart> getByteData() {
                // Rebuilt on each call from binaryData, one DataPart per key made from that key
                // and its bytes.
                Map<String, DataPart> dataPartMap = new HashMap<>();
                for (String key : binaryData.keySet()) {
                    dataPartMap.put(key, new DataPart(key, binaryData.get(key)));
                }
                return dataPartMap;
            }
        };

        RequestResult<DataAccessor> requestResult = new RequestResult<>();

        requestQueue.add(jsObjRequest);
        JSONObject rawJson = null;
        try {
            rawJson = new JSONObject(future.get(1000, TimeUnit.SECONDS));

        } catch (Throwable e) {
            Throwable error = e;
            if (error.getCause() != null) error = error.getCause();
            rawJson = handler.parseError(error);

            requestResult.error = error;
            Logger.getGlobal().log("Network Error", error);
        }

        if (DEBUG) {
            logResponse(rawJson);
        }

        JSONDataAccessor resultAccessor = new JSONDataAccessor(rawJson);
        requestResult.result = resultAccessor;
        return requestResult;
    }

    @Override
    public RequestResult<DataAccessor> doRequest(final String url, final DataAccessor body, final Map<String, String> parameters, final Map<String, String> headers) {
        return doRequest(url, body, MethodEnum.GET, parameters, headers);
    }

    /**
     * The body becomes a JSONObject: a JSONDataAccessor supplies its own object, a
     * MapDataAccessor's map is wrapped in a new one, and any other type or null sends no body. The
     * reply must be a JSON object, since JsonObjectRequest parses it as one.
     */
    @Override
    public RequestResult<DataAccessor> doRequest(final String url, final DataAccessor body, MethodEnum method, final Map<String, String> parameters, final Map<String, String> headers) {
        RequestFuture<JSONObject> future = RequestFuture.newFuture();

        JsonObjectRequest jsObjRequest = null;
        JSONObject bodyJO = null;
        if (body instanceof JSONDataAccessor) {
            bodyJO = ((JSONDataAccessor) body).object;
        } else if (body instanceof MapDataAccessor) {
            bodyJO = new JSONObject(((MapDataAccessor) body).data);
        }

        jsObjRequest = new JsonObjectRequest(ViewGroupUtilsApi14.getVolleyCode(method), url, bodyJO, future, future) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return parameters;
            }
        };

        JSONObject rawJson = null;
        RequestResult<DataAccessor> requestResult = new RequestResult<>();

        requestQueue.add(jsObjRequest);
        try {
            rawJson = future.get(10, TimeUnit.SECONDS);

        } catch (Throwable e) {
            // The handler receives the ExecutionException from future.get; the default one
            // recurses through getCause until it reaches the VolleyError inside.
            rawJson = handler.parseError(e);
            if (e.getCause() != null) {
                requestResult.error = e.getCause();
            } else {
                requestResult.error = e;
            }
        }

        if (DEBUG) {
            logResponse(rawJson);
        }

        JSONDataAccessor resultAccessor = new JSONDataAccessor(rawJson);
        requestResult.result = resultAccessor;

        return requestResult;
    }

    /**
     * TimeoutException is checked first, then NoConnectionError before VolleyError, because
     * NoConnectionError is a VolleyError subclass. For any other VolleyError the response bytes
     * are read as text. A body such as ["a","b"] becomes {"messages":["a","b"]}, an object body is
     * returned as parsed, and any failure, including a missing networkResponse, yields an empty
     * object. Other throwables recurse on their cause, ending with an empty object at null.
     */
    public JSONObject parseErrorFromThrowable(Throwable e) {
        JSONObject result;

        if (e instanceof TimeoutException) {
            result = new JSONObject();
            try {
                result.put("error", e.getClass().getName());
                result.put("message", "Request timed out.");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else if (e instanceof NoConnectionError) {
            result = new JSONObject();
            try {
                result.put("error", e.getClass().getName());
                result.put("message", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else if (e instanceof VolleyError) {
            try {
                // new String without a charset decodes with the platform default charset.
                String data = new String(((VolleyError) e).networkResponse.data);
                if (data.trim().startsWith("[")) {
                    JSONArray array = new JSONArray(data);
                    result = new JSONObject();
                    result.put("messages", array);

                } else result = new JSONObject(data);

            } catch (Throwable t) {
                result = new JSONObject();
            }
        } else {
            if (e != null) {
                result = parseErrorFromThrowable(e.getCause());
            } else result = new JSONObject();
        }

        return result;
    }

    /**
     * Keeps the first queue assigned; later calls with other contexts change nothing.
     */
    @Override
    public void initialize(Context context) {
        if (requestQueue == null) {
            requestQueue = QueueProxy.getRequestQueue(context);
        }
    }

    /**
     * Volley's invalidate with fullExpire false marks the entry cached under this URL as needing a
     * refresh rather than removing it. The cast relies on the queue coming from QueueProxy, which
     * builds it with a DiskBasedCache.
     */
    @Override
    public void invalidateCache(String url) {
        ((com.android.volley.toolbox.DiskBasedCache) requestQueue.getCache()).invalidate(url, false);
    }

    /**
     * The object it returns becomes the result body of a failed request.
     */
    public interface ErrorHandler {
        JSONObject parseError(Throwable e);
    }
}
