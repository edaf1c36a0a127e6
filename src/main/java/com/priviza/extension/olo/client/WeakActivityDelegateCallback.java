/*
 * Each of the three callback methods reads the weak reference again and forwards its arguments
 * only if the wrapped callback is still reachable; otherwise the call does nothing. Holding this
 * wrapper therefore does not keep the wrapped callback alive.
 */
package com.priviza.extension.olo.client;

import com.priviza.android.auth.ActivityDelegate;
import com.priviza.android.auth.ActivityDelegateCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Forwards calls to an ActivityDelegateCallback held by a weak reference,
 * dropping them once that callback has been collected.
 */
public class WeakActivityDelegateCallback implements ActivityDelegateCallback
{
    /**
     * The only link to the wrapped callback; once it is cleared, every later call is dropped.
     */
    public WeakReference<ActivityDelegateCallback> proxiedRef;
    
    public WeakActivityDelegateCallback(ActivityDelegateCallback callback)
    {
        // A null callback is accepted here, and every call is then dropped.
        proxiedRef = new WeakReference<ActivityDelegateCallback>(callback);
    }
    
    @Override
    public void startAuthentication(ActivityDelegate delegate)
    {
        ActivityDelegateCallback proxied = proxiedRef.get();
        if (proxied != null)
            proxied.startAuthentication(delegate);
    }
    
    @Override
    public void onReceiveAuthMap(Map<String, String> authMap)
    {
        ActivityDelegateCallback proxied = proxiedRef.get();
        if (proxied != null)
            proxied.onReceiveAuthMap(authMap);
    }

    @Override
    public void onReceiveError(String error)
    {
        ActivityDelegateCallback proxied = proxiedRef.get();
        if (proxied != null)
            proxied.onReceiveError(error);
    }
}
