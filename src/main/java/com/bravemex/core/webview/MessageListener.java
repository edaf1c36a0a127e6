/*
 * Bridges page script in a WebView to the core's WebView observer. register adds a listener under
 * a fixed script name on the WebView's looper thread and then tells WebViewObserver about the
 * WebView. Each later script call to postMessage parses a JSON string, picks a handler by its
 * "type" field and passes the parsed event to the observer's singleton.
 */
package com.bravemex.core.webview;

import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bravemex.core.BraveMexCore;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

class MessageListener {
    /**
     * Name under which page script reaches the listener; register uses it for every WebView.
     */
    protected static final String INTERFACE_NAME = "BraveMexMobile";

    /**
     * Weak so that the listener, which the WebView holds as a script interface, does not keep the
     * WebView alive; postMessage must handle a cleared reference.
     */
    private final WeakReference<WebView> webViewRef;

    private MessageListener(final WebView webView) {
        this.webViewRef = new WeakReference<>(webView);
    }

    /**
     * Returns false only when no looper is found. When called from another thread, true means the
     * work is queued, so the interface may not be in place yet on return.
     */
    static boolean register(final WebView webView) {
        final Looper looper = getLooper(webView);
        if (looper == null) {
            BraveMexCore.debugLog("Unable to determine the Looper for the Web View, registration aborted.");
            return false;
        }

        final MessageListener listener = new MessageListener(webView);
        // The JavaScript interface has to be added on the WebView's own thread
        if (Thread.currentThread() == looper.getThread()) {
            BraveMexCore.debugLog(String.format("Registering WebView %d in current thread", System.identityHashCode(webView)));
            webView.addJavascriptInterface(listener, MessageListener.INTERFACE_NAME);

            // In both branches the observer is notified only after the interface is added.
            WebViewObserver.notifyNewlyAttachedWebView(webView);
        } else {
            BraveMexCore.debugLog(String.format("Registering WebView %d in WebView thread", System.identityHashCode(webView)));
            // Addition and notification run later on the WebView's thread, in the same order as
            // above.
            webView.post(() -> {
                webView.addJavascriptInterface(listener, MessageListener.INTERFACE_NAME);
                WebViewObserver.notifyNewlyAttachedWebView(webView);
            });
        }

        return true;
    }

    /**
     * Exposed to page script as BraveMexMobile.postMessage; the argument is expected to be a JSON
     * object string.
     */
    @JavascriptInterface
    public void postMessage(final String events) {
        final WebView webView = this.webViewRef.get();
        if (null == webView) {
            BraveMexCore.debugLog(String.format("Received a message on a garbage collected web view? %s", events));
            return;
        }

        try {
            BraveMexCore.debugLog(String.format("Got message from web view %d: %s", System.identityHashCode(webView), events));
            final JSONObject json = new JSONObject(events);
            // Malformed JSON or a missing type field throws into the catch below; an unknown type
            // matches no case and is ignored without logging.
            switch (json.getString("type")) {
                case "BRAVEMEX_WEB_VIEW_NEW_SESSION":
                    WebViewObserver.getInstance().handleEvent(webView, WebViewEvents.NewSession.fromJson(json));
                    break;
                case "BRAVEMEX_WEB_VIEW_LINK_VIEW":
                    WebViewObserver.getInstance().handleEvent(webView, WebViewEvents.LinkView.fromJson(json));
                    break;
                // Unlike the other cases, activity events are passed without the WebView.
                case "BRAVEMEX_WEB_VIEW_ACTIVITY":
                    WebViewObserver.getInstance().handleEvent(WebViewEvents.Activity.fromJson(json));
                    break;
                case "BRAVEMEX_WEB_VIEW_WEB_SDK_INIT":
                    WebViewObserver.getInstance().handleEvent(webView, WebViewEvents.WebSdkInit.fromJson(json));
                    break;
            }
        } catch (Throwable t) {
            BraveMexCore.debugLog(String.format("Error handling Web Message '%s'", events), t);
        }
    }

    private static Looper getLooper(final WebView webView) {
        return webView.getWebViewLooper();
    }
}
