package com.priviza.android.version;

/**
 * Hears the result of a version check and the dismissal of the version dialog.
 */
public interface VersionControlListener {
    void onVersionStatusReceived(int status);

    void onVersionDialogDismiss(Version version);
}
