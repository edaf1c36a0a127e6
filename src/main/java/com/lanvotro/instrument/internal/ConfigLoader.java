/*
 * Fetches the remote config and, on failure, falls back to a validated cached copy or to a loop of
 * delayed retries. fetchConfig makes the first request, and a failed or empty response goes to
 * loadCachedConfig. That method either delivers the cache or queues fetchRetry, and each failed
 * retry requeues itself through scheduleRetry. Results and errors go to ConfigStore. The volatile
 * cancelled flag, set by cancel, stops pending steps once a config is applied, an error occurs or
 * the Context is gone.
 */
package com.lanvotro.instrument.internal;

import android.content.Context;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigLoader {
    /**
     * Held weakly; fetchRetry only checks that it is still reachable and cancels the loop once it
     * is not.
     */
    private final WeakReference<Context> context;
    private final ConfigStore configStore;
    private final RemoteConfig configRepository;
    private final OfflineConfig offlineConfig;
    private final WallClock clock;
    private final TaskSchedulerAdapter scheduler;
    private volatile boolean cancelled = false;
    /**
     * Set only when the cache fallback starts the retry loop, so scheduleRetry measures time from
     * that point, not from the latest attempt.
     */
    private volatile long lastFetchTime = 0;

    public ConfigLoader(
            Context ctx,
            ConfigStore store,
            RemoteConfig repo,
            OfflineConfig offline,
            WallClock clk,
            TaskSchedulerAdapter sched) {
        this.context = new WeakReference<>(ctx);
        this.configStore = store;
        this.configRepository = repo;
        this.offlineConfig = offline;
        this.clock = clk;
        this.scheduler = sched;
    }

    /**
     * Accepts the cache only if it is JSON with an offline object that OfflineConfig reports valid
     * for the repository's cache key; anything else, including a parse error, returns false.
     */
    private boolean loadOfflineCache(String cached) {
        if (StringUtils.isNullOrEmpty(cached)) return false;
        try {
            JSONObject root = new JSONObject(cached);
            JSONObject off = root.optJSONObject("offline");
            if (off == null) return false;
            offlineConfig.load(off);
            return offlineConfig.isValidFor(configRepository.getCacheKey());
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Cancels before delivering, so retries already queued on the scheduler return without
     * fetching.
     */
    private void applyConfigResult(String json) {
        cancel();
        configStore.onConfigReceived(json, false);
    }

    private void loadCachedConfig() {
        String cached = configRepository.readCachedConfig();
        // A usable cache is delivered flagged as cached and ends the loop; otherwise the failure
        // is tracked and the first retry is queued with delay 10000.
        if (loadOfflineCache(cached)) {
            configStore.onConfigReceived(cached, true);
            cancel();
            return;
        }
        Analytics2.track("SDK_ERROR", "config_download_failed:no_cache");
        lastFetchTime = clock.now();
        if (!cancelled) {
            scheduler.postDelayed(this::fetchRetry, 10000);
        }
    }

    private void fetchRetry() {
        if (cancelled) return;
        Context ctx = context.get();
        if (ctx == null) {
            cancel();
            return;
        }
        final Callback2<String> onSuccess = this::applyConfigResult;
        final Runnable fallback = this::scheduleRetry;
        configRepository.fetch(
            configRepository.getUrl(),
            result -> {
                try {
                    if (cancelled) return;
                    // Only a FRESH or NOT_MODIFIED result with a non-empty body counts as success;
                    // anything else queues the next retry.
                    if ((
                        result.status
                            == RemoteConfig.ConfigResult.ResultStatus.FRESH
                            || result.status
                            == RemoteConfig.ConfigResult.ResultStatus.NOT_MODIFIED
                    ) && !StringUtils.isNullOrEmpty(result.body)) {
                        onSuccess.onComplete(result.body);
                    } else {
                        fallback.run();
                    }
                } catch (Throwable t) {
                    cancel();
                    configStore.onConfigError(
                        "exception_during_retry" + ": " + t.getMessage());
                }
            }
        );
    }

    private void scheduleRetry() {
        if (cancelled) return;
        // Ignoring fetch time, failed retries at 10000 and 20000 after lastFetchTime each queue
        // the next one 10000 later; the one at 30000, and every later one, waits 60000.
        if (clock.now() - lastFetchTime < 30000) {
            if (cancelled) return;
            scheduler.postDelayed(this::fetchRetry, 10000);
        } else {
            if (cancelled) return;
            scheduler.postDelayed(this::fetchRetry, 60000);
        }
    }

    /**
     * First attempt: success delivers the body without setting cancelled, and failure hands over
     * to the cache fallback.
     */
    public void fetchConfig() {
        final Callback2<String> onSuccess =
            json -> configStore.onConfigReceived(json, false);
        final Runnable fallback = this::loadCachedConfig;
        configRepository.fetch(
            configRepository.getUrl(),
            result -> {
                try {
                    // Checked inside the callback because cancel can run while the request is
                    // outstanding.
                    if (cancelled) return;
                    if ((
                        result.status
                            == RemoteConfig.ConfigResult.ResultStatus.FRESH
                            || result.status
                            == RemoteConfig.ConfigResult.ResultStatus.NOT_MODIFIED
                    ) && !StringUtils.isNullOrEmpty(result.body)) {
                        onSuccess.onComplete(result.body);
                    } else {
                        fallback.run();
                    }
                } catch (Throwable t) {
                    // An exception while handling the result stops the loop and is reported to the
                    // store with its message.
                    cancel();
                    configStore.onConfigError(
                        "exception_during_fetch" + ": " + t.getMessage());
                }
            }
        );
    }

    public synchronized void cancel() {
        cancelled = true;
    }
}
