/*
 * Starts one background load of the locations list into CampusThreading.selectAll. When
 * commit-to-memory is enabled, it copies every row into a WritableBulk and swaps that in for the
 * cursor. taskRef holds the pending task. onAppLoadEnded waits for that task on a pool thread,
 * then clears taskRef and runs the callback. onAppLoadStarted must run first so that taskRef holds
 * a task.
 */
package com.mellatra.android.splash;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.priviza.android.content.AsyncTaskFactory;
import com.priviza.android.logging.Logger;
import com.priviza.android.splash.PreLoader;
import com.mellatra.android.PrimaryApplication;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

public class RestaurantPreLoader implements PreLoader {
    public final Logger logger = new Logger("RPL");
    public final AtomicReference<AsyncTask> taskRef = new AtomicReference<>();

    @Override
    public void onAppLoadEnded(Activity activity, Runnable runnable) {
        // Blocks a pool thread rather than the caller. A failed or interrupted load still leads to
        // the callback, with a null result.
        AsyncTaskFactory.<Void, Object, Void>newTask(() -> {
            try {
                return taskRef.get().get();
            } catch (ExecutionException | InterruptedException e) {
                return null;
            }
        }, v -> {
            // Clearing the reference lets a later onAppLoadStarted call store and run a new load.
            taskRef.set(null);
            runnable.run();
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onAppLoadStarted(Context context) {
        PrimaryApplication.initializeMParticle(context.getApplicationContext());
        AsyncTask task =
                AsyncTaskFactory.<Void, Object, Void>newTask(() -> {
                    try {
                        CampusThreading.selectAll = PrimaryApplication.getInstance().getResolver().query(CampusThreading.getLocationsUri(), CampusThreading.selectAll, null, null, null);
                        if (PrimaryApplication.isCommitToMemoryEnabled()) {
                            WritableBulk bulk = new WritableBulk();
                            int c = 0;
                            // Rewinds to before the first row so the moveToNext loop visits every
                            // row, with c as the zero-based row index. For example, three rows
                            // copy at indexes 0, 1 and 2.
                            CampusThreading.selectAll.moveToPosition(-1);
                            Record item;
                            while (CampusThreading.selectAll.moveToNext()) {
                                item = bulk.appendNew();
                                if (Build.VERSION.SDK_INT >= 11) {
                                    CircuitryRecord.copyCompat(CampusThreading.selectAll, c, item);
                                } else {
                                    bulk.shadowCopy(CampusThreading.selectAll, null, c);
                                }
                                c++;
                            }
                            // The query cursor is closed once its rows are copied, and the bulk
                            // replaces it in the shared field.
                            CampusThreading.selectAll.close();
                            CampusThreading.selectAll = bulk;
                        }
                    } catch (Throwable e) {
                        logger.error("There was a failure when trying to load the comprehensive locations list.", e);
                    }
                    return null;
                });
        // Only the first caller with an empty reference runs its task. A task built during a
        // pending load is never executed.
        if (taskRef.compareAndSet(null, task)) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
