package com.lanvotro.instrument.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles ETag and other cache headers for config fetching.
 * This class is responsible for managing the cache headers for config fetching.
 */
public final class CacheHeaders {
  /**
   * An empty string means no validator. fetch sends the conditional headers only when these are
   * non-empty.
   */
  public String etag = "";
  public String lastModified = "";
  private long nextCheckAt = 0L;

  /**
   * Parses the JSON string into a CacheHeaders object.
   *
   * @param json The JSON string to parse.
   * @return The parsed CacheHeaders object. If there is no meta data, return an empty object with the default values.
   */
  public static CacheHeaders parse(String json) {
    CacheHeaders meta = new CacheHeaders();
    // Null, empty or malformed JSON yields the defaults: empty validators and nextCheckAt 0. A
    // missing key falls back to its own default.
    if (json != null && !json.isEmpty()) {
      try {
        JSONObject obj = new JSONObject(json);
        meta.etag = obj.optString("etag", "");
        meta.lastModified = obj.optString("lastModified", "");
        meta.nextCheckAt = obj.optLong("nextCheckAt", 0L);
      } catch (JSONException e) {
        // ignore, return empty meta
      }
    }
    return meta;
  }

  /**
   * Converts the CacheHeaders object to a JSON string.
   *
   * @return The JSON string representation of the CacheHeaders object, or "{}" on error.
   */
  public final String toJson() {
    try {
      JSONObject obj = new JSONObject();
      obj.put("etag", etag);
      obj.put("lastModified", lastModified);
      obj.put("nextCheckAt", nextCheckAt);
      return obj.toString();
    } catch (JSONException e) {
      return "{}";
    }
  }

  /**
   * Updates the ETag and Last-Modified headers from the response.
   * If the response does not contain these headers, they will not be updated.
   *
   * @param response The HTTP response containing the headers.
   */
  public final void update(HttpClient2.HttpResponse response) {
    if (response.headers == null) {
      return;
    }
    String newEtag = response.header("ETag");
    // An absent or empty header keeps the previous value, so a 304 without an ETag keeps the
    // stored one.
    if (newEtag != null && !newEtag.isEmpty()) {
      etag = newEtag;
    }
    String newLastModified = response.header("Last-Modified");
    if (newLastModified != null && !newLastModified.isEmpty()) {
      lastModified = newLastModified;
    }
    // Every update stamps one minute ahead; for example, a response at 1,000,000 ms gives
    // 1,060,000.
    nextCheckAt = System.currentTimeMillis() + 60000L;
  }
}
