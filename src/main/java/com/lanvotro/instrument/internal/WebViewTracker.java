package com.lanvotro.instrument.internal;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lanvotro.instrument.LanvoTro;
import com.lanvotro.instrument.SessionCookieOnChangeListener;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Central controller for WebView tracking.
 * <p>
 * This class ties together the different components of the library and acts as the entry point for WebView instrumentation.
 */
public final class WebViewTracker {
  /**
   * Page lifecycle for this view: INITIAL until the session reports ready, then READY,
   * CONTEXT_SENT once set-context completes, and ACTIVE after resume. It is volatile because
   * callbacks write it and static event handlers read it.
   */
  private volatile PageState state = PageState.INITIAL;
  private static boolean running = false;
  private static boolean initialized = false;
  private static boolean eventsRegistered = false;
  private final WeakReference<WebView> viewRef;
  private final int viewHash;
  private final MessageSender messageSender;
  private final ViewLogger logger;
  private final SessionInfo connectivity;
  private final TaskSchedulerAdapter executor;
  private final WebViewHook.Listener injectorListener;
  private final SessionController sessionController;
  private WebViewHook scriptInjector;
  private final JsBridge jsBridge;
  private LoadListener loadListener;
  /**
   * Trackers are keyed by the WebView's hashCode, so each view gets one tracker. The map holds the
   * tracker strongly, while the tracker holds its view only weakly.
   */
  private static final ConcurrentHashMap<Integer, WebViewTracker> instances = new ConcurrentHashMap<>();

  private WebViewTracker(ConfigSourceHolder core, WebView view, ViewLogger vl, boolean isHook) {
    final WebViewTracker tracker = this;
    // When the injector reports true, this clears the bridge flag so the next page's
    // onBeforeUnload is handled instead of ignored.
    injectorListener = unloaded -> {
      if (unloaded) {
        tracker.jsBridge.unloaded = false;
      }
    };
    viewRef = new WeakReference<>(view);
    viewHash = view.hashCode();
    logger = vl;
    connectivity = core.getSessionInfo();
    executor = core.getScheduler();
    MessageFactory sharedFactory = core.getMessageFactory();
    // This is checked before the bridge is added to the view, so a missing factory throws out of
    // the constructor and getOrCreate discards the logger.
    if(sharedFactory == null) {
      throw new IllegalStateException("MessageFactory has not been initialized");
    }
    messageSender = new MessageSender(view, sharedFactory, logger, ViewChannel::new,
        core.getScheduler());
    sessionController =
        new SessionController(messageSender, sharedFactory, core.getTransport(), logger, core.getScheduler(),
            new SessionController.Callback() {
              @Override
              public final void onReset() {
                // Going back to INITIAL makes the SDK_START cookie listener skip this view until
                // onReady runs again.
                state = PageState.INITIAL;
                jsBridge.unloaded = false;
              }

              @Override
              public final void onLoaded(String frameId) {
                WebView view = getView();
                if (view != null) {
                  // The frame id is recorded as the qframe param for this view before the load
                  // listener is notified.
                  Tracker.setParam(Tracker.forView(view), "qframe", frameId);
                }
                if (loadListener != null) {
                  loadListener.onLoad();
                }
              }

              @Override
              public final void onReady() {
                WebView view = getView();
                if (view != null) {
                  // READY is set even while paused; refreshView sends the context once
                  // connectivity is no longer paused.
                  state = PageState.READY;
                  if(!connectivity.isPaused()) {
                    syncContext(view.isShown());
                  }
                  else {
                    logger.log("wait");
                  }
                }
              }
        });
    jsBridge = new JsBridge();
    // Exposes the bridge to page JavaScript as "QM". Its @JavascriptInterface methods run on a
    // WebView background thread, not the main thread.
    view.addJavascriptInterface(jsBridge, "QM");
    logger.setHooked(isHook);
    // This does nothing until start() sets running; start() then schedules attach for trackers
    // created earlier.
    attach();
  }


