/*
 * Configures the location search fragment. It adds a StatusView to the fragment's layout and
 * switches it between inactive, empty and error as list callbacks arrive. It also attaches an
 * observer to the suggestions adapter that reports item counts through QuantityChangeObserver,
 * re-attaching whenever the adapter instance changes. Views are held through weak references, so
 * every callback checks for null, and onListDestroyed sets skipExecution so the next adapter
 * change is not reported.
 */
package com.mellatra.android.location;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.priviza.android.content.ListDelegate;
import com.priviza.android.search.CoreUXSearchFragment;
import com.priviza.android.search.SearchConfigurator;
import com.priviza.android.view.StatusView;
import com.mellatra.android.R;
import com.mellatra.android.util.QuantityChangeObserver;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocationsSearchConfigurator extends SearchConfigurator implements ListDelegate.ListCallbacks {

    /**
     * Empty until onFragmentViewCreated finds a RelativeLayout root; state updates are skipped
     * while it is empty.
     */
    public WeakReference<StatusView> statusRef = new WeakReference<>(null);

    /**
     * Set only if suggestions_recyclerview exists in the fragment's view.
     */
    public WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);

    /**
     * The adapter currently observed and its observer, kept so the observer can be unregistered
     * when the adapter changes.
     */
    public Pair<RecyclerView.Adapter, RecyclerView.AdapterDataObserver> quantityObserver;

    /**
     * Set by onListDestroyed and consumed by the next onChanged.
     */
    public AtomicBoolean skipExecution = new AtomicBoolean();

    private void setupStatusView(Context context, StatusView status, Bundle fragmentArgs) {
        Resources r = context.getResources();
        // Copies the args so the status keys do not land in the fragment's own Bundle.
        Bundle config = new Bundle(fragmentArgs);
        config.putInt("status_view_empty_drawable_top", R.drawable.icn_location_marker_not_found);
        config.putInt("status_view_error_drawable_top", R.drawable.icn_location_marker_not_found);
        config.putInt("status_view_empty_message", R.string.error_no_search_results);
        int minHeight = r.getDimensionPixelOffset(R.dimen.status_view_location_icon_height);
        int minWidth = r.getDimensionPixelOffset(R.dimen.status_view_location_icon_width);
        int padding = r.getDimensionPixelOffset(R.dimen.status_view_location_icon_padding);
        config.putInt("status_view_drawable_minimum_height", minHeight);
        config.putInt("status_view_drawable_minimum_width", minWidth);
        config.putInt("status_view_drawable_padding", padding);
        status.onCreate(config);
        // Starts inactive; onListLoaded moves it to EMPTY or back to INACTIVE.
        status.setState(StatusView.INACTIVE);
    }

    @Override
    public void onFragmentViewCreated(CoreUXSearchFragment fragment) {

        View view = fragment.getView();
        Context context = fragment.requireContext();
        RecyclerView suggestions = view.findViewById(R.id.suggestions_recyclerview);
        if (suggestions != null)
            recyclerRef = new WeakReference<>(suggestions);
        // Only a RelativeLayout root receives the inflated status view.
        if (view instanceof RelativeLayout) {
            LayoutInflater.from(context).inflate(R.layout.view_search_status, (RelativeLayout) view);
            StatusView s = view.findViewById(R.id.status);
            Bundle fragmentArgs = fragment.getArguments();
            setupStatusView(context, s, fragmentArgs);
            statusRef = new WeakReference<>(s);
        }
    }

    @Override
    public void onListDestroyed() {
        skipExecution.set(true);
    }

    @Override
    public void onListLoaded(Cursor result) {
    }

    @Override
    public void onListLoaded(Cursor result, Map<String, Object> transformComplete) {
        StatusView status = statusRef.get();
        if (status != null) {
            // A null cursor and a zero-row cursor both show EMPTY.
            if (result == null || result.getCount() == 0)
                status.setState(StatusView.EMPTY);
            else
                status.setState(StatusView.INACTIVE);
        }

        RecyclerView r = recyclerRef.get();
        if (r != null) {
            RecyclerView.Adapter adapter = r.getAdapter();
            Pair<RecyclerView.Adapter, RecyclerView.AdapterDataObserver> obs = quantityObserver;
            if (adapter != null) {
                // Registers once per adapter instance, so repeated loads with the same adapter do
                // nothing. A new adapter first unregisters the old observer, and an
                // IllegalStateException from an observer no longer registered is ignored.
                if (obs == null || obs.first != adapter) {
                    if (obs != null)
                        try {
                            obs.first.unregisterAdapterDataObserver(obs.second);
                        }
                        catch (IllegalStateException ignored) { }
                    // The plural resource comes from the location package's R.
                    QuantityChangeObserver o = new QuantityChangeObserver(r,
                                                                          adapter::getItemCount,
                            com.mellatra.android.location.R.plurals.desc_count_of_location_suggestions);
                    quantityObserver = obs = new Pair<>(adapter, new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            // Skips exactly one change after onListDestroyed: while the flag is
                            // true, compareAndSet clears it without calling o, and the next change
                            // reaches o. Only onChanged is overridden, so range notifications are
                            // not forwarded.
                            if (skipExecution.get())
                                skipExecution.compareAndSet(true, false);
                            else
                                o.onChanged();
                        }
                    });
                    adapter.registerAdapterDataObserver(obs.second);
                }
            }
        }
    }

    @Override
    public void onListLoadFailed(Throwable case_) {
        StatusView status = statusRef.get();
        // The throwable is passed along with the ERROR state.
        if (status != null)
            status.setState(StatusView.ERROR, case_);
    }

}
