// Stand-in for the session-analytics SDK's session-change listener (outside code, not served by any registry).
package com.lanvotro.instrument;

public abstract class SessionCookieOnChangeListener {
    protected abstract void onChange(String sessionCookie, String userCookie);
}