  /**
   * Gets or creates a WebViewTracker instance for the given WebView.
   *
   * @param wv  the WebView
   * @param isHook  whether the call originates from a WebView factory hook
   * @return  the WebViewTracker, or null if creation failed
   */
  private static WebViewTracker getOrCreate(WebView wv, boolean isHook) {
    // Any failure during creation, such as an uninitialized MessageFactory, is swallowed and
    // returns null, so callers must handle null. The tracker is stored only after the constructor
    // succeeds.
    WebViewTracker tracker = null;
    if (wv != null) {
      if (wv != null) {
        tracker = instances.get(wv.hashCode());
      }
      if (tracker == null) {
        ViewLogger vl = new ViewLogger(String.valueOf(wv.hashCode()));
        try {
          tracker = new WebViewTracker(ConfigSourceHolder.getInstance(), wv, vl, isHook);
          instances.put(tracker.viewHash, tracker);
        } catch (Throwable ignored) {
          vl.discard();
        }
      }
    }
    return tracker;
  }

  /**
   * Refreshes the tracking context of the WebView with the given hash.
   * @param viewHash hashCode of the view
   */
  public static void refreshView(int viewHash) {
    // READY and ACTIVE resend the context as visible, which resumes the session once it completes.
    // CONTEXT_SENT only needs resume. INITIAL is ignored, and nothing happens while paused.
    WebViewTracker tracker = instances.get(viewHash);
    if (tracker != null) {
      if (tracker.connectivity.isPaused()) {
        //wait
      }
      else {
        switch (tracker.state) {
          case READY:
            tracker.syncContext(true);
            break;
          case CONTEXT_SENT:
            tracker.resume();
            break;
          case ACTIVE:
            tracker.syncContext(true);
            break;
          default:
            break;
        }
      }
    }
  }

  /**
   * Initializes JavaScript injection and listeners that load JavaScript trackers.
   * @param options JS library options
   * @param configSource configuration holder
   */
  public static void start(JSONObject options, ConfigSourceHolder configSource) {
    if(configSource.isEnabled()) {
      ConfigStore store = configSource.getStore();
      // Hooks are installed only on the first start. hook_factory defaults to true when the option
      // is absent.
      if (!initialized) {
        String key = store.getKey();
        boolean hookFactory = options.optBoolean("hook_factory", true);
        installHooks(configSource, key, hookFactory);
        DebugLog.log("wv late init");
      }
      if (!eventsRegistered) configSource.getEvents()
          .register(event -> {
        switch (event) {
          case SDK_START:
            LanvoTro.addSessionCookieOnChangeListener(new SessionCookieOnChangeListener() {
              @Override
              protected void onChange(String key, String value) {
                // Resends the context to every view past INITIAL, using isShown at that moment as
                // the visibility.
                forEachTracker((t) -> {
                  WebView wv = t.getView();
                  if (wv != null && t.state != PageState.INITIAL) {
                    t.syncContext(wv.isShown());
                  }
                });
              }
            });
            break;
          case SDK_RESUME:
            // Deferred re-attach. pause() dropped the injector, so attach builds a fresh one.
            DelayedRunner.schedule(() -> forEachTracker(WebViewTracker::attach));
            break;
          case APP_SUSPEND:
          case SDK_PAUSE:
            forEachTracker(WebViewTracker::pause);
            break;
          case SDK_STOP:
            // With running false, no new injectors are created. The destroyed-view sweep is
            // deferred, while pause runs immediately for every tracker.
            running = false;
            DelayedRunner.schedule(() -> {
              // Remove target views that got destroyed.
              Iterator<Map.Entry<Integer, WebViewTracker>> iterator = instances.entrySet().iterator();
              while (iterator.hasNext()) {
                Map.Entry<Integer, WebViewTracker> entry = iterator.next();
                WebViewTracker tracker = entry.getValue();
                if (tracker != null && isViewDestroyed(tracker.viewRef.get())) {
                  tracker.logger.close();
                  iterator.remove();
                }
              }
            });
            forEachTracker(WebViewTracker::pause);
            break;
          default:
            break;
        }
      });

      eventsRegistered = true;
      WebViewHook.configure(options, store);
      // running is set only after hooks and options are configured.
      running = true;
      if (!instances.isEmpty()) {
        DelayedRunner.schedule(() -> forEachTracker(WebViewTracker::attach));
      }
    }
  }

