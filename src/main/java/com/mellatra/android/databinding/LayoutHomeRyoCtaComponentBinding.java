/*
 * Gives typed access to the views of the layout_home_ryo_cta_component layout: two text views, a
 * button, an inner ConstraintLayout and a top separator. The inflate overloads build the view tree
 * and pass it to bind. bind looks up the five required children in a fixed order and either
 * returns the holder or throws, naming the first id that was not found. Fields are final and set
 * once in the private constructor, so a binding always reflects the views found at bind time.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class LayoutHomeRyoCtaComponentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView descriptionTextView;

    @NonNull
    public final Button rateOrderCta;

    @NonNull
    public final ConstraintLayout textHolder;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final View topSeparator;

    private LayoutHomeRyoCtaComponentBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView descriptionTextView, @NonNull Button rateOrderCta,
            @NonNull ConstraintLayout textHolder, @NonNull TextView titleTextView,
            @NonNull View topSeparator) {
        this.rootView = rootView;
        this.descriptionTextView = descriptionTextView;
        this.rateOrderCta = rateOrderCta;
        this.textHolder = textHolder;
        this.titleTextView = titleTextView;
        this.topSeparator = topSeparator;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHomeRyoCtaComponentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHomeRyoCtaComponentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the call returns the component root rather than the parent,
        // which is what bind needs. The parent only supplies layout params here.
        View root = inflater.inflate(R.layout.layout_home_ryo_cta_component, parent, false);
        // Attaching by hand after inflation leaves the returned root unchanged. A true flag
        // requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHomeRyoCtaComponentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // The order of these checks decides which id is reported. If both rate_order_cta and
            // top_separator are absent, the message names rate_order_cta.
            id = R.id.description_text_view;
            TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }
            id = R.id.rate_order_cta;
            Button rateOrderCta = ViewBindings.findChildViewById(rootView, id);
            if (rateOrderCta == null) {
                break missingId;
            }
            id = R.id.text_holder;
            // Only the presence of textHolder under the root is checked, not any children of its
            // own.
            ConstraintLayout textHolder = ViewBindings.findChildViewById(rootView, id);
            if (textHolder == null) {
                break missingId;
            }
            id = R.id.title_text_view;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }
            id = R.id.top_separator;
            View topSeparator = ViewBindings.findChildViewById(rootView, id);
            if (topSeparator == null) {
                break missingId;
            }
            // The root is cast rather than looked up, so a root of another type fails with
            // ClassCastException only after all five children were found.
            return new LayoutHomeRyoCtaComponentBinding((ConstraintLayout) rootView,
                    descriptionTextView, rateOrderCta, textHolder, titleTextView, topSeparator);
        }
        // Reached only through a break, so id always names a view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
