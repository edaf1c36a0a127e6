/*
 * Gives typed access to the survey screen's views: a close button, a divider, an included spinner
 * and a WebView. Both inflate methods build the view tree from the layout and hand its root to
 * bind. bind looks up each required child in a fixed order and builds the binding only when all of
 * them are found.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class FragmentRyoSurveyWebViewBinding implements ViewBinding {
  /**
   * Also returned by getRoot; bind casts the given view to ConstraintLayout, so a layout whose top
   * view is another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final View divider;

  /**
   * Holds the nested binding made from the included spinner view, so that layout's own children
   * are reached through this object.
   */
  @NonNull
  public final SpinnerBinding spinnerLayout;

  @NonNull
  public final WebView webView;

  private FragmentRyoSurveyWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull View divider,
      @NonNull SpinnerBinding spinnerLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.divider = divider;
    this.spinnerLayout = spinnerLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRyoSurveyWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Giving parent to the inflater lets it build the root's layout params for that container, while
   * attaching is done by addView; with attachToParent true, parent must not be null.
   */
  @NonNull
  public static FragmentRyoSurveyWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ryo_survey_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRyoSurveyWebViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentRyoSurveyWebViewBinding((ConstraintLayout) rootView, closeButton, divider,
          binding_spinnerLayout, webView);
    }
    // Example: if divider is absent, id still holds R.id.divider here, so the message ends with a
    // name of the form package:id/divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
