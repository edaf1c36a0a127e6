/*
 * Holds typed references to the views of the layout_order_status_header layout: a line image, an
 * estimate container, three text views and a track-order button. Both inflate overloads build the
 * tree with attachToRoot false and then call bind. bind finds the six required children in order
 * and returns a holder of final fields, or throws NullPointerException naming the first id it did
 * not find. The binding keeps no state beyond these references and the root returned by getRoot.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class LayoutOrderStatusHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgLine;

    @NonNull
    public final ConstraintLayout layoutOrderEstimate;

    /**
     * Typed as TextView. findChildViewById is generic, so if the view with this id is not a
     * TextView, the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final TextView orderDetailButton;

    @NonNull
    public final TextView orderDetailTimeTextView;

    @NonNull
    public final TextView orderHeaderTitleTextView;

    @NonNull
    public final Button orderHeaderTrackOrderButton;

    private LayoutOrderStatusHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imgLine, @NonNull ConstraintLayout layoutOrderEstimate,
            @NonNull TextView orderDetailButton, @NonNull TextView orderDetailTimeTextView,
            @NonNull TextView orderHeaderTitleTextView,
            @NonNull Button orderHeaderTrackOrderButton) {
        this.rootView = rootView;
        this.imgLine = imgLine;
        this.layoutOrderEstimate = layoutOrderEstimate;
        this.orderDetailButton = orderDetailButton;
        this.orderDetailTimeTextView = orderDetailTimeTextView;
        this.orderHeaderTitleTextView = orderHeaderTitleTextView;
        this.orderHeaderTrackOrderButton = orderHeaderTrackOrderButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutOrderStatusHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container until it is added
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutOrderStatusHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view as the header root rather than the parent, and bind
        // expects that root. Any attaching happens just below.
        View root = inflater.inflate(R.layout.layout_order_status_header, parent, false);
        if (attachToParent) {
            // Calling addView requires a non-null parent whenever the flag is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutOrderStatusHeaderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // Each id is assigned before its lookup, so a break leaves id naming the failed view.
            // For example, if img_line exists but layout_order_estimate does not, the message
            // names layout_order_estimate.
            id = R.id.img_line;
            ImageView imgLine = ViewBindings.findChildViewById(rootView, id);
            if (imgLine == null) {
                break missingId;
            }
            id = R.id.layout_order_estimate;
            // Every field is @NonNull, so a null result is never stored and bind throws instead.
            ConstraintLayout layoutOrderEstimate = ViewBindings.findChildViewById(rootView, id);
            if (layoutOrderEstimate == null) {
                break missingId;
            }
            id = R.id.order_detail_button;
            TextView orderDetailButton = ViewBindings.findChildViewById(rootView, id);
            if (orderDetailButton == null) {
                break missingId;
            }
            id = R.id.order_detail_time_text_view;
            TextView orderDetailTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (orderDetailTimeTextView == null) {
                break missingId;
            }
            id = R.id.order_header_title_text_view;
            TextView orderHeaderTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (orderHeaderTitleTextView == null) {
                break missingId;
            }
            id = R.id.order_header_track_order_button;
            Button orderHeaderTrackOrderButton = ViewBindings.findChildViewById(rootView, id);
            if (orderHeaderTrackOrderButton == null) {
                break missingId;
            }
            // The root is cast rather than looked up. A root of another type fails with
            // ClassCastException only after all six children were found.
            return new LayoutOrderStatusHeaderBinding((ConstraintLayout) rootView, imgLine,
                    layoutOrderEstimate, orderDetailButton, orderDetailTimeTextView,
                    orderHeaderTitleTextView, orderHeaderTrackOrderButton);
        }
        // Reached only through a break. The message carries the full resource name, e.g.
        // com.mellatra.android:id/img_line.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
