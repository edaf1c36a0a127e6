/*
 * Binds the fragment_product_showcase layout's three required child views to final fields. inflate
 * inflates the layout and hands its root to bind. bind finds each child by R.id in order and
 * throws a NullPointerException naming the first one absent, so any instance it returns has every
 * field non-null.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.mellatra.android.R;

public final class FragmentProductShowcaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 processingViewPager;

  @NonNull
  public final TextView showcaseMessage;

  @NonNull
  public final LottieAnimationView zigzagLine;

  /**
   * Private; only bind calls it, and only after every lookup has succeeded.
   */
  private FragmentProductShowcaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 processingViewPager, @NonNull TextView showcaseMessage,
      @NonNull LottieAnimationView zigzagLine) {
    this.rootView = rootView;
    this.processingViewPager = processingViewPager;
    this.showcaseMessage = showcaseMessage;
    this.zigzagLine = zigzagLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductShowcaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductShowcaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the root View comes back for bind and parent only
    // supplies layout params. Passing attachToParent as true needs a non-null parent for the
    // addView.
    View root = inflater.inflate(R.layout.fragment_product_showcase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductShowcaseBinding bind(@NonNull View rootView) {
    int id;
    // If showcase_message is missing, id holds R.id.showcase_message when the break leaves this
    // block, and that name goes into the exception.
    missingId: {
      id = R.id.processing_view_pager;
      ViewPager2 processingViewPager = ViewBindings.findChildViewById(rootView, id);
      if (processingViewPager == null) {
        break missingId;
      }

      id = R.id.showcase_message;
      TextView showcaseMessage = ViewBindings.findChildViewById(rootView, id);
      if (showcaseMessage == null) {
        break missingId;
      }

      id = R.id.zigzag_line;
      LottieAnimationView zigzagLine = ViewBindings.findChildViewById(rootView, id);
      if (zigzagLine == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new FragmentProductShowcaseBinding((ConstraintLayout) rootView, processingViewPager,
          showcaseMessage, zigzagLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
