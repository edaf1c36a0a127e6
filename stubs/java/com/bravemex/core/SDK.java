// Stand-in for the session-replay SDK's public entry point (outside code, not served by any
// registry). It keeps the app id and a session id; nothing is recorded or sent, so there is no
// session URL (getSessionURL never calls back) and tracked events and captured calls are dropped.
package com.bravemex.core;

import android.app.Application;
import android.content.Context;

import com.bravemex.core.network.IRequestBuilder;
import com.bravemex.core.network.IResponseBuilder;

import java.util.Map;
import java.util.UUID;

public final class SDK {
    private static volatile String appId;
    private static volatile String sessionId;

    private SDK() {
    }

    public static final class Configuration {
        private String appID;

        public Configuration setAppID(String appID) {
            this.appID = appID;
            return this;
        }

        public String getAppID() {
            return appID;
        }
    }

    public interface Configurator {
        void configure(Configuration configuration);
    }

    public interface SessionUrlListener {
        void onSessionUrl(String sessionUrl);
    }

    public static void init(Application application, Context context, Configurator configurator) {
        final Configuration configuration = new Configuration();
        configurator.configure(configuration);
        appId = configuration.getAppID();
        startNewSession();
    }

    public static void getSessionURL(SessionUrlListener listener) {
        BraveMexCore.debugLog("No session URL: nothing is recorded.");
    }

    public static void identify(String userId, Map<String, String> traits) {
    }

    public static void startNewSession() {
        if (appId != null) {
            sessionId = UUID.randomUUID().toString();
        }
    }

    public static void hardShutdown() {
        appId = null;
        sessionId = null;
    }

    public static void track(CustomEventBuilder event) {
    }

    public static IRequestBuilder newRequestBuilder() {
        return new CapturedRequest();
    }

    private static final class CapturedRequest implements IRequestBuilder {
        @Override public IRequestBuilder setUrl(String url) { return this; }
        @Override public IRequestBuilder setMethod(String method) { return this; }
        @Override public IRequestBuilder setHeaders(Map<String, String> headers) { return this; }
        @Override public IRequestBuilder setBody(String body) { return this; }

        @Override
        public IResponseBuilder capture() {
            return new CapturedResponse();
        }
    }

    private static final class CapturedResponse implements IResponseBuilder {
        @Override public IResponseBuilder setStatusCode(int statusCode) { return this; }
        @Override public IResponseBuilder setDuration(double durationMillis) { return this; }
        @Override public IResponseBuilder setHeaders(Map<String, String> headers) { return this; }
        @Override public IResponseBuilder setBody(String body) { return this; }

        @Override
        public void capture() {
        }
    }
}
