/*
 * Binds the fragment_fee_details layout, whose root is a ConstraintLayout, to typed fields for
 * twenty-four child views. The inflate methods create the view tree from that layout and hand it
 * to bind, and bind can also be called directly on a tree inflated elsewhere. bind resolves the
 * children in a fixed order and throws on the first id it cannot find. Otherwise it passes every
 * view to the private constructor, so a returned binding never holds a null field. The holder
 * keeps no state beyond these final references.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

public final class FragmentFeeDetailsBinding implements ViewBinding {
    /**
     * This is private and exposed only through getRoot, which returns it typed as ConstraintLayout
     * rather than as a plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The view with id app_bar_layout must be a ConstraintLayout. A view of another type under
     * that id fails the typed assignment in bind with ClassCastException, rather than taking the
     * null branch.
     */
    @NonNull
    public final ConstraintLayout appBarLayout;

    /**
     * It is held as a plain View because nothing more specific is needed from it; the same holds
     * for the two separators and topShadowView.
     */
    @NonNull
    public final View bottomShadowView;

    @NonNull
    public final ImageButton closeBottomSheetBtn;

    /**
     * Barrier and Guideline are ConstraintLayout helpers that position other views. They are still
     * looked up and required like any visible child, so removing one from the layout makes bind
     * throw.
     */
    @NonNull
    public final Barrier deliveryFeeBarrier;

    @NonNull
    public final ConstraintLayout deliveryFeeConstraintLayout;

    @NonNull
    public final TextView deliveryFeeDescription;

    @NonNull
    public final Guideline deliveryFeeGuideline;

    @NonNull
    public final View deliveryFeeSeparator;

    @NonNull
    public final TextView deliveryFeeText;

    @NonNull
    public final TextView deliveryFeeTextWaivedAmount;

    @NonNull
    public final TextView deliveryFeeTextWaivedText;

    @NonNull
    public final TextView deliveryFeeTitle;

    @NonNull
    public final TextView feeDetailsTitle;

    @NonNull
    public final MaterialButton feesDetailsPositiveButton;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final LinearLayout otherFeeDetails;

    @NonNull
    public final ConstraintLayout smallOrderConstraintLayout;

    @NonNull
    public final Barrier smallOrderFeeBarrier;

    @NonNull
    public final TextView smallOrderFeeDescription;

    @NonNull
    public final View smallOrderFeeSeparator;

    @NonNull
    public final TextView smallOrderFeeText;

    @NonNull
    public final TextView smallOrderFeeTitle;

    @NonNull
    public final ConstraintLayout topConstraint;

    @NonNull
    public final View topShadowView;

    /**
     * Takes the views in the same order bind looks them up. Only bind calls it, after every lookup
     * has returned non-null.
     */
    private FragmentFeeDetailsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout appBarLayout,
            @NonNull View bottomShadowView,
            @NonNull ImageButton closeBottomSheetBtn,
            @NonNull Barrier deliveryFeeBarrier,
            @NonNull ConstraintLayout deliveryFeeConstraintLayout,
            @NonNull TextView deliveryFeeDescription,
            @NonNull Guideline deliveryFeeGuideline,
            @NonNull View deliveryFeeSeparator,
            @NonNull TextView deliveryFeeText,
            @NonNull TextView deliveryFeeTextWaivedAmount,
            @NonNull TextView deliveryFeeTextWaivedText,
            @NonNull TextView deliveryFeeTitle,
            @NonNull TextView feeDetailsTitle,
            @NonNull MaterialButton feesDetailsPositiveButton,
            @NonNull NestedScrollView nestedScrollView,
            @NonNull LinearLayout otherFeeDetails,
            @NonNull ConstraintLayout smallOrderConstraintLayout,
            @NonNull Barrier smallOrderFeeBarrier,
            @NonNull TextView smallOrderFeeDescription,
            @NonNull View smallOrderFeeSeparator,
            @NonNull TextView smallOrderFeeText,
            @NonNull TextView smallOrderFeeTitle,
            @NonNull ConstraintLayout topConstraint,
            @NonNull View topShadowView) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.bottomShadowView = bottomShadowView;
        this.closeBottomSheetBtn = closeBottomSheetBtn;
        this.deliveryFeeBarrier = deliveryFeeBarrier;
        this.deliveryFeeConstraintLayout = deliveryFeeConstraintLayout;
        this.deliveryFeeDescription = deliveryFeeDescription;
        this.deliveryFeeGuideline = deliveryFeeGuideline;
        this.deliveryFeeSeparator = deliveryFeeSeparator;
        this.deliveryFeeText = deliveryFeeText;
        this.deliveryFeeTextWaivedAmount = deliveryFeeTextWaivedAmount;
        this.deliveryFeeTextWaivedText = deliveryFeeTextWaivedText;
        this.deliveryFeeTitle = deliveryFeeTitle;
        this.feeDetailsTitle = feeDetailsTitle;
        this.feesDetailsPositiveButton = feesDetailsPositiveButton;
        this.nestedScrollView = nestedScrollView;
        this.otherFeeDetails = otherFeeDetails;
        this.smallOrderConstraintLayout = smallOrderConstraintLayout;
        this.smallOrderFeeBarrier = smallOrderFeeBarrier;
        this.smallOrderFeeDescription = smallOrderFeeDescription;
        this.smallOrderFeeSeparator = smallOrderFeeSeparator;
        this.smallOrderFeeText = smallOrderFeeText;
        this.smallOrderFeeTitle = smallOrderFeeTitle;
        this.topConstraint = topConstraint;
        this.topShadowView = topShadowView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // This is always the exact view passed to bind, after the cast there.
        return rootView;
    }

    @NonNull
    public static FragmentFeeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes from the XML are not turned into layout
        // params, and the root is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFeeDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Passing false keeps inflate returning the new root itself; with true it would return
        // parent. Attaching is done below instead, which still lets parent supply layout params. A
        // null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.fragment_fee_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end here, so the missing-view check applies however the tree was
        // obtained.
        return bind(root);
    }

    @NonNull
    public static FragmentFeeDetailsBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block is a single exit for every failed lookup. Each break skips the
        // constructor call and falls through to the exception code, with id still holding the id
        // that failed.
        missingId: {
            id = R.id.app_bar_layout;
            ConstraintLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.bottomShadowView;
            View bottomShadowView = ViewBindings.findChildViewById(rootView, id);
            if (bottomShadowView == null) {
                break missingId;
            }

            id = R.id.close_bottom_sheet_btn;
            ImageButton closeBottomSheetBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeBottomSheetBtn == null) {
                break missingId;
            }

            // Lookups follow the order of the fields, and checking stops at the first absence. If
            // both delivery_fee_barrier and small_order_fee_barrier are missing, only
            // delivery_fee_barrier is reported.
            id = R.id.delivery_fee_barrier;
            Barrier deliveryFeeBarrier = ViewBindings.findChildViewById(rootView, id);
            if (deliveryFeeBarrier == null) {
                break missingId;
            }

            id = R.id.delivery_fee_constraint_layout;
            ConstraintLayout deliveryFeeConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (deliveryFeeConstraintLayout == null) {
                break missingId;
            }

            id = R.id.delivery_fee_description;
            TextView deliveryFeeDescription = ViewBindings.findChildViewById(rootView, id);
            if (deliveryFeeDescription == null) {
                break missingId;
            }

            id = R.id.delivery_fee_guideline;
            Guideline deliveryFeeGuideline = ViewBindings.findChildViewById(rootView, id);
            if (deliveryFeeGuideline == null) {
                break missingId;
            }

            id = R.id.delivery_fee_separator;
            View deliveryFeeSeparator = ViewBindings.findChildViewById(rootView, id);
            if (deliveryFeeSeparator == null) {
                break missingId;
            }

            id = R.id.delivery_fee_text;
            TextView deliveryFeeText = ViewBindings.findChildViewById(rootView, id);
            if (deliveryFeeText == null) {
                break missingId;
            }

            id = R.id.delivery_fee_text_waived_amount;
            TextView deliveryFeeTextWaivedAmount = ViewBindings.findChildViewById(rootView, id);
            if (deliveryFeeTextWaivedAmount == null) {
                break missingId;
            }

            id = R.id.delivery_fee_text_waived_text;
            TextView deliveryFeeTextWaivedText = ViewBindings.findChildViewById(rootView, id);
            if (deliveryFeeTextWaivedText == null) {
                break missingId;
            }

            id = R.id.delivery_fee_title;
            TextView deliveryFeeTitle = ViewBindings.findChildViewById(rootView, id);
            if (deliveryFeeTitle == null) {
                break missingId;
            }

            id = R.id.fee_details_title;
            TextView feeDetailsTitle = ViewBindings.findChildViewById(rootView, id);
            if (feeDetailsTitle == null) {
                break missingId;
            }

            id = R.id.fees_details_positive_button;
            MaterialButton feesDetailsPositiveButton = ViewBindings.findChildViewById(rootView, id);
            if (feesDetailsPositiveButton == null) {
                break missingId;
            }

            id = R.id.nested_scroll_view;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            // The null check catches only an absent id. A view with this id that is not a
            // LinearLayout makes the assignment throw ClassCastException instead.
            id = R.id.other_fee_details;
            LinearLayout otherFeeDetails = ViewBindings.findChildViewById(rootView, id);
            if (otherFeeDetails == null) {
                break missingId;
            }

            id = R.id.small_order_constraint_layout;
            ConstraintLayout smallOrderConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (smallOrderConstraintLayout == null) {
                break missingId;
            }

            id = R.id.small_order_fee_barrier;
            Barrier smallOrderFeeBarrier = ViewBindings.findChildViewById(rootView, id);
            if (smallOrderFeeBarrier == null) {
                break missingId;
            }

            id = R.id.small_order_fee_description;
            TextView smallOrderFeeDescription = ViewBindings.findChildViewById(rootView, id);
            if (smallOrderFeeDescription == null) {
                break missingId;
            }

            id = R.id.small_order_fee_separator;
            View smallOrderFeeSeparator = ViewBindings.findChildViewById(rootView, id);
            if (smallOrderFeeSeparator == null) {
                break missingId;
            }

            id = R.id.small_order_fee_text;
            TextView smallOrderFeeText = ViewBindings.findChildViewById(rootView, id);
            if (smallOrderFeeText == null) {
                break missingId;
            }

            id = R.id.small_order_fee_title;
            TextView smallOrderFeeTitle = ViewBindings.findChildViewById(rootView, id);
            if (smallOrderFeeTitle == null) {
                break missingId;
            }

            id = R.id.top_constraint;
            ConstraintLayout topConstraint = ViewBindings.findChildViewById(rootView, id);
            if (topConstraint == null) {
                break missingId;
            }

            // This id and bottomShadowView are camelCase while the rest are snake_case. The id
            // must match the layout exactly, or this lookup returns null and bind throws.
            id = R.id.topShadowView;
            View topShadowView = ViewBindings.findChildViewById(rootView, id);
            if (topShadowView == null) {
                break missingId;
            }

            // This is reached only when all twenty-four lookups succeeded. The cast requires the
            // root itself to be a ConstraintLayout, since the root is not looked up by id.
            return new FragmentFeeDetailsBinding((ConstraintLayout) rootView, appBarLayout, bottomShadowView,
                    closeBottomSheetBtn, deliveryFeeBarrier, deliveryFeeConstraintLayout, deliveryFeeDescription,
                    deliveryFeeGuideline, deliveryFeeSeparator, deliveryFeeText, deliveryFeeTextWaivedAmount,
                    deliveryFeeTextWaivedText, deliveryFeeTitle, feeDetailsTitle, feesDetailsPositiveButton,
                    nestedScrollView, otherFeeDetails, smallOrderConstraintLayout, smallOrderFeeBarrier,
                    smallOrderFeeDescription, smallOrderFeeSeparator, smallOrderFeeText, smallOrderFeeTitle,
                    topConstraint, topShadowView);
        }
        // Converts the numeric id to its package:type/entry name. For example, a missing
        // top_constraint gives a message ending in id/top_constraint.
        String missingId = rootView.getResources().getResourceName(id);
        // The same exception type is thrown for every missing view, and no partly filled binding
        // is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
