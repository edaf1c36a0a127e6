package com.lanvotro.instrument.internal;

import java.util.Map;

/**
 * Internal HTTP client abstraction for fetching remote configuration files.
 */
interface HttpClient {
  /**
   * Sends a request with optional headers and a callback for the response.
   *
   * @param url URL to fetch
   * @param headers HTTP headers to send
   * @param callback Callback to receive the response
   */
  void execute(String url, Map<String, String> headers, Callback2<HttpClient2.HttpResponse> callback);
}