  /**
   * Sends the tracking context to the loaded JavaScript.
   */
  private void syncContext(final boolean asVisible) {
    // When visible, completion resumes the session and the state ends ACTIVE. When hidden, a
    // pending ContextSentListener is taken once (cleared before sending) and run on the executor;
    // otherwise the state stops at CONTEXT_SENT.
    if(SessionState.isStopped()) {
      logger.log("not_running");
      return;
    }
    Runnable callback;
    if (asVisible) {
      callback = this::resume;
    }
    else if (contextSentListener != null) {
      final ContextSentListener l = contextSentListener;
      contextSentListener = null;
      callback = () -> executor.execute(l::onContextSent);
    }
    else {
      callback = null;
    }
    sendContext(callback);
  }

  private void sendContext(final Runnable callback) {
    sessionController.setContext(connectivity.getSessionId(), connectivity.getUserId(), SessionState.getTimestamp(),
        connectivity.getHash(), new MessageSender.Listener("set-context") {
          @Override
          public final void onComplete(String result) {
            super.onComplete(result);
            // CONTEXT_SENT is set before the callback, so resume's ACTIVE overwrites it.
            state = PageState.CONTEXT_SENT;
            if (callback != null) {
              callback.run();
            }
          }
        });
  }

  /**
   * Determines whether a WebView was destroyed along with its host Activity, in contexts when the Activity is expected
   * to support a true destroyed state.
   *
   * @param wv  the WebView (null is supported)
   * @return  true if the view is destroyed, or false if it seems healthy (does not guarantee that it is visible)
   */
  public static boolean isViewDestroyed(WebView wv) {
    // A view with neither title nor URL also counts as destroyed. For a non-Activity context, only
    // title and URL decide.
    return wv == null
        || (wv.getTitle() == null
        && wv.getUrl() == null)
        || (wv.getContext() instanceof Activity
        && ((Activity)wv.getContext()).isDestroyed());
  }

  private static volatile boolean hookFactoryFailed;

  /**
   * Installs Android framework hooks for WebView discovery.
   * <p>
   * This method should only be called once.
   *
   * @param sdk    configuration holder
   * @param apiKey key to set on the configuration holder
   * @param hookFactory whether to hook the WebView factory
   */
  public static void installHooks(final ConfigSourceHolder sdk, String apiKey,
      boolean hookFactory) {
    // Any throw is swallowed. initialized is set even when factory hooking fails, because that has
    // its own catch.
    if (!initialized) try {
      sdk.setKey(apiKey);
      if (hookFactory && !hookFactoryFailed) try {
        // Install custom handler
        final ProviderHook.ViewHandler handler = view -> {
          if(!(view instanceof HookedView)) {
            getOrCreate(view, true);
          }
        };
        Class<?> factoryClazz = Class.forName("android.webkit.WebViewFactory");
        Class<?> providerClazz = Class.forName("android.webkit.WebViewFactoryProvider");
        // Get the current instance
        Object sProviderInstance = ReflectionUtils.getField(null, factoryClazz, "sProviderInstance");
        // With no provider yet, getProvider is invoked only when DelayedRunner is unavailable;
        // otherwise the proxy wraps null.
        if(sProviderInstance == null) {
          if (!DelayedRunner.isAvailable()) {
            sProviderInstance =
                ReflectionUtils.invokeMethod("getProvider", factoryClazz, null, new Object[0]);
          }
        }
        ProviderHook.ProxyBuilder builder = new ProviderHook.ProxyBuilder(sProviderInstance, factoryClazz, providerClazz, handler);
        // Replacing the static provider routes later WebView creation through the handler.
        ReflectionUtils.setField(factoryClazz, "sProviderInstance", builder.build());
      } catch (Throwable t) {
        Analytics2.log("SDK_ERROR", "WebViewHook hookWebViewFactory failed: " + t.getMessage());
      } finally {
        hookFactoryFailed = true;
      }
      initialized = true;
    } catch (Throwable t) {}
  }

