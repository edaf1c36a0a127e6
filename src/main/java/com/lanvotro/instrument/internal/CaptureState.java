/*
 * Result of the capture gate. enabled is true only when all four checks pass, and the reason
 * string, which names every failed check, is built only when enabled is false.
 */
package com.lanvotro.instrument.internal;

public final class CaptureState {
    public final boolean enabled;
    private boolean masterSwitchOn;
    private boolean sampled;
    private boolean optedIn;
    private boolean exceptionCheckPassed;
    private String reason;

    CaptureState(boolean masterSwitchOn, boolean sampled,
                 boolean userOptedIn, boolean exceptionCheckPassed) {
        this.masterSwitchOn = masterSwitchOn;
        this.sampled = sampled;
        this.optedIn = userOptedIn;
        this.exceptionCheckPassed = exceptionCheckPassed;
        this.enabled = masterSwitchOn && sampled && userOptedIn
            && exceptionCheckPassed;
        // For example, master switch on, not sampled and opted out give "Capture not enabled:
        // not_in_sample user_opted_out"; when enabled, reason stays null.
        this.reason = this.enabled ? null : buildReason();
    }

    private String buildReason() {
        StringBuilder sb = new StringBuilder("Capture not enabled:");
        if (!masterSwitchOn) {
            sb.append(" master_switch=off");
        }
        if (!sampled) {
            sb.append(" not_in_sample");
        }
        if (!optedIn) {
            sb.append(" user_opted_out");
        }
        if (!exceptionCheckPassed) {
            sb.append(" qm_crash_detected");
        }
        return sb.toString();
    }

    @Override
    public final String toString() {
        return String.format(
            "Capture: enabled=%b (master_switch=%b, sampling=%b,"
                + " opt_in=%b, exception_check=%b)",
            enabled,
            masterSwitchOn,
            sampled,
            optedIn,
            exceptionCheckPassed
        );
    }
}
