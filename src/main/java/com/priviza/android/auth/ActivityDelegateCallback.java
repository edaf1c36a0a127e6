package com.priviza.android.auth;

import java.util.Map;

/**
 * The sign-in screen's side of an {@link ActivityDelegate}: it takes the credentials or the error
 * the delegate found.
 */
public interface ActivityDelegateCallback {
    void startAuthentication(ActivityDelegate delegate);

    void onReceiveAuthMap(Map<String, String> authMap);

    void onReceiveError(String error);
}
