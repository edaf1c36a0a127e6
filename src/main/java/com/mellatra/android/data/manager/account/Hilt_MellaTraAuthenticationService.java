/*
 * The component manager is created once, on first request, under a lock. Field injection happens
 * at most once per instance and before the superclass onCreate.
 */
package com.mellatra.android.data.manager.account;

import android.app.Service;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of MellaTraAuthenticationService, written by hand in the form Hilt's annotation
 * processor gives it (no processor runs in this build): it injects the service through the
 * component in onCreate.
 */
public abstract class Hilt_MellaTraAuthenticationService extends Service implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so a thread that passes the unlocked null check sees a fully built manager.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Injecting first means the subclass's fields are set before the rest of onCreate runs.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Checked again inside the lock so that two threads racing past the first check don't both
        // build a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Subclasses may override this to supply a different manager.
   */
  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before the injector call, so a later call to this inject() skips
      // injection.
      injected = true;
      ((MellaTraAuthenticationService_GeneratedInjector) this.generatedComponent()).injectMellaTraAuthenticationService(UnsafeCasts.<MellaTraAuthenticationService>unsafeCast(this));
    }
  }
}
