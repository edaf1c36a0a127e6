/*
 * Forwards each ActivityDelegate callback to another delegate, created by class name from the
 * Bundle passed to setArguments under the key "proxied". That delegate is created lazily on first
 * use and receives the same Bundle. With no class name, every callback does nothing.
 */
package com.priviza.android.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.transition.ViewGroupUtilsApi14;

public class ProxyActivityDelegate implements ActivityDelegate {

    public static final String KEY_PROXIED_CLASS_NAME = "proxied";

    public Bundle arguments;
    public ActivityDelegate proxy;
    public String proxyClassName;

    public ActivityDelegate getProxy() {
        // The proxy is created only once: a later setArguments changes proxyClassName and
        // arguments but not an already created proxy.
        if(proxy == null && proxyClassName != null) {
            proxy = (ActivityDelegate) ViewGroupUtilsApi14.newInstance(proxyClassName);
            if(arguments != null) {
                proxy.setArguments(arguments);
            }
        }

        return proxy;
    }

    @Override
    public void initialize(Activity context, ActivityDelegateCallback callback) {
        ActivityDelegate delegate = getProxy();
        if(delegate != null) {
            delegate.initialize(context, callback);
        }
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        ActivityDelegate delegate = getProxy();
        if(delegate != null) {
            delegate.onActivityResult(context, requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Activity context, Bundle savedInstanceState) {
        ActivityDelegate delegate = getProxy();
        if(delegate != null) {
            delegate.onCreate(context, savedInstanceState);
        }
    }

    @Override
    public void onDestroy(Activity context) {
        ActivityDelegate delegate = getProxy();
        if(delegate != null) {
            delegate.onDestroy(context);
        }
    }

    @Override
    public void onStart(Activity context) {
        ActivityDelegate delegate = getProxy();
        if(delegate != null) {
            delegate.onStart(context);
        }
    }

    @Override
    public void setArguments(Bundle bundle) {
        // Must run before the first callback so that getProxy can find the class name; the whole
        // bundle is kept to hand on to the proxy.
        proxyClassName = bundle.getString(KEY_PROXIED_CLASS_NAME);
        arguments = bundle;
    }
}
