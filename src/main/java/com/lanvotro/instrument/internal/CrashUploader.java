/*
 * Uploads crash reports stored in the qmexc store. The constructor schedules a single scan with a
 * delay of 6000. The scan turns each entry except qmc into a request URL with the trace as body
 * and posts it. An entry is deleted once the server answers with a final status or when it cannot
 * be parsed. sendCrash posts one crash synchronously and sets cancelled, which stops the
 * background scan before its next entry. trimStoredCrashes caps how many entries are kept.
 */
package com.lanvotro.instrument.internal;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Handles the asynchronous upload of stored crash data to the ingest endpoint.
 * Manages delayed startup scanning, timed fallback, and crash data encoding.
 */
public final class CrashUploader {
    /**
     * A stored report missing any of these is dropped instead of uploaded.
     */
    private static final String[] requiredKeys = {
            "app_id", "app_version", "os_version"
    };

    private final CrashStorage crashStorage;
    private final SessionInfo ingestKeys;
    private final TaskSchedulerAdapter scheduler;
    private final PostClient poster;
    private final int timeoutMillis;
    /**
     * Both flags are volatile so a value set on one thread is seen by the scheduled scan;
     * cancelled is set by sendCrash and checked before the scan and before each entry.
     */
    private volatile boolean started;
    private volatile boolean cancelled;

    public CrashUploader(CrashStorage crashStorage, SessionInfo ingestKeys,
                         TaskSchedulerAdapter scheduler) {
        // Posts through HttpClient2 by default.
        this(crashStorage, ingestKeys, scheduler, HttpClient2::post);
    }

    private CrashUploader(CrashStorage crashStorage, SessionInfo ingestKeys,
                          TaskSchedulerAdapter scheduler, PostClient poster) {
        this.crashStorage = crashStorage;
        this.ingestKeys = ingestKeys;
        this.scheduler = scheduler;
        this.poster = poster;
        // Bounds how long sendCrash blocks waiting for a response.
        this.timeoutMillis = 2000;
        if (!started) {
            started = true;
            scheduler.schedule(() -> {
                if (cancelled) return;
                List<String> files = crashStorage.list("qmexc");
                // qmc holds the version record, not a crash.
                files.remove("qmc");
                for (String f : files) {
                    if (cancelled) return;
                    UploadResult uploadResult = parseStoredCrash(f);
                    final String key = f;
                    // Unreadable or incomplete entries are logged with their reason and deleted so
                    // they are not retried on every start.
                    if (uploadResult.request == null) {
                        Analytics2.logEvent("SDK_ERROR", "crash_upload_dropped:" + uploadResult.errorReason);
                        try { crashStorage.remove("qmexc", key); } catch (Throwable ignored) {}
                        continue;
                    }
                    poster.post(uploadResult.request.url,
                            uploadResult.request.trace, response -> {
                        int sc = response.statusCode;
                        // These statuses are treated as final; any other status, or no response,
                        // leaves the entry for the next scan.
                        if (sc == 200 || sc == 400 || sc == 411 || sc == 413) {
                            try {
                                crashStorage.remove("qmexc", key);
                            } catch (Throwable ignored) {
                            }
                        }
                    });
                }
            }, 6000);
        }
    }

    private static final class UploadRequest {
        final String url;
        final String trace;

        UploadRequest(String url, String trace) {
            this.url = url;
            this.trace = trace;
        }
    }

    private static final class UploadResult {
        final UploadRequest request;
        final String errorReason;

        private UploadResult(UploadRequest request, String errorReason) {
            this.request = request;
            this.errorReason = errorReason;
        }

        static UploadResult success(UploadRequest request) {
            return new UploadResult(request, null);
        }

        static UploadResult failure(String reason) {
            return new UploadResult(null, reason);
        }
    }

    /**
     * Empty content and JSON that fails to parse each become a failure with its own reason.
     */
    private UploadResult parseStoredCrash(String f) {
        try {
            String content = crashStorage.read("qmexc", f);
            if (StringUtils.isEmpty(content)) return UploadResult.failure("empty_content");
            JSONObject data = new JSONObject(content);
            return buildUploadRequest(f, data);
        } catch (Throwable ignored) {
            return UploadResult.failure("parse_error");
        }
    }

