/*
 * Wraps the item_user_property layout so callers reach its title, description, icons and
 * separators through typed fields instead of repeated id lookups. Either inflate overload builds
 * the view tree and hands it to bind, which finds each required child, checks that it is present
 * and builds the holder. bind can also be called directly on a view already inflated from this
 * layout. The root ConstraintLayout is stored twice, as rootView for getRoot and as wholeLayout.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class ItemUserPropertyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View bottomSeparator;

    @NonNull
    public final ImageView propertyChevronButton;

    @NonNull
    public final TextView propertyDescription;

    @NonNull
    public final ImageView propertyDescriptionIcon;

    @NonNull
    public final TextView propertyTitle;

    @NonNull
    public final View topSeparator;

    /**
     * Same object as rootView, since bind assigns both from the one root view passed in.
     */
    @NonNull
    public final ConstraintLayout wholeLayout;

    private ItemUserPropertyBinding(@NonNull ConstraintLayout rootView,
            @NonNull View bottomSeparator, @NonNull ImageView propertyChevronButton,
            @NonNull TextView propertyDescription, @NonNull ImageView propertyDescriptionIcon,
            @NonNull TextView propertyTitle, @NonNull View topSeparator,
            @NonNull ConstraintLayout wholeLayout) {
        this.rootView = rootView;
        this.bottomSeparator = bottomSeparator;
        this.propertyChevronButton = propertyChevronButton;
        this.propertyDescription = propertyDescription;
        this.propertyDescriptionIcon = propertyDescriptionIcon;
        this.propertyTitle = propertyTitle;
        this.topSeparator = topSeparator;
        this.wholeLayout = wholeLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUserPropertyBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater builds no layout params from a container for the root, so
        // its size rules apply only once it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUserPropertyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the item's own root rather than
        // the parent, which is the view bind needs. The parent still supplies matching layout
        // params, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.item_user_property, parent, false);
        // A true flag needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUserPropertyBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // Each id is set before its lookup, so on a break id holds the one that failed. If
            // several are missing, the earliest in this order is reported.
            id = R.id.bottom_separator;
            View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
            if (bottomSeparator == null) {
                break missingId;
            }
            id = R.id.property_chevron_button;
            ImageView propertyChevronButton = ViewBindings.findChildViewById(rootView, id);
            if (propertyChevronButton == null) {
                break missingId;
            }
            id = R.id.property_description;
            TextView propertyDescription = ViewBindings.findChildViewById(rootView, id);
            if (propertyDescription == null) {
                break missingId;
            }
            id = R.id.property_description_icon;
            ImageView propertyDescriptionIcon = ViewBindings.findChildViewById(rootView, id);
            if (propertyDescriptionIcon == null) {
                break missingId;
            }
            id = R.id.property_title;
            TextView propertyTitle = ViewBindings.findChildViewById(rootView, id);
            if (propertyTitle == null) {
                break missingId;
            }
            id = R.id.top_separator;
            View topSeparator = ViewBindings.findChildViewById(rootView, id);
            if (topSeparator == null) {
                break missingId;
            }
            // The root needs no lookup. The cast throws ClassCastException if the view is not a
            // ConstraintLayout.
            ConstraintLayout wholeLayout = (ConstraintLayout) rootView;

            return new ItemUserPropertyBinding((ConstraintLayout) rootView, bottomSeparator,
                    propertyChevronButton, propertyDescription, propertyDescriptionIcon,
                    propertyTitle, topSeparator, wholeLayout);
        }
        // Only a break reaches here. getResourceName gives the package:type/entry form, e.g.
        // com.mellatra.android:id/top_separator, which goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
