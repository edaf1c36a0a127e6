/*
 * Builds a crash report JSON from session data, app data, the last hit URL and the event's trace,
 * and stores it in the qmexc store under the current time in milliseconds. It also stores a
 * version record under the fixed name qmc. At construction it schedules removal of a stored entry
 * named after the ingest key. Failures are swallowed: buildCrashReport then returns null, and the
 * other steps do nothing.
 */
package com.lanvotro.instrument.internal;

import org.json.JSONObject;

/**
 * Collects crash data, assembles the crash report JSON, persists it to storage,
 * retrieves the last known hit, and manages version files.
 */
public final class CrashReporter {
    private final CrashStorage crashStorage;
    private final AppInfo appInfo;
    private final SessionInfo sessionInfo;
    private final HitTracker hitTracker;

    public CrashReporter(CrashStorage crashStorage, AppInfo appInfo,
                         SessionInfo sessionInfo, HitTracker hitTracker,
                         TaskSchedulerAdapter scheduler) {
        this.crashStorage = crashStorage;
        this.appInfo = appInfo;
        this.sessionInfo = sessionInfo;
        this.hitTracker = hitTracker;
        // Cleanup runs whenever the scheduler runs it, independent of any crash being built.
        scheduler.schedule(this::reportException);
    }

    private void reportException() {
        try {
            String ingestKey = sessionInfo.getIngestKey();
            if (!StringUtils.isEmpty(ingestKey)) {
                // With ingest key abc the entry removed is i.QMException-abc; an empty key skips
                // removal.
                String formattedKey = String.format("i.QMException-%1$s", ingestKey);
                if (crashStorage.exists(formattedKey)) {
                    crashStorage.remove(formattedKey);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns null for an empty URL or on any failure, so the report simply omits
     * last_known_hit_url.
     */
    private String lastHitUrl() {
        try {
            String rawUrl = hitTracker.getLastUrl();
            if (StringUtils.isEmpty(rawUrl)) return null;
            return StringUtils.normalize(rawUrl);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public final CrashReport buildCrashReport(CrashEvent event) {
        try {
            JSONObject data = new JSONObject();
            data.put("session_id", sessionInfo.getSessionId());
            data.put("app_id", appInfo.getAppId());
            data.put("app_version", appInfo.getAppVersion());
            data.put("os_version", appInfo.getOsVersion());
            String mappingId = appInfo.getMappingId();
            if (!StringUtils.isEmpty(mappingId)) data.put("mapping_id", mappingId);
            String lastUrl = lastHitUrl();
            if (!StringUtils.isEmpty(lastUrl)) data.put("last_known_hit_url", lastUrl);
            data.put("trace", event.getTrace());
            // The timestamp is both the stored entry's name and the value placed in
            // CrashReport.sessionId, so that field holds the time, not the session id.
            String timestamp = String.valueOf(System.currentTimeMillis());
            // Stored before returning so the report survives even if the process ends;
            // CrashUploader later reads these entries and sends the name as last_known_ts.
            crashStorage.store("qmexc", timestamp, data.toString());
            return new CrashReport(timestamp, data);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public final void reportVersion(CrashEvent event) {
        if (event.isVersionEvent()) {
            try {
                JSONObject data = new JSONObject();
                data.put("qm_version", appInfo.getQmVersion());
                data.put("app_version", appInfo.getAppVersion());
                // The fixed name means each call overwrites the previous version record; the
                // uploader skips qmc when scanning and trimming.
                crashStorage.store("qmexc", "qmc", data.toString());
            } catch (Throwable ignored) {
            }
        }
    }

    public static final class CrashReport {
        public final String sessionId;
        public final JSONObject payload;

        CrashReport(String sessionId, JSONObject payload) {
            this.sessionId = sessionId;
            this.payload = payload;
        }
    }
}
