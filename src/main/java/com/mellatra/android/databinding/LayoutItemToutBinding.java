/*
 * Binds the layout_item_tout layout and exposes an inner LinearLayout and two labels as typed
 * fields. inflate creates the tree and delegates to bind. bind casts the root, finds the three
 * required children and builds the holder, or throws with the name of the first missing id. The
 * root ConstraintLayout is kept both as rootView and as clToutParent.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class LayoutItemToutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clToutParent;

    @NonNull
    public final LinearLayout llToutParent;

    @NonNull
    public final TextView toutLabel;

    @NonNull
    public final TextView toutLabelTwo;

    private LayoutItemToutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clToutParent, @NonNull LinearLayout llToutParent,
            @NonNull TextView toutLabel, @NonNull TextView toutLabelTwo) {
        this.rootView = rootView;
        this.clToutParent = clToutParent;
        this.llToutParent = llToutParent;
        this.toutLabel = toutLabel;
        this.toutLabelTwo = toutLabelTwo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutItemToutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemToutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the tout root itself is returned and bound. The parent only
        // contributes layout params.
        View root = inflater.inflate(R.layout.layout_item_tout, parent, false);
        // A true flag needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemToutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        ConstraintLayout clToutParent = (ConstraintLayout) rootView;

        // The cast above runs before any lookup, so a root that is not a ConstraintLayout fails
        // with ClassCastException before any child is checked.
        int id;
        missingId: {
            // On a break, id holds the first lookup that came back null. For example, if
            // ll_tout_parent exists but tout_label does not, the message names tout_label.
            id = R.id.ll_tout_parent;
            LinearLayout llToutParent = ViewBindings.findChildViewById(rootView, id);
            if (llToutParent == null) {
                break missingId;
            }
            id = R.id.tout_label;
            TextView toutLabel = ViewBindings.findChildViewById(rootView, id);
            if (toutLabel == null) {
                break missingId;
            }
            id = R.id.tout_label_two;
            TextView toutLabelTwo = ViewBindings.findChildViewById(rootView, id);
            if (toutLabelTwo == null) {
                break missingId;
            }

            // clToutParent and rootView refer to the same object here.
            return new LayoutItemToutBinding((ConstraintLayout) rootView, clToutParent,
                    llToutParent, toutLabel, toutLabelTwo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
