/*
 * Turns clicks, checked changes and user rating changes on a bound view into Event objects for an
 * Action. Each constructor stores the action, the layout, optional arguments and cursor, and the
 * fragment behind a weak reference. It also saves the cursor's current row. createEvent resolves
 * the fragment, re-selects the saved row and merges fields from that row into the arguments before
 * it builds the event.
 */
package com.priviza.android.bind;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.priviza.android.action.Action;
import com.priviza.android.action.Event;
import com.priviza.android.action.EventImpl;
import com.priviza.android.logging.Logger;
import com.priviza.android.util.ContextUtil;
import com.priviza.android.util.PublishFieldUtil;

import java.lang.ref.WeakReference;

public class ActionOnClickListener implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RatingBar.OnRatingBarChangeListener {
    public Cursor cursor;
    /**
     * Row captured at construction; stays 0 when no cursor is given.
     */
    public int position;
    public Bundle arguments;
    /**
     * Never null itself; it wraps null when no Fragment was passed, so get() needs no check.
     */
    public WeakReference<Fragment> fragment;
    public Action action;
    public Layout layout;

    public ActionOnClickListener(Action action, Object fragment, Layout layout) {
        this.action = action;
        if (fragment instanceof Fragment) {
            this.fragment = new WeakReference<Fragment>((Fragment) fragment);
        } else {
            this.fragment = new WeakReference<Fragment>(null);
        }
        this.layout = layout;
    }

    public ActionOnClickListener(Action action, Object fragment, Bundle args, Layout layout) {
        this.action = action;
        this.arguments = args;
        if (fragment instanceof Fragment) {
            this.fragment = new WeakReference<Fragment>((Fragment) fragment);
        } else {
            this.fragment = new WeakReference<Fragment>(null);
        }
        this.layout = layout;
    }

    /**
     * No fragment is given here, so createEvent can find one only by the tag in arguments.
     */
    public ActionOnClickListener(Action action, Bundle arguments, Layout layout, Cursor cursor) {
        this.action = action;
        this.arguments = arguments;
        this.cursor = cursor;
        if (cursor != null) {
            this.position = cursor.getPosition();
        }
        this.layout = layout;
        this.fragment = new WeakReference<Fragment>(null);
    }

    public ActionOnClickListener(Action action, Object fragment, Bundle bundleArgs, Layout layout, Cursor cursor) {
        this.action = action;
        this.arguments = bundleArgs;
        if (fragment instanceof Fragment) {
            this.fragment = new WeakReference<Fragment>((Fragment) fragment);
        } else {
            this.fragment = new WeakReference<Fragment>(null);
        }
        this.layout = layout;
        this.cursor = cursor;
        if (cursor != null) {
            this.position = cursor.getPosition();
        }
    }

    @Override
    public void onClick(View v) {
        if (action != null) {
            action.onAction(createEvent(v));
        }
    }

    public final Event createEvent(View v) {
        Fragment frag = fragment.get();
        // Falls back to finding the fragment by the tag stored under "fragment" in arguments. A
        // context that is not a FragmentActivity, or any other failure, is logged and leaves frag
        // null.
        if (frag == null && arguments != null) {
            try {
                FragmentActivity activity = (FragmentActivity) ContextUtil.getActivity(v.getContext());
                FragmentManager fm = activity.getSupportFragmentManager();
                frag = fm.findFragmentByTag(arguments.getString("fragment"));
            } catch (Throwable throwable) {
                Logger.getGlobal().log("Cannot find fragment.", throwable);
            }
        }

        // Re-selects the saved row because the cursor may have moved since this listener was
        // built.
        if (cursor != null) {
            cursor.moveToPosition(position);
            if (layout != null) {
                Bundle bundle = PublishFieldUtil.extractFields(layout, cursor);
                // Extracted fields are kept only when there are arguments. They merge into the
                // same bundle on every event, so newer values replace older ones with the same
                // key.
                if (arguments != null) {
                    Bundle published = arguments.getBundle(PublishFieldUtil.PUBLISHED_FIELDS);
                    if (published != null) {
                        published.putAll(bundle);
                    } else {
                        arguments.putBundle(PublishFieldUtil.PUBLISHED_FIELDS, bundle);
                    }
                }
            }
        }
        return new EventImpl(frag, layout, v, cursor, arguments);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Fragment frag = fragment.get();
        // Unlike createEvent, this event has no layout, cursor or arguments, and no fields are
        // published.
        Event evt = new EventImpl(frag, null, buttonView, null);
        action.onAction(evt);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Only user-made changes fire the action, so a rating set from code does not.
        if (fromUser) {
            action.onAction(createEvent(ratingBar));
        }
    }
}
