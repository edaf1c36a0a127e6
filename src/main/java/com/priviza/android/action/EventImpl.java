/*
 * Carries the context of one triggered action (activity, fragment, view, layout, cursor row and
 * argument bundle) and fills in missing pieces on demand. Fragment and view are held through weak
 * references, so their getters can return null once those objects are collected. getActivity falls
 * back from the stored activity to the fragment's activity and then to the activity behind the
 * view's context, and get, getContext, getPublishedFields and the finish methods all build on it.
 * The cursor row is recorded at construction, and getCursor moves back to it on each call, so a
 * shared cursor that has since moved still yields this event's row.
 */
package com.priviza.android.action;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Layout;
import com.priviza.android.util.ContextUtil;
import com.priviza.android.util.PublishFieldUtil;

import java.lang.ref.WeakReference;

public class EventImpl implements Event {

    /**
     * Set only by the first two constructors; the other constructors leave it null, and
     * getActivity then derives an activity.
     */
    public final Activity activity;
    /**
     * Set only by the Context constructor; getContext falls back to getActivity when it is null.
     */
    public Context context;
    /**
     * The field is null when no fragment was supplied, which getFragment treats the same as a
     * cleared reference.
     */
    public final WeakReference<Fragment> fragment;
    public final WeakReference<View> view;
    public final Layout layout;
    public final Cursor cursor;
    public final Bundle bundle;
    /**
     * Row index captured from the cursor in the constructors that take one; it stays 0 when there
     * is no cursor.
     */
    public int position;
    /**
     * Filled from the argument bundle in the five-argument constructor, otherwise fetched and
     * cached by getPublishedFields.
     */
    public Bundle publishedFields;

    public EventImpl(final Activity activity, final Fragment fragment, final Bundle bundle) {
        this.activity = activity;
        this.fragment = new WeakReference<>(fragment);
        this.view = null;
        this.layout = null;
        this.cursor = ViewGroupUtilsApi14.emptyCursor();
        this.bundle = bundle;
    }

    /**
     * The menu item is not stored; only the activity is kept.
     */
    public EventImpl(final Activity activity, final MenuItem item) {
        this.activity = activity;
        this.fragment = null;
        this.view = null;
        this.layout = null;
        this.cursor = ViewGroupUtilsApi14.emptyCursor();
        this.bundle = null;
    }

    public EventImpl(final Fragment fragment, final Layout layout, final View view, final Cursor cursor) {
        this.activity = null;
        this.fragment = new WeakReference<>(fragment);
        this.view = new WeakReference<>(view);
        this.layout = layout;
        this.cursor = cursor;
        this.bundle = null;
        if (null != cursor) {
            this.position = cursor.getPosition();
        }
    }

    public EventImpl(final Fragment fragment, final Layout layout, final View view, final Cursor cursor, final Bundle bundle) {
        this.activity = null;
        this.fragment = new WeakReference<>(fragment);
        this.view = new WeakReference<>(view);
        this.layout = layout;
        this.cursor = cursor;
        this.bundle = bundle;
        if (null != bundle) {
            this.publishedFields = bundle.getBundle(PublishFieldUtil.PUBLISHED_FIELDS);
        }
        if (null != cursor) {
            this.position = cursor.getPosition();
        }
    }

    public EventImpl(final Context context) {
        this.activity = null;
        this.context = context;
        this.fragment = null;
        this.view = null;
        this.layout = null;
        this.cursor = ViewGroupUtilsApi14.emptyCursor();
        this.bundle = null;
    }

    public EventImpl(final View view) {
        this.activity = null;
        this.fragment = null;
        this.view = new WeakReference<>(view);
        this.layout = null;
        this.cursor = ViewGroupUtilsApi14.emptyCursor();
        this.bundle = null;
    }


