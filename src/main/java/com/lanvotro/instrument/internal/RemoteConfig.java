/*
 * Fetches a JSON config with conditional HTTP requests and keeps the last good body in memory and
 * in a private file, with the ETag and Last-Modified values in a second file. fetch loads the
 * saved values once, sends them as If-None-Match and If-Modified-Since, and passes the response to
 * handleResponse, which persists results and builds a ConfigResult. A 304 only yields a body if an
 * earlier 200 left one behind.
 */
package com.lanvotro.instrument.internal;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches, caches, and stores remote config JSON with ETag / Last-Modified support.
 */
public final class RemoteConfig {

  /**
   * Both file names are derived once in the constructor; for example defaultScriptName "app" with
   * prodMode true uses the suffix "app-test" for each file.
   */
  private final String offlineConfigFileName;
  private final String offlineMetaFileName;
  private final Context context;
  private final HttpClient client;

  private CacheHeaders meta;
  private final String defaultScriptName;
  private final boolean prodMode;
  private final String customUrl;
  /**
   * Last body from a 200, or read back from disk on a 304, so later 304 responses can skip the
   * file read.
   */
  private volatile String cachedBody;
  /**
   * Guards the one-time loadMeta call in fetch; until then meta is the empty instance set by the
   * constructor.
   */
  private volatile boolean loaded = false;

  /**
   * Creates a RemoteConfig fetcher.
   *
   * @param context Context to use for file storage
   * @param defaultScriptName Name of the script to use when no custom URL is provided
   * @param prodMode true to use the script with the -test suffix
   * @param customUrl Custom URL to use instead of the default CDN URL, or null
   */
  public RemoteConfig(Context context, String defaultScriptName, boolean prodMode, String customUrl) {
    this(context, defaultScriptName, prodMode, customUrl,
        new DefaultHttpClient());
  }

  /** Creates a RemoteConfig with a custom HttpClient. */
  private RemoteConfig(Context context, String defaultScriptName,
      boolean prodMode, String customUrl, HttpClient client) {
    this.context = context;
    this.client = client;
    this.defaultScriptName = defaultScriptName;
    this.prodMode = prodMode;
    this.customUrl = customUrl;
    String name = defaultScriptName;
    if (prodMode) {
      name += "-test";
    }
    this.offlineConfigFileName = String.format("i.QMConfig-%1$s", name);
    this.offlineMetaFileName = String.format("i.QMConfigMeta-%1$s", name);
    meta = new CacheHeaders();
  }

  /**
   * A read error, a missing file or blank content all yield empty headers, so the next request
   * carries no conditional headers.
   */
  private CacheHeaders loadMeta() {
    try {
      String data = StringUtils.readFile(offlineMetaFileName, context);
      if (!StringUtils.isBlank(data)) {
        return CacheHeaders.parse(data);
      }
    } catch (Exception ignored) {
      return new CacheHeaders();
    }
    return new CacheHeaders();
  }

  /**
   * Synchronized so meta, cachedBody and both files change together for each response. A 304 with
   * no body in memory or on disk falls through to FAILED, as does a 200 with a blank body or any
   * other status; only a 200 rewrites the config file.
   */
  synchronized ConfigResult handleResponse(HttpClient2.HttpResponse res) {
    if (res.statusCode == 304) {
      meta.update(res);
      StringUtils.writeFile(offlineMetaFileName, meta.toJson(), context);

      String data = null;
      if (this.cachedBody != null) {
        data = cachedBody;
      } else {
        data = StringUtils.readFile(offlineConfigFileName, context);
        if (StringUtils.isBlank(data)) {
          data = null;
        }
      }
      if (data != null) {
        this.cachedBody = data;
        return ConfigResult.notModified(data);
      }
    } else if (res.statusCode == 200 && !StringUtils.isBlank(res.body)) {
      meta.update(res);
      this.cachedBody = res.body;
      StringUtils.writeFile(offlineConfigFileName, res.body, context);
      StringUtils.writeFile(offlineMetaFileName, meta.toJson(), context);
      return ConfigResult.fresh(res.body);
    }
    return ConfigResult.failed();
  }

  /** Downloads the remote JSON and executes the callback. */
  public final void fetch(String urlString, Callback2<ConfigResult> callback) {
    // Persisted validators are read only on the first fetch; later calls reuse the in-memory meta
    // that handleResponse keeps current.
    if (!loaded) {
      meta = loadMeta();
      loaded = true;
    }
    Map<String, String> headers = new HashMap<>();
    // Apply cache headers from previous fetch.
    if (meta.etag != null && !meta.etag.isEmpty()) {
      headers.put("If-None-Match", meta.etag);
    }
    if (meta.lastModified != null && !meta.lastModified.isEmpty()) {
      headers.put("If-Modified-Since", meta.lastModified);
    }
    // Exceptions thrown while starting the request, or while handling the response inside the
    // callback, reach the caller as a FAILED result instead of propagating.
    try {
      final RemoteConfig self = this;
      client.execute(urlString, headers, new Callback2<HttpClient2.HttpResponse>() {
        @Override
        public void onComplete(HttpClient2.HttpResponse res) {
          try {
            ConfigResult result = self.handleResponse(res);
            callback.onComplete(result);
          } catch (Exception e) {
            callback.onComplete(ConfigResult.failed());
          }
        }
      });
    } catch (Exception e) {
      callback.onComplete(ConfigResult.failed());
    }
  }


  /** Returns the offline file path. */
  public final File getFile() {
    return context.getFileStreamPath(offlineConfigFileName);
  }

  /** Reads the cached configuration from the offline file. */
  public final String readCachedConfig() {
    String data = StringUtils.readFile(offlineConfigFileName, context);
    return !StringUtils.isBlank(data) ? data : null;
  }

  /** Computes the remote URL based on the custom URL and the test setting. */
  public final String getUrl() {
    // A non-blank custom URL wins; otherwise the script name gains the -test suffix in prodMode,
    // just as the file names do.
    if (!StringUtils.isBlank(customUrl)) {
      return customUrl;
    }
    String scriptName = prodMode ? defaultScriptName + "-test" : defaultScriptName;
    return String.format("https://config.example/scripts/android/%1$s.json", scriptName);
  }

  /**
   * Outcome of fetch; body is the response body for FRESH, the cached body for NOT_MODIFIED and
   * null for FAILED.
   */
  public static final class ConfigResult {
    public final ResultStatus status;

    public final String body;

    private ConfigResult(ResultStatus status, String body) {
      this.status = status;
      this.body = body;
    }

    public enum ResultStatus {
      FRESH, NOT_MODIFIED, FAILED
    }

    static ConfigResult fresh(String body) {
      return new ConfigResult(ResultStatus.FRESH, body);
    }

    static ConfigResult notModified(String body) {
      return new ConfigResult(ResultStatus.NOT_MODIFIED, body);
    }

    static ConfigResult failed() {
      return new ConfigResult(ResultStatus.FAILED, null);
    }

  }

  private static final class DefaultHttpClient implements HttpClient {
    @Override
    public void execute(String url, Map<String, String> headers, Callback2<HttpClient2.HttpResponse> callback) {
      HttpClient2 request = new HttpClient2(url, callback);
      request
        .withDefaults()
        .withoutCache()
        .withCompression();
      // Headers are attached only when fetch produced at least one conditional header.
      if (!headers.isEmpty()) {
        ParamMap params = new ParamMap();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
          params.put(entry.getKey(), entry.getValue());
        }
        request.headers(params);
      }
      request.send();
    }
  }
}
