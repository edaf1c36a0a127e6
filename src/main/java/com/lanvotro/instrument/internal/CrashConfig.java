/*
 * Holds crash-reporting switches read once at construction from two JSON objects and exposes them
 * unchanged through the CrashOptions getters. The upload and reporting flags come from the main
 * config, and the handler, flush, duplication, delegate and not_contains settings come from the
 * crash options.
 */
package com.lanvotro.instrument.internal;

import java.util.List;

import org.json.JSONObject;

/** Crash reporting configuration. Reads advanced_crash_reporting and immediate_crash_upload
 *  from the main config, and set_handler, wait_flush, etc. from the crash options. */
public final class CrashConfig implements CrashOptions {
    private final boolean advancedCrashReporting;
    private final boolean immediateCrashUpload;
    private final List<String> notContains;
    private final boolean setHandler;
    private final boolean waitFlush;
    private final boolean limitDuplication;
    private final boolean ignoreQmDelegate;

    /**
     * Absent keys take defaults: advanced reporting off, immediate upload on, set_handler on,
     * wait_flush off, limit_duplication on, ignore_qm_delegate on.
     */
    public CrashConfig(JSONObject config, JSONObject crashOptions) {
        advancedCrashReporting = config.optBoolean("advanced_crash_reporting", false);
        immediateCrashUpload = config.optBoolean("immediate_crash_upload", true);
        setHandler = crashOptions.optBoolean("set_handler", true);
        waitFlush = crashOptions.optBoolean("wait_flush", false);
        limitDuplication = crashOptions.optBoolean("limit_duplication", true);
        ignoreQmDelegate = crashOptions.optBoolean("ignore_qm_delegate", true);
        notContains = RemoteConfig2.readStringList(crashOptions, "not_contains");
    }

    @Override public final boolean isSetHandler() { return setHandler; }
    @Override public final boolean isWaitFlush() { return waitFlush; }
    @Override public final boolean isLimitDuplication() { return limitDuplication; }
    @Override public final boolean isIgnoreQmDelegate() { return ignoreQmDelegate; }
    @Override public final boolean isAdvancedCrashReporting() { return advancedCrashReporting; }
    @Override public final boolean isImmediateCrashUpload() { return immediateCrashUpload; }
    @Override public final List<String> getNotContains() { return notContains; }
}