    /**
     * Looks in the argument bundle, then the published fields, then the activity intent's extras,
     * and returns the first non-null value. A key present in both the bundle and the extras yields
     * the bundle's value. The unchecked cast means a wrong T fails only where the caller uses the
     * result.
     */
    @Override
    public <T> T get(final String key) {
        Object value = null;
        if (null != bundle) {
            value = bundle.get(key);
        }
        if (null == value) {
            final Bundle published = getPublishedFields();
            if (null != published) {
                value = published.get(key);
            }
            if (null == value) {
                final Activity activity = getActivity();
                if (null != activity) {
                    final Bundle extras = activity.getIntent().getExtras();
                    if (null != extras) {
                        value = extras.get(key);
                    }
                }
            }
        }
        return (T) value;
    }


    /**
     * Null when the activity is null and both the fragment and the view are unavailable or lead to
     * no activity.
     */
    public Activity getActivity() {
        Activity activity = this.activity;
        if (null == activity) {
            final Fragment fragment = getFragment();
            if (null != fragment) {
                activity = fragment.getActivity();
            }
            if (null == activity) {
                final View view = getView();
                if (null != view) {
                    activity = ContextUtil.getActivity(view.getContext());
                }
            }
        }
        return activity;
    }

    @Override
    public <T extends RecyclerView.Adapter> T getAdapter() {
        T adapter = null;
        // Walks up from this event's view to the nearest RecyclerView and returns that view's
        // adapter, or null when no such ancestor is found.
        final RecyclerView recyclerView = ViewGroupUtilsApi14.getFirstAncestorOfType(getView(), RecyclerView.class);
        if (null != recyclerView) {
            adapter = (T)recyclerView.getAdapter();
        }
        return adapter;
    }

    @Override
    public Bundle getArguments() {
        return this.bundle;
    }

    @Override
    public Context getContext() {
        return (null == this.context) ? getActivity() : this.context;
    }

    @Override
    public Cursor getCursor() {
        // moveToPosition returns false when the saved row no longer exists, for example if
        // position is 5 and the cursor now holds 3 rows, and the empty cursor is returned instead.
        return (null != cursor) && cursor.moveToPosition(position) ? cursor : ViewGroupUtilsApi14.emptyCursor();
    }

    public Fragment getFragment() {
        return null == fragment ? null : fragment.get();
    }

    @Override
    public Layout getLayout() {
        return layout;
    }

    @Override
    public Bundle getPublishedFields() {
        // The value is cached only once found; while no activity is reachable the result stays
        // null and the lookup is repeated on the next call.
        if (null == publishedFields) {
            final Activity activity = getActivity();
            if (null != activity) {
                publishedFields = PublishFieldUtil.getPublishFields(activity);
            }

        }
        return publishedFields;
    }

    @Override
    public <T> T getTag(final int id) {
        final View view = getView();
        return (T) view.getTag(id);
    }

    @Override
    public View getView() {
        return null == view ? null : view.get();
    }

    /**
     * An item inside a RecyclerView counts as visible while it is bound to an adapter position.
     * Any other view counts as visible while it is attached to a window, that is, while it has a
     * window token.
     */
    @Override
    public boolean isVisible() {
        boolean ret = false;
        final View view = getView();
        if (null != view) {
            final View rootView = view.getRootView();
            final ViewGroup.LayoutParams paramsObject = rootView.getLayoutParams();
            if (paramsObject instanceof RecyclerView.LayoutParams) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)rootView.getLayoutParams();
                if (params.getViewAdapterPosition() != RecyclerView.NO_POSITION) {
                    ret = true;
                }
            } else {
                ret = null != view.getWindowToken();
            }
        }
        return ret;
    }

    public void rebindView() {
        // Needs a layout, which only the Fragment, Layout, View and Cursor constructors set.
        this.layout.rebind(getView(), getCursor(), bundle, null);
    }

    /**
     * Returns whether an activity was found and told to finish.
     */
    @Override
    public boolean finishActivityIfPossible() {
        final Activity activity = getActivity();
        final boolean isFinish = null != activity;
        if (isFinish) {
            activity.finish();
        }
        return isFinish;
    }

    @Override
    public boolean finishActivityIfPossible(final int resultCode) {
        final Activity activity = getActivity();
        final boolean isFinish = null != activity;
        if (isFinish) {
            // The result code is set before finish so it is delivered to the calling activity.
            activity.setResult(resultCode);
            activity.finish();
        }
        return isFinish;
    }

    @Override
    public void consume() {
    }

}
