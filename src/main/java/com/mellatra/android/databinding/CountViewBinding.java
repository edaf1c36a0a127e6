/*
 * Binds a counter widget inflated into a caller's parent. It consists of a count text view, minus
 * and plus image views, and for each of minus and plus an active and a default Lottie animation
 * view. inflate adds the layout's views to parent and then binds parent as the root, so all seven
 * views are found beneath it in a fixed order. The class only holds references; there is no
 * counting logic here.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.mellatra.android.R;

public final class CountViewBinding implements ViewBinding {
  /**
   * After inflate this is the caller's parent rather than a view from the layout, which is why it
   * is a plain View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView minus;

  @NonNull
  public final LottieAnimationView minusActiveAnim;

  @NonNull
  public final LottieAnimationView minusDefaultAnim;

  @NonNull
  public final ImageView plus;

  @NonNull
  public final LottieAnimationView plusActiveAnim;

  @NonNull
  public final LottieAnimationView plusDefaultAnim;

  private CountViewBinding(@NonNull View rootView, @NonNull TextView count, @NonNull ImageView minus,
      @NonNull LottieAnimationView minusActiveAnim, @NonNull LottieAnimationView minusDefaultAnim,
      @NonNull ImageView plus, @NonNull LottieAnimationView plusActiveAnim,
      @NonNull LottieAnimationView plusDefaultAnim) {
    this.rootView = rootView;
    this.count = count;
    this.minus = minus;
    this.minusActiveAnim = minusActiveAnim;
    this.minusDefaultAnim = minusDefaultAnim;
    this.plus = plus;
    this.plusActiveAnim = plusActiveAnim;
    this.plusDefaultAnim = plusDefaultAnim;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CountViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is checked up front, since it serves as both the attach target and the root that bind
    // searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout's views directly to parent; the returned view is not needed, because
    // bind starts from parent.
    inflater.inflate(R.layout.count_view, parent);
    return bind(parent);
  }

  /**
   * Accepts any View as root without a cast; every one of the seven ids must be found among its
   * descendants.
   */
  @NonNull
  public static CountViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run count, minus and its two animations, then plus and its two animations. If only
      // plus_active_anim is absent, the first five succeed and the exception names that id.
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.minus;
      ImageView minus = ViewBindings.findChildViewById(rootView, id);
      if (minus == null) {
        break missingId;
      }

      id = R.id.minus_active_anim;
      LottieAnimationView minusActiveAnim = ViewBindings.findChildViewById(rootView, id);
      if (minusActiveAnim == null) {
        break missingId;
      }

      id = R.id.minus_default_anim;
      LottieAnimationView minusDefaultAnim = ViewBindings.findChildViewById(rootView, id);
      if (minusDefaultAnim == null) {
        break missingId;
      }

      id = R.id.plus;
      ImageView plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.plus_active_anim;
      LottieAnimationView plusActiveAnim = ViewBindings.findChildViewById(rootView, id);
      if (plusActiveAnim == null) {
        break missingId;
      }

      id = R.id.plus_default_anim;
      LottieAnimationView plusDefaultAnim = ViewBindings.findChildViewById(rootView, id);
      if (plusDefaultAnim == null) {
        break missingId;
      }

      // Four pairs of arguments share a type (two ImageViews and two pairs of Lottie views), so
      // their order must match the constructor exactly or the views would be bound to the wrong
      // fields.
      return new CountViewBinding(rootView, count, minus, minusActiveAnim, minusDefaultAnim, plus,
          plusActiveAnim, plusDefaultAnim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
