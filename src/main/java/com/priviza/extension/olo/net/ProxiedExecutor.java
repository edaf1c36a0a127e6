/*
 * Interface pairing a request call, which takes an absolute url, params, method, cookies and
 * headers, with a helper that renders a parameter map as a string.
 */
package com.priviza.extension.olo.net;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestResult;

import java.util.Map;

public interface ProxiedExecutor {

	public RequestResult<DataAccessor> doSuperRequest(String absoluteUrl, DataAccessor inParams, MethodEnum inMethod, Map<String, String> inCookies, Map<String, String> inHeaders);

	public String convertMapToParameterString(Map<String, String> params);
}