    /**
     * Validates the trace and required keys, then builds the URL. For example, file 123 holding
     * app_id "a b", app_version 1.0 and os_version 14 gives the encoded ingest key, then
     * ?app_id=a+b&app_version=1.0&platform=android&crash_type=crash&os_version=14&last_known_ts=123,
     * with the optional parameters only when non-empty.
     */
    private UploadResult buildUploadRequest(String f, JSONObject data) {
        try {
            String trace = data.optString("trace", "");
            if (StringUtils.isEmpty(trace)) return UploadResult.failure("empty_trace");
            for (String key : requiredKeys) {
                if (StringUtils.isEmpty(data.optString(key, ""))) {
                    return UploadResult.failure("missing_" + key);
                }
            }
            StringBuilder url = new StringBuilder(
                    "https://ingest.analytics.example/crash-analytics/crash-report/v1/");
            // The ingest key comes from the current session, not from the stored report.
            url.append(encode(ingestKeys.getIngestKey()));
            url.append("?app_id=");
            url.append(encode(data.optString("app_id", "")));
            url.append("&app_version=");
            url.append(encode(data.optString("app_version", "")));
            url.append("&platform=android&crash_type=crash");
            url.append("&os_version=");
            url.append(encode(data.optString("os_version", "")));
            String session = data.optString("session_id", "");
            if (!StringUtils.isEmpty(session)) {
                url.append("&last_known_session_cookie=").append(encode(session));
            }
            String mappingId = data.optString("mapping_id", "");
            if (!StringUtils.isEmpty(mappingId)) {
                url.append("&mapping_id=").append(encode(mappingId));
            }
            String lastUrl = data.optString("last_known_hit_url", "");
            if (!StringUtils.isEmpty(lastUrl)) {
                url.append("&last_known_hit_url=").append(encode(lastUrl));
            }
            // The entry name is the millisecond timestamp CrashReporter used when storing, so it
            // doubles as the crash time.
            url.append("&last_known_ts=").append(encode(f));
            return UploadResult.success(new UploadRequest(url.toString(), trace));
        } catch (Throwable ignored) {
            return UploadResult.failure("parse_error");
        }
    }

    /**
     * If encoding throws, the raw value is returned unencoded.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception ignored) {
            return value;
        }
    }

    /**
     * Once 12 or more crashes are stored, removes the oldest so that 11 remain.
     */
    final void trimStoredCrashes() {
        try {
            List<String> files = crashStorage.list("qmexc");
            files.remove("qmc");
            // Example: 14 entries are sorted and the first 3 are removed, leaving 11. Equal-length
            // millisecond names sort lexicographically in time order, so the oldest go first.
            if (files.size() >= 12) {
                Collections.sort(files);
                int toRemove = files.size() - 11;
                for (int i = 0; i < toRemove; i++) {
                    crashStorage.remove("qmexc", files.get(i));
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sends the current crash synchronously (with timeout) and deletes it once the
     * server answered with a final status.
     */
    final void sendCrash(String f, JSONObject data) {
        // Set before posting so the background scan does not upload the same entry concurrently.
        cancelled = true;
        UploadResult uploadResult = buildUploadRequest(f, data);
        if (uploadResult.request != null) {
            CountDownLatch latch = new CountDownLatch(1);
            // A one-element array lets the response lambda write the status back.
            final int[] statusCode = {0};
            poster.post(uploadResult.request.url,
                    uploadResult.request.trace, response -> {
                statusCode[0] = response.statusCode;
                latch.countDown();
            });
            try {
                // If no response arrives within the timeout or the wait is interrupted, statusCode
                // stays 0 and the entry is kept for the next scan.
                latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
            }
            int sc = statusCode[0];
            if (sc == 200 || sc == 400 || sc == 411 || sc == 413) {
                try {
                    crashStorage.remove("qmexc", f);
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
