/*
 * Binds R.layout.item_home, a ConstraintLayout containing a nested scroll view, a LinearLayout
 * container, an image and three text views, to non-null typed fields. Callers get a binding either
 * from inflate, which inflates the layout and then binds it, or from bind on a view inflated
 * elsewhere. bind verifies each child in turn by id, and the first absent one aborts construction
 * with an exception carrying its resource name.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class ItemHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout featureContainerLayout;

  @NonNull
  public final ImageView featureImageView;

  @NonNull
  public final NestedScrollView featureScroll;

  @NonNull
  public final TextView featureSubTextView;

  @NonNull
  public final TextView featureTextView;

  /**
   * Holds the root view itself, so it is always the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout itemHome;

  @NonNull
  public final TextView txtSeeTerms;

  private ItemHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout featureContainerLayout, @NonNull ImageView featureImageView,
      @NonNull NestedScrollView featureScroll, @NonNull TextView featureSubTextView,
      @NonNull TextView featureTextView, @NonNull ConstraintLayout itemHome,
      @NonNull TextView txtSeeTerms) {
    this.rootView = rootView;
    this.featureContainerLayout = featureContainerLayout;
    this.featureImageView = featureImageView;
    this.featureScroll = featureScroll;
    this.featureSubTextView = featureSubTextView;
    this.featureTextView = featureTextView;
    this.itemHome = itemHome;
    this.txtSeeTerms = txtSeeTerms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root; when attachToParent is true it is added with
   * parent.addView, which needs a non-null parent.
   */
  @NonNull
  public static ItemHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Besides needing every listed child id, rootView must be a ConstraintLayout; otherwise the cast
   * fails with ClassCastException once the lookups have passed.
   */
  @NonNull
  public static ItemHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Only a break reaches the code after this block, because the block's last statement returns.
    missingId: {
      id = R.id.feature_container_layout;
      LinearLayout featureContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (featureContainerLayout == null) {
        break missingId;
      }

      id = R.id.feature_image_view;
      ImageView featureImageView = ViewBindings.findChildViewById(rootView, id);
      if (featureImageView == null) {
        break missingId;
      }

      id = R.id.feature_scroll;
      NestedScrollView featureScroll = ViewBindings.findChildViewById(rootView, id);
      if (featureScroll == null) {
        break missingId;
      }

      id = R.id.feature_sub_text_view;
      TextView featureSubTextView = ViewBindings.findChildViewById(rootView, id);
      if (featureSubTextView == null) {
        break missingId;
      }

      id = R.id.feature_text_view;
      TextView featureTextView = ViewBindings.findChildViewById(rootView, id);
      if (featureTextView == null) {
        break missingId;
      }

      // This field is the root, cast, and is not searched for by id.
      ConstraintLayout itemHome = (ConstraintLayout) rootView;

      id = R.id.txtSeeTerms;
      TextView txtSeeTerms = ViewBindings.findChildViewById(rootView, id);
      if (txtSeeTerms == null) {
        break missingId;
      }

      return new ItemHomeBinding((ConstraintLayout) rootView, featureContainerLayout,
          featureImageView, featureScroll, featureSubTextView, featureTextView, itemHome,
          txtSeeTerms);
    }
    // id is left at the last id tried; if only txtSeeTerms were absent, the five earlier lookups
    // succeed and the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
