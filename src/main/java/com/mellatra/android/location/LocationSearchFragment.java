/*
 * Location search screen that records each search term as an analytics event on its own background
 * thread, logging a term only once it has stayed unchanged for one second. The thread is started
 * in onAttach and its Handler is made in onCreate and published through analyticsHandlerRef. The
 * Handler is cleared in onDestroy and the looper is quit in onDetach, so these lifecycle steps
 * depend on that order. Typing in searchBox and calls to search both feed send. While shown, the
 * fragment hides its sibling views from accessibility.
 */
package com.mellatra.android.location;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.logging.Logger;
import com.priviza.android.search.CoreUXSearchFragment;
import com.priviza.android.util.StringUtil;

import java.util.concurrent.atomic.AtomicReference;

public class LocationSearchFragment extends CoreUXSearchFragment {

    /**
     * Static, so search calls on every instance of this fragment run one at a time.
     */
    public static final Object SEARCH_LOCK = new Object();

    /**
     * Holds the values logged with each event; send overwrites the search term here and logs a
     * copy.
     */
    public final AnalyticsLogger.ContentValuesBuilder forAnalytics = new AnalyticsLogger.ContentValuesBuilder();

    /**
     * True only while super.search runs inside search; close reads it to keep the fragment open.
     */
    public boolean preventNextRemoval;

    /**
     * Started in onAttach and set to null in onDetach after its looper is quit.
     */
    public HandlerThread analyticsThread;

    /**
     * Null before onCreate, after onDestroy, or when the thread has no looper; readers then skip
     * logging.
     */
    public final AtomicReference<Handler> analyticsHandlerRef = new AtomicReference<>();

    /**
     * Null until onViewCreated finds search_input, and null again after onDestroyView.
     */
    public EditText searchBox;

    public static void logSearchQuery(ContentValues cv) {
        AnalyticsLogger.instance.logEvent("com.priviza.search", cv);
    }

    /**
     * Runs on the caller's thread and only posts; the Runnable runs later on the analytics thread.
     */
    private void send(@NonNull Handler handler, String q) {
        if (q.length() > 0) {
            // throttle to dramatically reduce negative impact on performance
            handler.removeCallbacksAndMessages(null);

            // lazily update the value, and delay the trigger
            forAnalytics.values.put("com.priviza.search_term", q);
            final ContentValues snapshot = new ContentValues(forAnalytics.values);
            // The runnable logs a copy of forAnalytics.values taken here, and pending messages are
            // removed first, so only the latest term after 1000 ms of quiet is logged. Typing "bu",
            // "bur", "burg" quickly yields one event.
            // Empty text neither logs nor cancels a pending event.
            handler.sendMessageDelayed(Message.obtain(handler,
                                                      () -> logSearchQuery(snapshot)),
                                       1000);
        }
    }

    public static void show(@NonNull FragmentManager fm,
                            @IdRes int container,
                            @NonNull Uri listQuery,
                            String title,
                            String pageName) {

        FragmentTransaction ft = fm.beginTransaction();
        Bundle args = new Bundle();
        args.putParcelable("com.priviza.uri",
                           listQuery.buildUpon().appendQueryParameter("header_title", title).build());
        args.putString("com.priviza.page_name", pageName);
        CoreUXSearchFragment searchFrag = new LocationSearchFragment();
        searchFrag.setArguments(args);

        ft.add(container, searchFrag, "@SearchFrag");
        ft.commit();
    }

    /**
     * When the fragment is not visible, close goes to super.close even during a search.
     */
    @Override
    public void close() {
        // while a search is running only the keyboard is hidden
        if (preventNextRemoval && isVisible())
            ViewGroupUtilsApi14.hideKeyboard(getActivity());
        else
            super.close();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Each attach creates a new thread; onDetach quits it, so a re-attached fragment gets a
        // fresh one.
        analyticsThread = new HandlerThread("Search Box EX");
        analyticsThread.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HandlerThread.getLooper waits until the started thread has a looper, and returns null
        // only if the thread is no longer alive.
        Looper looper = analyticsThread.getLooper();
        if (looper == null)
            Logger.getGlobal().log("Location Search will execute without tracking events.");
        else
            analyticsHandlerRef.set(new Handler(looper));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        analyticsHandlerRef.set(null); // release the strong reference to the handler
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view reference so the destroyed view is not held.
        searchBox = null;

        // restore the accessibility of the siblings hidden in onViewCreated
        View parent = null;
        View root = getView();
        if (root != null && root.getParent() instanceof View)
            parent = (View) root.getParent();
        // A root without a View parent passes null.
        ViewGroupUtilsApi14.assignSiblingAccessibility(parent, View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // quitSafely still delivers messages that are already due, but a term still inside its
        // one-second delay is discarded and never logged.
        Looper looper = analyticsThread.getLooper();
        if (looper != null)
            looper.quitSafely(); // clean exit
        analyticsThread = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the layout has no search_input, no watcher is added and typed text is not logged.
        searchBox = view.findViewById(com.mellatra.android.R.id.search_input);
        if (searchBox != null)
            searchBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Fires for every edit, including the setText made by search.
                    String searchTerm = editable.toString();
                    Handler handler = analyticsHandlerRef.get();
                    if (handler != null)
                        send(handler, searchTerm);
                }
            });

        // hide the siblings of the search from accessibility while it is shown
        ViewParent parent = view.getParent();
        ViewGroupUtilsApi14.assignSiblingAccessibility(parent instanceof View ? (View) parent : null,
                                                       View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    @Override
    public void search(String query) {
        synchronized (SEARCH_LOCK) {
            // setText runs only when the text differs; a query of "pizza" with "pizza" already in
            // the box makes no edit. When the text does differ, the watcher's send and the send
            // below post the same term, and the removal in send leaves one pending event.
            if (searchBox != null && !StringUtil.areEqualAsStrings(searchBox.getText(), query))
                searchBox.setText(query);
            Handler handler = analyticsHandlerRef.get();
            if (handler != null)
                send(handler, query);
            preventNextRemoval = true;
            super.search(query);
            preventNextRemoval = false;
        }
    }
}
