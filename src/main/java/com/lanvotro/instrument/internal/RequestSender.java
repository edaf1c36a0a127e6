/*
 * Posts tracking bodies to a shared base URL with query parameters built from event data and
 * session values, or hands them to OfflineConfig when BuildFlags.offlineMode is set. init must run
 * before any send, since it fills the static baseUrl and the header map that postBytesWithCallback
 * uses.
 */
package com.lanvotro.instrument.internal;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestSender {

  private static String baseUrl;
  private static ParamMap headers;

  /**
   * Appends the session params to a message query.
   *
   * @param query message query
   * @param target session id param
   * @param connectivity URL param
   * @param hash session hash
   */
  private static String appendParams(String query, String target, String connectivity, String hash) {
    // When offline mode is on or every session value is blank, the query is returned unchanged;
    // otherwise an ampersand and the encoded pairs are appended.
    ParamMap sp = new ParamMap();
    putParams(sp, target, connectivity, hash);
    if (!sp.isEmpty()) {
      query += "&" + MapUtils.toQueryString(sp);
    }
    return query;
  }

  /**
   * Reads endpoints and app info from ConfigSourceHolder; calling it again replaces both static
   * fields.
   */
  public static void init() {
    Endpoints urls = ConfigSourceHolder.getInstance().getEndpoints();
    baseUrl = urls.getBaseUrl();
    AppInfo2 info = ConfigSourceHolder.getInstance().getAppInfo();
    ParamMap map = new ParamMap();
    map.put("browser", info.getSdkVersion());
    map.put("browserMajorVersion", info.getSanitizedVersion());
    map.put("deviceName", info.getDeviceLabel());
    map.put("deviceType", "Android");
    map.put("os", info.getOsVersion());
    map.put("osType", "Android");
    map.put("qmnative", info.getAppId());
    map.put("Content-Encoding", "deflate");
    headers = map;
  }

  private static void putParams(ParamMap params, String sessionId, String url, String hash) {
    if (!BuildFlags.offlineMode) {
      if (!StringUtils.isBlank(sessionId)) params.put("s", sessionId);
      if (!StringUtils.isBlank(hash)) params.put("H", hash);
      if (!StringUtils.isBlank(url)) params.put("U", url);
    }
  }

  public static void sendEvent(final TrackingEvent event) {
    String payload = event.getPayloadName();
    long t = event.getTimestamp();
    String query = event.getPage();
    ParamMap nonEmptyParams = new ParamMap();
    nonEmptyParams.put("Q", 1);
    nonEmptyParams.put("Y", 1);
    nonEmptyParams.put("X", event.getSequenceId());
    nonEmptyParams.put("z", 1);
    nonEmptyParams.put("v", t);
    nonEmptyParams.put("T", "B");
    nonEmptyParams.put("u", query);
    putParams(nonEmptyParams, event.sessionId, event.url, event.getHash());
    query = MapUtils.toQueryString(nonEmptyParams);
    // The body is built from the payload name string; in offline mode it is saved with the query
    // and the event timestamp instead of being posted.
    byte[] body = StringUtils.toBytes(payload);
    OfflineConfig offline = ConfigSourceHolder.getInstance().getOffline();
    if (!BuildFlags.offlineMode) {
      postBytes(query, body);
    } else {
      offline.save(body, query, t);
    }
    // Runs in both modes: whenever OfflineConfig reports pending data, the payload name is stored
    // too.
    if (offline.hasPending()) {
      offline.store(payload);
    }
  }

  public static void sendPayload(final TrackingEvent event, final Payload payload, boolean save, final boolean expectJson, Callback2<String> callback) {
    ParamMap nonEmptyParams = new ParamMap();
    nonEmptyParams.put("T", "B");
    nonEmptyParams.put("u", event.getPage());
    // t carries the event time while v is the send time, so the two differ by the delay before
    // sending.
    nonEmptyParams.put("t", event.getTimestamp());
    nonEmptyParams.put("v", System.currentTimeMillis());
    nonEmptyParams.put("z", 1);
    if (expectJson) {
      nonEmptyParams.put("Q", 2);
    }
    putParams(nonEmptyParams, event.sessionId, event.url, event.getHash());
    final byte[] body = payload.getBytes();
    // fillParams receives the body length, so the bytes must be read before the query string is
    // built.
    event.fillParams(nonEmptyParams, payload, expectJson, body.length);
    String query = MapUtils.toQueryString(nonEmptyParams);
    String url = baseUrl + "?" + query;
    OfflineConfig offline = ConfigSourceHolder.getInstance().getOffline();
    if (!BuildFlags.offlineMode) {
      postBytesWithCallback(url, body, callback);
    } else {
      // In offline mode the callback and the save flag go to OfflineConfig rather than waiting on
      // an HTTP response.
      offline.save(body, query, event.getTimestamp(), save, callback);
    }
    if (offline.hasPending()) {
      offline.store(payload.getName());
    }
  }

  /**
   * POST with no callback and without the headers set by init.
   */
  private static void postBytes(String query, byte[] body) {
    String url = baseUrl + "?" + query;
    new HttpClient2(url, null)
      .method("POST")
      .body(body).send();

  }

  private static void postBytesWithCallback(String url, byte[] body, Callback2<String> callback) {
    new HttpClient2(url, new Callback2<HttpClient2.HttpResponse>() {
      @Override
      public void onComplete(HttpClient2.HttpResponse response) {
        // A null callback is allowed; otherwise it receives the raw response body.
        if (callback != null) {
          callback.onComplete(response.body);
        }
      }
    })
      .method("POST")
      .headers(headers)
      .body(body)
      .send();
  }

  /**
   * Reads q and p, throwing JSONException if either key is missing, and sends nothing if either is
   * blank. The p value is Base64 text decoded into the POST body.
   */
  static void sendFromJson(JSONObject message, String target, String connectivity, String hash) throws JSONException {
    String rawQuery = message.getString("q");
    String payload = message.getString("p");
    if (!StringUtils.anyBlank(payload, rawQuery)) {
      String query = appendParams(rawQuery, target, connectivity, hash);
      byte[] body = Base64.decode(payload, Base64.DEFAULT);
      postBytes(query, body);
    }
  }

  static void sendFromJsonWithCallback(JSONObject message, String target, String connectivity, String hash, Callback2<String> callback) throws JSONException {
    // Unlike sendFromJson, the body comes from key e and there is no blank check before posting.
    String payload = message.getString("e");
    String query = appendParams(message.getString("q"), target, connectivity, hash);
    String url = baseUrl + "?" + query;
    byte[] body = Base64.decode(payload, Base64.DEFAULT);
    postBytesWithCallback(url, body, callback);
  }
}
