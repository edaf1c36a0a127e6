package com.priviza.android.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Joins a sign-in screen's lifecycle to bring in credentials from elsewhere (Google Sign-In,
 * SmartLock). Named in authenticate.xml with its arguments.
 */
public interface ActivityDelegate {
    void initialize(Activity activity, ActivityDelegateCallback callback);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onDestroy(Activity activity);

    void onStart(Activity activity);

    void setArguments(Bundle arguments);
}
