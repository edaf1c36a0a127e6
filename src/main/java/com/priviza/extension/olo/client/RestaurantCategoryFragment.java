/*
 * Shows a menu's categories as a cell list without cell animations and logs impressions for them.
 * On view creation, a scroll listener and the list's tag both refer to one ImpressionLogger.
 * Either scrolling or a call to maybeSendImpressions therefore reports the first visible and last
 * fully visible item ids. Each id is logged at most once until the list is destroyed, when the
 * logger's cache is reset.
 */
package com.priviza.extension.olo.client;

import android.content.ContentValues;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.cell.CellListFragment;
import com.priviza.android.rumba.AnimationProvider;
import com.mellatra.android.menu.R;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A secondary level menu containing the categories of a menu.
 */
public class RestaurantCategoryFragment
        extends CellListFragment
{
    public final ImpressionLogger impressionLogger = new ImpressionLogger();

    /** Provides no cell animations. */
    public AnimationProvider categoryAnimationProvider = new AnimationProvider()
    {
        @Override
        public Animation createAnimation(View cell, boolean increasing)
        {
            // Returning null means cells appear without any animation.
            return null;
        }
    };

    /**
     * Lets code that holds only the RecyclerView trigger impressions through the logger stored in
     * its tag; a list without that tag is left alone.
     */
    public static void maybeSendImpressions(RecyclerView list)
    {
        Object obj = list.getTag(R.id.custom_logger);
        if (obj instanceof ImpressionLogger)
        {
            ((ImpressionLogger)obj).sendImpressions(list);
        }
    }

    @Override
    public AnimationProvider getAnimationProvider()
    {
        return categoryAnimationProvider;
    }

    @Override
    public void onListDestroyed()
    {
        super.onListDestroyed();
        // Clearing the cache lets a recreated list log the same items again.
        impressionLogger.reset();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        final View list = getList();
        // Only a RecyclerView gets the scroll listener and tag; other list views log no
        // impressions.
        if (list instanceof RecyclerView)
        {
            RecyclerView recyclerView = (RecyclerView)list;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                {
                    impressionLogger.sendImpressions(recyclerView);
                }
            });
            list.setTag(R.id.custom_logger, impressionLogger);
        }
    }

    /**
     * Builds impression events from the visible range of a list laid out by a LinearLayoutManager;
     * other layout managers are ignored.
     */
    public static class ImpressionLogger
    {
        public final ContentValues data = new ContentValues();
        /**
         * Ids already logged; add returns false for a duplicate, which keeps it out of the event.
         */
        public final Set<Long> itemIdCache = new CopyOnWriteArraySet<>();
        public final Rect visibleDimensions = new Rect();

        public void sendImpressions(RecyclerView list)
        {
            RecyclerView.LayoutManager layout = list.getLayoutManager();
            if (layout instanceof LinearLayoutManager)
            {
                LinearLayoutManager linearLayout = (LinearLayoutManager)layout;
                // The end uses the last completely visible item, while the begin uses the first
                // item even when it is only partly visible.
                int endVisibleCellIndex = linearLayout.findLastCompletelyVisibleItemPosition();
                int beginVisibleCellIndex = linearLayout.findFirstVisibleItemPosition();
                RecyclerView.Adapter adapter = list.getAdapter();
                // getGlobalVisibleRect returns false when no part of the list is visible on
                // screen, so nothing is logged then.
                if (adapter != null && list.getGlobalVisibleRect(visibleDimensions))
                {
                    // data is reused across calls, so it is cleared first to avoid resending
                    // earlier ids.
                    data.clear();
                    if (endVisibleCellIndex != RecyclerView.NO_POSITION)
                    {
                        // Capture the last fully visible item only if it was not logged before.
                        final long endId = adapter.getItemId(endVisibleCellIndex);
                        if (itemIdCache.add(endId))
                        {
                            data.put("product_id_2", endId);
                        }
                    }
                    if (beginVisibleCellIndex != RecyclerView.NO_POSITION)
                    {
                        // Capture the first visible item only if it was not logged before.
                        final long beginId = adapter.getItemId(beginVisibleCellIndex);
                        if (itemIdCache.add(beginId))
                        {
                            data.put("product_id_1", beginId);
                        }
                    }
                    // Example: if begin id 7 was already logged and end id 12 is new, the event
                    // carries only product_id_2 = 12; when both positions hold the same new item,
                    // the end is added first, so only product_id_2 is sent.
                    if (data.size() > 0)
                    {
                        AnalyticsLogger.instance.logEvent(
                                "impression", data);
                    }
                }
            }
        }

        void reset()
        {
            data.clear();
            visibleDimensions.setEmpty();
            itemIdCache.clear();
        }
    }
}
