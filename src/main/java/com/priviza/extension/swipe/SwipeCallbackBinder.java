/*
 * Adds swipe-to-delete to a RecyclerView bound by the binding framework. onBind attaches one
 * ItemTouchHelper per RecyclerView and keeps it in a view tag. The helper's callback allows
 * horizontal swipes only for cells that accept an "info"-typed row. On a swipe it builds a removal
 * job from the holder, the adapter-mapped position, the parent view and the adapter's cursor. The
 * job runs on AsyncTask's serial executor with a callback that, if the context's activity is a
 * BasketActivity, calls leaveImmediatelyIfBasketUnusable.
 */
package com.priviza.extension.swipe;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.priviza.android.bind.Binder;
import com.priviza.android.cell.CellAdapter;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.util.ContextUtil;
import com.priviza.android.util.MapCursor;
import com.priviza.extension.olo.client.BasketActivity;
import com.mellatra.android.R;
import com.mellatra.android.util.DrawWhenSwipedCallback;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

public class SwipeCallbackBinder
    implements Binder
{
    /**
     * Calls destroy on each job in the background thread, handing every job the same callback; a
     * null jobs array does nothing.
     */
    public static class PerformDeletionInBackgroundTask
        extends AsyncTask<ScheduleProductRemovalJob, Void, Void>
    {
        public ScheduleProductRemovalJob.OnDestroyedCallback onDestroyedCallback;

        public PerformDeletionInBackgroundTask(ScheduleProductRemovalJob.OnDestroyedCallback onDestroyedCallback)
        {
            this.onDestroyedCallback = onDestroyedCallback;
        }

        @Override
        public Void doInBackground(ScheduleProductRemovalJob... jobs)
        {
            if (jobs != null)
            {
                for (ScheduleProductRemovalJob job : jobs)
                {
                    job.destroy(onDestroyedCallback);
                }
            }
            return null;
        }
    }

    public static class DeleteWhenSwipedCallback
        extends DrawWhenSwipedCallback
    {
        /**
         * One-row template used only to probe whether a cell accepts info-type rows.
         */
        public static final Map<String, Object> TYPE_INFO = Collections.singletonMap("type", "info");
        /**
         * Set by getMovementFlags when the RecyclerView's adapter is a DiscreetCellAdapter;
         * onSwiped reads it, so it stays null until such a query has run.
         */
        public CellAdapter linkedAdapter;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
        {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            CellAdapter.Cell cell = null;

            // Any other adapter leaves cell null, so swipeFlags stays 0 and the row cannot be
            // swiped.
            if (adapter instanceof DiscreetCellAdapter)
            {
                DiscreetCellAdapter discreetAdapter = (DiscreetCellAdapter)adapter;
                cell = discreetAdapter.getCellForViewType(viewHolder.getItemViewType());
                linkedAdapter = discreetAdapter;
            }

            int swipeFlags = 0;

            if (cell != null)
            {
                Cursor cursor = MapCursor.create(TYPE_INFO);

                if (cursor != null)
                {
                    // Moves the probe cursor onto its single row before accepts reads it; it is
                    // closed again afterwards.
                    cursor.moveToFirst();
                }

                if (cell.accepts(null, cursor))
                {
                    swipeFlags =
                        ItemTouchHelper.START | ItemTouchHelper.END;
                }

                if (cursor != null)
                {
                    cursor.close();
                }
            }

            // Drag flags are always 0, so rows can be swiped but never dragged.
            return makeMovementFlags(0, swipeFlags);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDirection)
        {
            int position = viewHolder.getAdapterPosition();
            RecyclerView parent = (RecyclerView)viewHolder.itemView.getParent();
            Cursor cursor = linkedAdapter.getCursor();
            Context context = viewHolder.itemView.getContext();

            // A detached item view has no parent, and an adapter without a cursor has nothing to
            // remove; either case skips the removal.
            if ((parent != null) && (cursor != null))
            {
                // A weak reference keeps the background task from holding the Context and its
                // activity alive.
                WeakReference<Context> reference = new WeakReference<>(context);

                PerformDeletionInBackgroundTask task =
                        new PerformDeletionInBackgroundTask(accessor -> {
                            Context referencedContext = reference.get();
                            if (referencedContext != null)
                            {
                                Activity activity = ContextUtil.getActivity(referencedContext);
                                if (activity instanceof BasketActivity)
                                {
                                    ((BasketActivity)activity).leaveImmediatelyIfBasketUnusable();
                                }
                            }
                        });

                // The adapter position is mapped through determineDiscreetPositionFor. The cast
                // holds because getMovementFlags only assigns linkedAdapter from a
                // DiscreetCellAdapter.
                ScheduleProductRemovalJob job =
                    new ScheduleProductRemovalJob(viewHolder, (((DiscreetCellAdapter)linkedAdapter).determineDiscreetPositionFor(position)), parent, cursor, linkedAdapter);

                // The serial executor runs removals one at a time, in the order of the swipes.
                task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, job);
            }
        }
    }

    @Override
    public boolean onBind(View view, ViewInfo viewInfo, Cursor cursor)
    {
        RecyclerView recyclerView = (RecyclerView)view;

        // The tag caches the helper, so binding the same RecyclerView again does not attach a
        // second helper.
        if (((ItemTouchHelper)recyclerView.getTag(R.id.swipe_helper)) == null)
        {
            ItemTouchHelper helper = new ItemTouchHelper(new DeleteWhenSwipedCallback());
            helper.attachToRecyclerView(recyclerView);
            recyclerView.setTag(R.id.swipe_helper, helper);
        }

        return false;
    }
}
