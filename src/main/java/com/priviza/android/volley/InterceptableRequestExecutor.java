/*
 * Returns a preset RequestResult when one is registered for the URL in a shared static map, and
 * otherwise performs the normal network request.
 */
package com.priviza.android.volley;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestResult;

import java.util.HashMap;
import java.util.Map;

public class InterceptableRequestExecutor extends SimpleVolleyRequestExecutor {
  /**
   * Keyed by the exact URL string; only the four-argument doRequest looks here, so calls that pass
   * a method always go to the network.
   */
  public static final Map<String, RequestResult<DataAccessor>> resultMap = new HashMap<String, RequestResult<DataAccessor>>();

  @Override public RequestResult<DataAccessor> doRequest(final String url, final DataAccessor body, final Map<String, String> parameters, final Map<String, String> headers) {
    RequestResult<DataAccessor> result = resultMap.get(url);
    if(result == null) {
      result = super.doRequest(url, body, parameters, headers);
    }
    return result;
  }
}
