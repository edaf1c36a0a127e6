// Stand-in for the session-analytics SDK's public entry point (outside code, not served by any
// registry). Sessions are tracked only as ids: start and resetSession open a session and tell the
// listeners its cookies. Nothing is captured or sent, there is no replay (getReplay gives null),
// and the OkHttp interceptor passes every call through unchanged, before or after initialize.
package com.lanvotro.instrument;

import android.app.Application;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;

import org.json.JSONObject;

public final class LanvoTro {
    private static final Interceptor PASS_THROUGH = chain -> chain.proceed(chain.request());
    private static final List<SessionCookieOnChangeListener> listeners = new CopyOnWriteArrayList<>();

    private static volatile boolean started;
    private static volatile String sessionCookie;
    private static volatile String userCookie;
    private static volatile String userEmailAddress;

    private LanvoTro() {
    }

    public static final class Builder {
        private final String subscriptionName;
        private final String uid;
        private final Application application;
        private String browserName;

        private Builder(String subscriptionName, String uid, Application application) {
            this.subscriptionName = subscriptionName;
            this.uid = uid;
            this.application = application;
        }

        public Builder withBrowserName(String browserName) {
            this.browserName = browserName;
            return this;
        }

        public void start() {
            if (userCookie == null) {
                userCookie = newCookie();
            }
            started = true;
            newSession();
        }
    }

    public static Builder initialize(String subscriptionName, String uid, Application application) {
        return new Builder(subscriptionName, uid, application);
    }

    public static void initializeWebViewCapture(String subscriptionName) {
    }

    public static void addSessionCookieOnChangeListener(SessionCookieOnChangeListener listener) {
        listeners.add(listener);
    }

    public static void sendEvent(int id, String value, JSONObject data) {
    }

    public static void sendEvent(int id, String value, EventType eventType) {
    }

    public static void setUserEmailAddress(String emailAddress) {
        userEmailAddress = emailAddress;
    }

    public static void resetSession(boolean reset) {
        if (started) {
            newSession();
        }
    }

    public static void stop() {
        started = false;
    }

    public static String getReplay() {
        return null;
    }

    public static Interceptor getOkHttp3Interceptor() {
        return PASS_THROUGH;
    }

    private static void newSession() {
        sessionCookie = newCookie();
        for (SessionCookieOnChangeListener listener : listeners) {
            listener.onChange(sessionCookie, userCookie);
        }
    }

    private static String newCookie() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
