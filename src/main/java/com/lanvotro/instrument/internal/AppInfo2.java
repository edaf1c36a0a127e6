/*
 * Describes the app, device and SDK details that get reported, and builds derived strings from
 * them in default methods. Implementations supply the raw accessors. getUserAgent combines
 * getSdkVersion, getSanitizedVersion, getOsVersion and getDeviceLabel. When the raw OS version
 * yields nothing usable, getSanitizedVersion falls back to getFallbackVersion, and the name
 * helpers replace an empty or unusable app name with "App".
 */
package com.lanvotro.instrument.internal;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public interface AppInfo2 {
    String getAppVersion();
    String getAppBuild();
    String getFallbackVersion();
    String getSdkVersion();
    String getAppName();
    String getManufacturer();
    String getModel();
    String getOsVersion();
    String getOsVersionRaw();
    String getLocale();
    String getTimezone();
    String getDeviceId();
    String getProductName();
    String getScreenSize();
    void setAppId(String appId);
    String getAppId();
    JSONArray getExtras();

    /**
     * Implementations that do not override these report "unknown" as the platform and null as
     * carrier and country.
     */
    default String getPlatformLabel() { return "unknown"; }
    default String getCarrier() { return null; }
    default String getCountryCode() { return null; }
    String getNetworkType();

    default String getSafeAppName() {
        String name = getAppName();
        String safe = stripUnsafeChars(name);
        if (!safe.equals(name)) {
        }
        return safe;
    }
    /**
     * Keeps the whole name only if every character is a letter, digit, underscore, space, hyphen,
     * !, (, ), ? or colon; "Shop: Beta (2)" passes, while a name with an accented letter becomes
     * "App".
     */
    default String sanitizeAppName(String name) {
        if (StringUtils.isNullOrEmpty(name)) {
            return "App";
        }
        if (!name.matches("^[a-zA-Z_0-9 \\- \\! \\( \\) \\? \\:]*")) {
            return "App";
        }
        return name;
    }

    /**
     * Deletes disallowed characters instead of rejecting the name, so spaces, colons and ! go too:
     * "My App!" becomes "MyApp", and "!!!" leaves nothing and returns "App".
     */
    default String stripUnsafeChars(String s) {
        if (StringUtils.isNullOrEmpty(s)) return "App";
        String cleaned = s.replaceAll("[^a-zA-Z0-9_\\-\\?\\(\\)]", "");
        return cleaned.isEmpty() ? "App" : cleaned;
    }
    /**
     * Only a raw value whose first character is not a digit goes through extraction, so "12abc"
     * comes back unchanged; a Throwable, an empty result or one starting with a dot such as ".5"
     * yields getFallbackVersion().
     */
    default String getSanitizedVersion() {
        String out = null;
        try {
            out = getOsVersionRaw();
            if (!StringUtils.isNullOrEmpty(out)
                && !StringUtils.isNumeric(String.valueOf(out.charAt(0)))) {
                out = StringUtils.extractMatch(out, "[0-9.]+");
            }
        } catch (Throwable e) {
            out = null;
        }
        return StringUtils.isNullOrEmpty(out) || out.startsWith(".")
            ? getFallbackVersion() : out;
    }

    /**
     * Joins the non-empty manufacturer and model with a space: "maker" and "m1" give "maker m1",
     * and a missing manufacturer gives "m1"; any exception yields "".
     */
    default String getDeviceLabel() {
        try {
            ArrayList<String> labels = new ArrayList<>();
            if (!StringUtils.isNullOrEmpty(getManufacturer())) {
                labels.add(getManufacturer());
            }
            if (!StringUtils.isNullOrEmpty(getModel())) {
                labels.add(getModel());
            }
            return TextUtils.join(" ", labels);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * With SDK "1.0", both OS versions "14" and label "maker m1" this gives "1.0/14 OS: Android/14
     * Device: maker m1/Android".
     */
    default String getUserAgent() {
        return String.format(
            "%s/%s OS: Android/%s Device: %s/Android",
            getSdkVersion(),
            getSanitizedVersion(),
            getOsVersion(),
            getDeviceLabel()
        );
    }
}
