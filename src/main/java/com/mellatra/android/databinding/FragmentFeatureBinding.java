/*
 * Binds the fragment_feature layout to typed fields, so callers reach its seven child views
 * without their own findViewById calls. Callers either use one of the two inflate methods or pass
 * an already inflated tree to bind. Both routes end in bind, which looks up each required child by
 * id. It throws at the first one it cannot find, and otherwise builds a holder of final
 * references. The root must itself be a CoordinatorLayout, since bind casts to it.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mellatra.android.R;

public final class FragmentFeatureBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FloatingActionButton closeButton;

    @NonNull
    public final MaterialButton featureFlagSaveButton;

    @NonNull
    public final RecyclerView featureFlagsRecyclerView;

    @NonNull
    public final TextView instructions;

    @NonNull
    public final TextView noFlags;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView title;

    /**
     * Private, so every instance comes from bind, which has already checked that none of these
     * views is null.
     */
    private FragmentFeatureBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull FloatingActionButton closeButton,
            @NonNull MaterialButton featureFlagSaveButton,
            @NonNull RecyclerView featureFlagsRecyclerView,
            @NonNull TextView instructions,
            @NonNull TextView noFlags,
            @NonNull NestedScrollView scrollView,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.featureFlagSaveButton = featureFlagSaveButton;
        this.featureFlagsRecyclerView = featureFlagsRecyclerView;
        this.instructions = instructions;
        this.noFlags = noFlags;
        this.scrollView = scrollView;
        this.title = title;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFeatureBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes from the XML are not turned into layout
        // params, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFeatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // This passes false even when attaching, because LayoutInflater.inflate with true would
        // return the parent instead of the new root. Attaching is done by hand below, while parent
        // still supplies layout params. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_feature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFeatureBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so a break leaves id naming the first absent view,
        // and later ids are never checked. For example, if close_button is found but
        // feature_flag_save_button is not, the exception names feature_flag_save_button.
        missingId: {
            id = R.id.close_button;
            FloatingActionButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.feature_flag_save_button;
            MaterialButton featureFlagSaveButton = ViewBindings.findChildViewById(rootView, id);
            if (featureFlagSaveButton == null) {
                break missingId;
            }

            id = R.id.feature_flags_recyclerView;
            RecyclerView featureFlagsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (featureFlagsRecyclerView == null) {
                break missingId;
            }

            id = R.id.instructions;
            TextView instructions = ViewBindings.findChildViewById(rootView, id);
            if (instructions == null) {
                break missingId;
            }

            id = R.id.no_flags;
            TextView noFlags = ViewBindings.findChildViewById(rootView, id);
            if (noFlags == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // This is reached only when all seven lookups succeeded. The cast throws
            // ClassCastException if the given root is not a CoordinatorLayout.
            return new FragmentFeatureBinding((CoordinatorLayout) rootView, closeButton, featureFlagSaveButton,
                    featureFlagsRecyclerView, instructions, noFlags, scrollView, title);
        }
        // getResourceName turns the numeric id into its full resource name, so the message says
        // which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
