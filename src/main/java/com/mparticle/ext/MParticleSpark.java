/*
 * Starts mParticle once per instance on its own background thread and passes Branch attribution
 * data to a static callback. initializeMParticle uses an atomic flag with double-checked locking,
 * so only the first call builds the options, starts a ReincarnatingHandlerThread and registers the
 * location tracker. That thread puts itself into the shared AtomicReference, quits the thread it
 * replaced, then posts MParticle.start onto its own looper. onResult forwards only Branch results,
 * while onError sends an empty JSONObject, so the listener is called on either outcome.
 */
package com.mparticle.ext;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.mparticle.AttributionError;
import com.mparticle.AttributionListener;
import com.mparticle.AttributionResult;
import com.mparticle.MParticle;
import com.mparticle.MParticleOptions;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public final class MParticleSpark implements AttributionListener {
    public static interface IBranchEvents {
        void onBranchInitialised(JSONObject data);
    }

    public static class ReincarnatingHandlerThread extends HandlerThread {
        public final AtomicReference<HandlerThread> threadRef;
        public final Runnable firstOp;

        public ReincarnatingHandlerThread(
                AtomicReference<HandlerThread> threadRef,
                Runnable firstOp) {
            super("MParticle Background Thread");

            this.threadRef = threadRef;
            this.firstOp = firstOp;
        }

        @Override
        public void onLooperPrepared() {
            final Looper looper = getLooper();

            final HandlerThread thread = threadRef.get();

            // Success indicates we successfully put in this handler thread for the previous value
            if (this == thread || !threadRef.compareAndSet(thread, this)) {
                // Nothing extra to do in this case
            } else if (thread != null) {
                thread.quitSafely();
            }

            // The looper is ready once onLooperPrepared runs, so firstOp is posted here and runs
            // on this background thread rather than on the caller's.
            new Handler(looper).post(firstOp);
        }
    }

    /**
     * Readers copy this field into a local before the null check, so a concurrent set to null
     * between the check and the call cannot lead to a call on null.
     */
    public static IBranchEvents branchEventCallback;

    public static MParticleSpark obtain(Application application) {
        return new MParticleSpark(application);
    }

    public static void setBranchEventCallback(IBranchEvents callback) {
        branchEventCallback = callback;
    }

    public final Application app;
    public final AtomicReference<HandlerThread> particleThreadRef = new AtomicReference<>(null);
    public final Object PARTICLE_INIT_LOCK = new Object();
    public final AtomicBoolean particleInitializationRequested = new AtomicBoolean();

    public MParticleSpark(Application app) {
        this.app = app;
    }

    public final void initializeMParticle() {
        // Quick exit if initialization was already requested.
        if (particleInitializationRequested.get()) {
            return;
        }

        synchronized (PARTICLE_INIT_LOCK) {
            // Double check under the lock.
            if (particleInitializationRequested.get()) {
                return;
            }

            final MParticleOptions options = MParticleOptions.builder(app)
                    .environment(MParticle.Environment.Production)
                    .credentials(
                            "YOUR_MPARTICLE_KEY",
                            "YOUR_MPARTICLE_SECRET"
                    )
                    .attributionListener(this)
                    .androidIdDisabled(true)
                    .enableUncaughtExceptionLogging(false)
                    .devicePerformanceMetricsDisabled(true)
                    .build();

            // handler thread that replaces and quits any previous one, then starts mParticle
            new ReincarnatingHandlerThread(
                    particleThreadRef,
                    () -> MParticle.start(options)
            ).start();

            MParticleLocationTracker.register(app);

            // The flag is set last and inside the lock, after the thread has started and the
            // tracker is registered. Later calls then return at the unlocked check without taking
            // the lock.
            particleInitializationRequested.set(true);
        }
    }

    @Override
    public void onResult(AttributionResult attributionResult) {
        if (attributionResult.getServiceProviderId() == MParticle.ServiceProviders.BRANCH_METRICS) {
            // unpack JSON object
            final JSONObject branchData = attributionResult.getParameters();

            final IBranchEvents callback = branchEventCallback;
            if (callback != null) {
                callback.onBranchInitialised(branchData);
            }
        }
    }

    @Override
    public void onError(AttributionError attributionError) {
        final IBranchEvents callback = branchEventCallback;
        if (callback != null) {
            callback.onBranchInitialised(new JSONObject());
        }
    }
}
