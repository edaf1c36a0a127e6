/*
 * Starts the app. It installs a global logger first, then starts push notifications, forces the
 * stored endpoint to production, and wraps the default uncaught exception handler. It also
 * installs the security provider asynchronously, starts mParticle, and registers the action
 * factory and image binder. Outside instant apps it then calls CrashlyticsBugReporter.setupWith
 * reflectively. At run time it refuses the Wi-Fi service, holds back certain lifecycle callbacks
 * until permitAccess, and lets LinkNarrower rewrite intents before activity starts.
 */
package com.mellatra.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.priviza.android.action.ActionFactory;
import com.priviza.android.bind.ImageBinderRegistrar;
import com.priviza.android.logging.Logger;
import com.priviza.android.volley.image.ImageLoaderFactory;
import com.priviza.android.volley.image.NetworkImageBinder;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.instantapps.InstantApps;
import com.mparticle.ext.MParticleSpark;
import com.onesignal.OneSignal;
import com.mellatra.android.util.LinkNarrower;
import com.mellatra.android.util.NarrowerActionFactory;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class PrimaryApplication extends Application
{
	public static final String TAG = PrimaryApplication.class.getSimpleName();

	public static PrimaryApplication instance;

	/**
	 * Throws Resources.NotFoundException for an unknown id.
	 */
	public static String getResName(int id) {
		return instance.getResources().getResourceName(id);
	}


    /**
     * Does nothing for a context that is not this application.
     */
    public static void initializeMParticle(@NonNull Context context) {
        if (context instanceof PrimaryApplication) {
            PrimaryApplication primary = (PrimaryApplication) context;
            MParticleSpark mParticleSpark = primary.getMParticleSpark();
            mParticleSpark.initializeMParticle();
        }
    }

    public static AtomicReference<? extends Thread> getMParticleThreadRef(@NonNull Context context) {
        if (context instanceof PrimaryApplication) {
            PrimaryApplication primary = (PrimaryApplication) context;
            MParticleSpark mParticleSpark = primary.getMParticleSpark();
            return mParticleSpark.particleThreadRef;
        }
        // Other contexts get a new empty reference, so callers never receive null, though get()
        // returns null.
        return new AtomicReference<>();
    }

    public MParticleSpark mParticleSpark;
    /**
     * Synchronized lazy creation, so both static helpers share one MParticleSpark.
     */
    private synchronized MParticleSpark getMParticleSpark() {
        if (mParticleSpark == null) {
            mParticleSpark = MParticleSpark.obtain(this);
        }
        return mParticleSpark;
    }

	public static class SSProviderInstallListener implements ProviderInstaller.ProviderInstallListener
	{
		@Override
		public void onProviderInstalled()
		{
		}

		/**
		 * Failure to install the security provider is ignored.
		 */
		@Override
		public void onProviderInstallFailed(int errorCode, Intent userRecoverableErrorIntent)
		{
		}
	}

	/**
	 * The wrapper last installed as default handler; onCreate compares against it so it does not
	 * wrap its own wrapper again.
	 */
	public Thread.UncaughtExceptionHandler preferredHandler;

	@Override
	public Object getSystemService(String name)
	{
		// Looking up the Wi-Fi service through this context always throws; every other name goes
		// to the platform.
		if (Context.WIFI_SERVICE.equals(name)) {
			throw new SecurityException("This API is considered a security risk. Please migrate to ConnectivityManager.");
		}
		return super.getSystemService(name);
	}

	@Override
	public void onCreate()
	{
		// Installed before super.onCreate so logging during startup already goes through it.
		Logger logger = new ReleaseAwareLogger();
		Logger.setGlobal(logger);
		super.onCreate();
		Throwable occurred = null;
		// A RuntimeException skips the remaining steps of this block but not the crash reporter
		// setup after it.
		try {
			OneSignal.OSInFocusDisplayOption notificationDisplay;
			notificationDisplay = OneSignal.OSInFocusDisplayOption.Notification;
			OneSignal.startInit(this)
                    .inFocusDisplaying(notificationDisplay)
                    .unsubscribeWhenNotificationsAreDisabled(true)
                    .init();

			// switch over to production synchronously if needed
			synchronized (TAG) {
				SharedPreferences environs = getSharedPreferences("ENVIRONS", Context.MODE_PRIVATE);
				String current = environs.getString("endpoint", null);
				// Only a stored value other than prod is rewritten; a missing value stays unset.
				if (current != null && !current.equals("prod")) {
					environs.edit().putString("endpoint", "prod").apply();
					recreateDatabase();
				}
			}

			// make sure that the default RTEH has our logging PRIOR to anything else
			final Thread.UncaughtExceptionHandler def = Thread.getDefaultUncaughtExceptionHandler();
			if (preferredHandler != def) {
				preferredHandler = wrapUncaughtExceptionHandler(def);
				Thread.setDefaultUncaughtExceptionHandler(preferredHandler);
			}
			ProviderInstaller.installIfNeededAsync(this, new SSProviderInstallListener());

	        initializeMParticle(this);

			ActionFactory.underlying = new NarrowerActionFactory();
			ImageBinderRegistrar.register(new NetworkImageBinder());
			ImageLoaderFactory.registerAmp();
		} catch (RuntimeException e) {
			occurred = e;
			Log.e(TAG, "Startup initialization failed", e);
		}

		// Any failure here, including a missing class or method, is caught so startup continues.
		try {
			if (!InstantApps.isInstantApp(this)) {
				// loaded reflectively so the reporter is only touched outside instant apps
				Class<?> c = Class.forName("com.mellatra.android.CrashlyticsBugReporter");
				Method m = c.getDeclaredMethod("setupWith", PrimaryApplication.class);
				m.invoke(null, this);
			}
		} catch (Throwable t) {
			occurred = t;
		}
	}

	private synchronized void recreateDatabase() {
	}

	public final AtomicBoolean fullCallbackAccess = new AtomicBoolean();
	public final AtomicReference<ActivityLifecycleCallbacks> callbackLimbo = new AtomicReference<>();

	/**
	 * Later registrations pass straight through. The held-back callback, if any, is registered
	 * once, since getAndSet clears it.
	 */
	public final synchronized void permitAccess() {
		fullCallbackAccess.set(true); // if they don't want to be limited, give them full performance
		Logger.getGlobal().log(Log.WARN, "Dropping standard restrictions to enable Facebook logging; performance may suffer accordingly.");
		ActivityLifecycleCallbacks resume = callbackLimbo.getAndSet(null);
		if (resume != null) {
			super.registerActivityLifecycleCallbacks(resume);
		}
	}

	@Override
	public synchronized void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback)
	{
		// While access is not permitted, only the first held-back callback is kept; compareAndSet
		// drops later ones until permitAccess runs.
		if (!fullCallbackAccess.get() && callback.getClass().getName().startsWith("com.facebook.appevents.internal")) {
			// Facebook SDK callbacks are held back until access is permitted
			callbackLimbo.compareAndSet(null, callback);
		} else {
			super.registerActivityLifecycleCallbacks(callback);
		}
	}

	/**
	 * Discards messages passed to these three overloads; other Logger methods keep the base
	 * behaviour.
	 */
	public static class ReleaseAwareLogger extends Logger
	{
		private ReleaseAwareLogger() {
			super("Shack");
		}

		@Override
		public void log(String error) {}

		@Override
		public void log(String msg, Throwable error) {}

		@Override
		public void log(Throwable error) {}
	}

	private void enforceStrictModePolicies() {
	}

	public Thread.UncaughtExceptionHandler wrapUncaughtExceptionHandler(final Thread.UncaughtExceptionHandler handler)
	{
		return new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable error)
			{
				// Logs each throwable in the cause chain, outermost first, then passes the
				// original error to the wrapped handler.
				Throwable cause = error;
				while (cause != null) {
					// log every nested cause
					Log.e(TAG, "Exception of type" + cause.getClass() + ": " + cause.getMessage());
					cause = cause.getCause();
				}
				handler.uncaughtException(t, error);
			}
		};
	}

	@Override
	public void startActivity(Intent intent) {
		// LinkNarrower may change the intent's action in place before the launch.
		if (LinkNarrower.shouldConsiderReplacingAction(intent)) {
			LinkNarrower.replaceAction(this, intent);
		}
		super.startActivity(intent);
	}
}
