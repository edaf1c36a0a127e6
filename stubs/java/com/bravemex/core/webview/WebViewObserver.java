// Stand-in for the session-replay SDK's web-view observer (outside code, not served by any
// registry). It remembers the web views that registered the bridge and logs the events they send;
// nothing is recorded.
package com.bravemex.core.webview;

import android.webkit.WebView;

import com.bravemex.core.BraveMexCore;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

final class WebViewObserver {
    private static final WebViewObserver INSTANCE = new WebViewObserver();

    private final Set<WebView> attachedWebViews = Collections.newSetFromMap(
            Collections.synchronizedMap(new WeakHashMap<WebView, Boolean>()));

    private WebViewObserver() {
    }

    static WebViewObserver getInstance() {
        return INSTANCE;
    }

    static void notifyNewlyAttachedWebView(WebView webView) {
        INSTANCE.attachedWebViews.add(webView);
    }

    void handleEvent(WebView webView, WebViewEvents.Event event) {
        BraveMexCore.debugLog(String.format("%s from web view %d (attached: %b)", event.getClass().getSimpleName(),
                System.identityHashCode(webView), attachedWebViews.contains(webView)));
    }

    void handleEvent(WebViewEvents.Event event) {
        BraveMexCore.debugLog(event.getClass().getSimpleName());
    }
}
