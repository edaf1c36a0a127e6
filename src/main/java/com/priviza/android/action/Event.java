package com.priviza.android.action;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priviza.android.bind.Layout;

/**
 * Holds onto necessary information for each particular on_[something] call
 *
 * This involves all of the following:
 *
 * 1) The {@link Fragment} of the event
 * 2) The {@link View} that this event originated from (i.e. the button you clicked, or the TextView you selected)
 * 3) The {@link Cursor} the sets up the view
 *
 * */
@SuppressWarnings({"unused"})
public interface Event {

    /**
     * Return the {@link Activity} that is originating events.
     * */
    Activity getActivity();

    /**
     * Returns the {@link View} from where this particular event originated,
     * such as the Button or specific TextView.
     * */
    @Nullable
    View getView();

    // Context of the event; may be null, so callers passing it on, as the chained actions do, must
    // allow for that.
    @Nullable
    Context getContext();

    /**
     * Whether a particular event is visible or not.
     * */
    boolean isVisible();

    /**
     * Returns whether the activity has been finished or not
     */
    boolean finishActivityIfPossible();

    /**
     * Returns whether the activity has been finished or not
     */
    boolean finishActivityIfPossible(int code);

    /**
     * Returns an {@link RecyclerView.Adapter} that pertains to this event if one
     * exists.
     * */
    @Nullable
    <T extends RecyclerView.Adapter> T getAdapter();

    /**
     * Return the {@link Cursor} that is attached to the {@link View} where the
     * event originated from if one exists.
     * */
    @Nullable
    Cursor getCursor();

    /**
     * Return the {@link Layout} that owns this particular event.
     * */
    @Nullable
    Layout getLayout();

    /**
     * Return the the tag at a particular id value.
     * */
    @Nullable
    <T> T getTag(@IdRes int resId);

    /**
     * Return the tag stored under the given key as an object.
     * */
    @Nullable
    <T> T get(String key);

    /**
     * Mark the event as consumed. Prevents further actions to be taken based on the event.
     */
    void consume();

    /**
     * @return The {@link Bundle}.
     */
    @Nullable
    Bundle getArguments();

    /**
     * Returns the {@link Bundle} of publish fields relational to this event.
     */
    @Nullable
    Bundle getPublishedFields();

    /**
     * Returns the {@link Fragment} of this event if at all.
     */
    @Nullable
    Fragment getFragment();
}
