// Stand-in for the session-replay SDK's web-view bridge events (outside code, not served by any
// registry): each event keeps the JSON message the page sent.
package com.bravemex.core.webview;

import org.json.JSONObject;

final class WebViewEvents {
    private WebViewEvents() {
    }

    abstract static class Event {
        final JSONObject json;

        Event(JSONObject json) {
            this.json = json;
        }
    }

    static final class NewSession extends Event {
        private NewSession(JSONObject json) { super(json); }

        static NewSession fromJson(JSONObject json) { return new NewSession(json); }
    }

    static final class LinkView extends Event {
        private LinkView(JSONObject json) { super(json); }

        static LinkView fromJson(JSONObject json) { return new LinkView(json); }
    }

    static final class Activity extends Event {
        private Activity(JSONObject json) { super(json); }

        static Activity fromJson(JSONObject json) { return new Activity(json); }
    }

    static final class WebSdkInit extends Event {
        private WebSdkInit(JSONObject json) { super(json); }

        static WebSdkInit fromJson(JSONObject json) { return new WebSdkInit(json); }
    }
}
