/*
 * Sends a request through the shared Volley queue as a string request, picking a form or JSON
 * content type from the body, and blocks the caller until the reply arrives. The reply text is
 * wrapped in a JSONDataAccessor inside a RequestResult. On failure, the error handler's JSON,
 * turned to text, is wrapped the same way and the error field is set. It reuses the parent's
 * static queue, handler, DEBUG flag and logResponse, so initialize must have run first.
 */
package com.priviza.android.volley;

import android.util.Log;

import androidx.transition.ViewGroupUtilsApi14;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MapDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestResult;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ComplexVolleyRequestExecutor extends SimpleVolleyRequestExecutor {

  /**
   * The overload without a method sends GET.
   */
  @Override public RequestResult<DataAccessor> doRequest(final String url, DataAccessor body, Map<String, String> parameters, Map<String, String> headers) {
    return doRequest(url, body, MethodEnum.GET, parameters, headers);
  }

  /**
   * A null or MapDataAccessor body is labelled application/x-www-form-urlencoded. Any other
   * accessor, such as a JSONDataAccessor, is labelled application/json and sent as the UTF-8 bytes
   * of its toHttpBodyFormat text.
   */
  @Override public RequestResult<DataAccessor> doRequest(final String url, final DataAccessor body, MethodEnum method, final Map<String, String> parameters, final Map<String, String> headers) {
    RequestFuture<String> future = RequestFuture.newFuture();
    final String contentType = (body instanceof MapDataAccessor || body == null) ? "application/x-www-form-urlencoded" : "application/json";

    StringRequest jsObjRequest = new StringRequest(ViewGroupUtilsApi14.getVolleyCode(method), url, future, future) {
      @Override public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
      }

      @Override public Map<String, String> getParams() throws AuthFailureError {
        return parameters;
      }

      @Override public String getBodyContentType() {
        return contentType;
      }

      // A null body logs an error and sends the form-encoded parameters instead. If encoding fails,
      // null is returned after the stack trace.
      @Override public byte[] getBody() throws AuthFailureError {
        if(body != null) {
          try {
            return body.toHttpBodyFormat().getBytes("utf-8");
          }
          catch(UnsupportedEncodingException e) {
            e.printStackTrace();
          }
        } else {
          Log.e("Circuitry", "RequestExecutor: doing POST with empty body");
          return super.getBody();
        }

        return null;
      }

      @Override public Response<String> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
      }
    };

    String rawJson = null;
    RequestResult<DataAccessor> requestResult = new RequestResult<DataAccessor>();
    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy());
    requestQueue.add(jsObjRequest);

    try {
      // Blocks the calling thread for at most 10 seconds; a timeout, an interruption or a Volley
      // failure all land in the catch below.
      rawJson = future.get(10, TimeUnit.SECONDS);

    } catch(Throwable e) {
      // The handler's JSON is turned to text so that success and failure both build the accessor
      // from a String. The stored error is the cause when one exists, because future.get wraps
      // Volley failures in an ExecutionException.
      rawJson = handler.parseError(e).toString();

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
}
