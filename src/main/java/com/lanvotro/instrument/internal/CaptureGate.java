/*
 * Decides whether capture may start by combining four checks: the remote config's master switch, a
 * sampling check, the stored opt-out flag and a comparison with a crash record kept in
 * CrashStorage. resolveCaptureState reads the config once. It runs the crash comparison only when
 * the first three checks pass, then logs the result and returns it as a CaptureState.
 */
package com.lanvotro.instrument.internal;

import org.json.JSONObject;

public final class CaptureGate {

    private final ConfigSourceHolder configSource;
    private final SamplingChecker samplingChecker;
    private final CrashStorage keyValueStore;
    private final AppInfo deviceInfo;

    public CaptureGate(CrashStorage kv, SamplingChecker samplingCheck,
                       ConfigSourceHolder cfgSource, AppInfo deviceInfo) {
        this.keyValueStore = kv;
        this.samplingChecker = samplingCheck;
        this.configSource = cfgSource;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Returns false only when a non-empty crash record exists, exc has not turned
     * use_start_criteria off, and the record's qm_version equals the current one, with app_version
     * also matching unless qm_version_criteria is true. Stored 1.2/5.0 against current 1.2/5.1
     * blocks start only with qm_version_criteria on; unparsable JSON lets capture start.
     */
    private boolean checkStartCriteria(RemoteConfig2 cfg) {
        if (!keyValueStore.contains("qmexc", "qmc")) {
            return true;
        }
        JSONObject excConfig = cfg.optJSONObject("exc") != null
            ? cfg.optJSONObject("exc") : new JSONObject();
        if (!excConfig.optBoolean("use_start_criteria", true)) {
            return true;
        }
        String crashData = keyValueStore.getString("qmexc", "qmc");
        if (StringUtils.isNullOrEmpty(crashData)) {
            return true;
        }
        try {
            JSONObject jsonData = new JSONObject(crashData);
            String sdkVer = jsonData.optString("qm_version");
            String appVer = jsonData.optString("app_version");
            boolean sdkMatch = deviceInfo.getQmVersion().equals(sdkVer);
            boolean appMatch = deviceInfo.getAppVersionName().equals(appVer);
            boolean useSdkOnly = excConfig.optBoolean(
                "qm_version_criteria", false);
            if (sdkMatch && (useSdkOnly || appMatch)) {
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    public final CaptureState resolveCaptureState() {
        RemoteConfig2 cfg = configSource.getRemoteConfig();
        if (cfg == null) {
            // Without a config the result is disabled, with master switch, sampling and opt-in all
            // reported false.
            return new CaptureState(false, false, false, true);
        }
        boolean masterSwitchOn = cfg.optBoolean("master_switch", false);
        // The second argument is true when the debug object is absent or its run_beta is missing
        // or true.
        boolean sampled = samplingChecker.isSampled(
            cfg.optJSONArray("sampling"),
            cfg.optJSONObject("debug") == null
                || cfg.optJSONObject("debug").optBoolean("run_beta", true));
        // A stored true under this key means the user opted out.
        boolean userOptedIn = !keyValueStore.getBoolean("i.QMopt");
        // Stays true when an earlier check failed, so the reason never blames a crash that was not
        // checked.
        boolean exceptionCheckPassed = true;
        if (masterSwitchOn && sampled && userOptedIn) {
            exceptionCheckPassed = checkStartCriteria(cfg);
            if (!exceptionCheckPassed) {
                DebugLog.log(
                    "Potential QM caused crash. QM will not restart");
            }
        }
        CaptureState state = new CaptureState(
            masterSwitchOn, sampled, userOptedIn, exceptionCheckPassed);
        DebugLog.log(state.toString());
        return state;
    }
}
