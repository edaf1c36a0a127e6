/*
 * Handles a swipe-to-delete of one basket line: destroy marks the line in BasketManager's shared
 * itemIdsMarkedForDeletion set and shows the removal in the list. A snackbar then decides the
 * outcome. Undo takes the id out of the set and refreshes the adapter. Any other dismissal starts
 * ResolvePendingDestructionTask, which resolves the delete in the background and hands the
 * resulting delta to OnDestroyedCallback.
 */
package com.priviza.extension.swipe;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.content.AsyncTaskFactory;
import com.priviza.android.net.DataAccessor;
import com.priviza.extension.olo.basket.BasketManager;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public class ScheduleProductRemovalJob {
    public final RecyclerView.ViewHolder sourceHolder;
    public Cursor cursor;
    public RecyclerView.Adapter linkedAdapter;

    public int position;
    public RecyclerView parent;


    public ScheduleProductRemovalJob(RecyclerView.ViewHolder viewHolder, int position, RecyclerView parent, Cursor cursor, RecyclerView.Adapter linkedAdapter) {
        this.sourceHolder = viewHolder;
        this.position = position;
        this.parent = parent;
        this.cursor = cursor;
        this.linkedAdapter = linkedAdapter;
    }

    /**
     * Marks the item at the job's position for deletion, which hides it, and offers a snackbar to
     * undo. Once the snackbar goes away without an undo, the item is removed from the basket and
     * the callback receives the result. Runs off the main thread; the view work is posted to it.
     * An item with no line item id, or not found in the basket, is left alone.
     */
    public void destroy(final OnDestroyedCallback onDestroyedCallback) {
        DataAccessor items = ViewGroupUtilsApi14.unwrapCursor(cursor);
        // The position is the one captured at swipe time and is used as an index into the cursor's
        // array data. A cursor that is not an array yields no item.
        DataAccessor item = (items != null && items.isArray()) ? items.getItemAt(position) : null;
        final String lineItemId = item != null ? item.getAsString("id_within_basket") : null;
        final BasketManager basketManager = BasketManager.getInstance();
        final DataAccessor product = lineItemId != null ? basketManager.getBasketConceptionOf(lineItemId) : null;
        if (product == null) {
            return;
        }
        // The id is added before posting, so the replay on the main thread already includes this
        // mark.
        basketManager.itemIdsMarkedForDeletion.add(lineItemId);
        parent.post(() -> {
            basketManager.replayMarkingForDeletion();
            new AppearToDeleteItemRunnable().run();
            Snackbar.make(parent, R.string.swipe_item_removed, Snackbar.LENGTH_LONG)
                    .setAction(R.string.swipe_undo, new UndoDeletionOnClickListener(product))
                    .addCallback(new ResolveDestructionOnDismissalCallback(onDestroyedCallback, lineItemId))
                    .show();
        });
    }

    public class UndoDeletionOnClickListener implements View.OnClickListener {
        public final DataAccessor product;

        public UndoDeletionOnClickListener(DataAccessor product) {
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            String lineItemId = product.getAsString("id");
            // Once the id is gone from the shared set, notifyDataSetChanged rebuilds the rows and
            // the item shows again. The analytics event is logged on a pool thread.
            BasketManager.getInstance().itemIdsMarkedForDeletion.remove(lineItemId);
            linkedAdapter.notifyDataSetChanged();

            AsyncTaskFactory.newTask(() -> {
                AnalyticsLogger.instance.logEvent("cancel_removing_item_from_cart", product);
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public class AppearToDeleteItemRunnable implements Runnable {
        @Override
        public void run() {
            // Uses the holder's current adapter position rather than the stored one; if the holder
            // is no longer bound (NO_POSITION), no removal is notified.
            int currentPosition = sourceHolder.getAdapterPosition();

            if (currentPosition!=RecyclerView.NO_POSITION) {
                linkedAdapter.notifyItemRemoved(currentPosition);
            }

            int itemCount = linkedAdapter.getItemCount()-2;

            // Rebinds from the swiped position onward, always at least one row. With 10 items at
            // position 3, itemCount is 8, so max(1, 8-3+1) gives 6 rows starting at 3.
            linkedAdapter.notifyItemRangeChanged(position, Math.max(1, itemCount-position+1));
        }
    }

    public static class ResolvePendingDestructionTask extends AsyncTask<Void, Void, DataAccessor> {
        public final String lineItemId;
        public final OnDestroyedCallback onDestroyedCallback;

        public ResolvePendingDestructionTask(OnDestroyedCallback onDestroyedCallback, String lineItemId) {
            this.onDestroyedCallback = onDestroyedCallback;
            this.lineItemId = lineItemId;
        }

        @Override
        public DataAccessor doInBackground(Void... params) {
            // Runs off the main thread. A null delta means the callback is never called.
            return BasketManager.getInstance().resolvePendingDelete(this.lineItemId);
        }

        @Override
        public void onPostExecute(final DataAccessor delta)
        {
            if (delta != null) {
                onDestroyedCallback.onDestroyed(delta);
            }
        }
    }


    public static class ResolveDestructionOnDismissalCallback extends BaseTransientBottomBar.BaseCallback<Snackbar> {
        public OnDestroyedCallback onDestroyedCallback;
        public final String lineItemId;

        public ResolveDestructionOnDismissalCallback(OnDestroyedCallback onDestroyedCallback, String lineItemId) {
            this.onDestroyedCallback = onDestroyedCallback;
            this.lineItemId = lineItemId;
        }

        @Override
        public void onDismissed(Snackbar snackbar, int event) {
            // An undo keeps the item; any other dismissal removes it from the basket.
            if (event != DISMISS_EVENT_ACTION) {
                // The serial executor resolves successive removals one at a time, in the order
                // their snackbars were dismissed.
                new ResolvePendingDestructionTask(onDestroyedCallback, lineItemId)
                        .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }
        }
    }

    /**
     * Called from onPostExecute, so it runs on the main thread and receives only a non-null delta.
     */
    public interface OnDestroyedCallback {
        void onDestroyed(DataAccessor delta);
    }
}