  /**
   * Destroys and removes a WebViewTracker for a given survey view.
   *
   * @param survey view to unregister
   */
  public static void release(final SurveyManager.SurveyView survey) {
    if (survey != null) {
      // Removes by the survey's hashCode; nothing happens unless a tracker is stored under that
      // key.
      WebViewTracker tracker = instances.remove(survey.hashCode());
      if (tracker != null) {
        tracker.messageSender.close();
      }
    }
  }

  public static WebViewTracker get(WebView webView) {
    return getOrCreate(webView, false);
  }

  /**
   * Creates the script injector for the tracked WebView while tracking is running.
   */
  private void ensureInjector() {
    // No injector is created before start(), after SDK_STOP, or without hook support or
    // DelayedRunner; scriptInjector then stays null.
    if (!running || !WebViewHook.isSupported() || !DelayedRunner.isAvailable()) {
      return;
    }
    WebView wv = getView();
    if (wv != null && scriptInjector == null) {
      try {
          scriptInjector = new WebViewHook(wv, logger, injectorListener);
      } catch (Throwable t) {
          logger.fail();
      }
    }
  }

  private interface ViewAction {
    void accept(WebViewTracker tracker);
  }

  private static void forEachTracker(ViewAction action) {
    // Iterates a snapshot of the keys and re-reads each entry, so actions that remove trackers
    // (getView on a destroyed view) don't disturb the loop.
    Set<Integer> hashes = new HashSet<>(instances.keySet());
    for (int viewHash : hashes) {
      WebViewTracker target = instances.get(viewHash);
      if (target != null) {
        action.accept(target);
      }
    }
  }

  private void attach() {
    if (scriptInjector == null) ensureInjector();
    if (scriptInjector != null) {
      scriptInjector.inject();
    }
  }

  /**
   * Pauses the session and resets the script injector.
   */
  private void pause() {
    sessionController.pause();
    // Dropping the injector makes the next attach build and inject a new one. READY lets
    // refreshView resend the context.
    scriptInjector = null;
    state = PageState.READY;
  }

  private void resume() {
    sessionController.resume();
    state = PageState.ACTIVE;
  }

  private WebView getView() {
    WebView wv = viewRef.get();
    // A destroyed view also closes the logger and unregisters this tracker, so a null return means
    // the tracker is already gone from instances.
    if (isViewDestroyed(wv)) {
      logger.close();
      instances.remove(viewHash);
      wv = null;
    }
    return wv;
  }

  public final MessageSender getSender(){
    return messageSender;
  }

  private ContextSentListener contextSentListener;

  public interface ContextSentListener {
    void onContextSent();
  }

  public final void setContextSentListener(ContextSentListener listener) {
    contextSentListener = listener;
  }

  private enum PageState {
    INITIAL, READY, CONTEXT_SENT, ACTIVE
  }

  final class JsBridge {
    private WebViewTracker owner = WebViewTracker.this;
    boolean unloaded = false;

    JsBridge() {
    }

    /**
     * Called from JavaScript to signal that a page is about to be unloaded.
     */
    @JavascriptInterface
    public final void onBeforeUnload() {
      // Ignore additional onBeforeUnload events
      if (unloaded) {
        // Repeat calls are no-ops until injectorListener or onReset clears the flag. The unload
        // work itself is scheduled through DelayedRunner.
        return;
      }
      unloaded = true;
      DelayedRunner.schedule(() -> {
        owner.ensureInjector();
        if (owner.scriptInjector != null) {
          owner.scriptInjector.unload();
        }
      });
    }

    @JavascriptInterface
    public final void onSecurityPolicyViolation(final String policy, final String value) {
      DelayedRunner.runNow(() -> owner.logger.logViolation(policy, value));
    }
  }

  /**
   * Sets a listener to be notified when page load is confirmed.
   *
   * @param listener callback for load events, or null to clear
   */
  public final void setLoadListener(final LoadListener listener) {
    loadListener = listener;
  }

  public interface LoadListener {
    void onLoad();
  }
}
