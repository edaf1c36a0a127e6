/*
 * Wraps an inflated loading_spinner layout so callers reach its image and text views through typed
 * fields instead of repeated id lookups. The inflate overloads build the view tree and pass it to
 * bind, which finds each child once and throws if one is absent, so every instance holds non-null
 * views. bind can also be called directly on a tree inflated elsewhere.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class LoadingSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final LinearLayout loadingSpinner;

  @NonNull
  public final TextView tvLoading;

  private LoadingSpinnerBinding(@NonNull LinearLayout rootView, @NonNull ImageView loadingImage,
      @NonNull LinearLayout loadingSpinner, @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.loadingImage = loadingImage;
    this.loadingSpinner = loadingSpinner;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater take layout params from the
    // parent without adding the view; attaching is done separately below. A null parent with
    // attachToParent true fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.loading_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingSpinnerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.loading_image;
      ImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      // The root itself fills this field, so no lookup is made; a root that is not a LinearLayout
      // throws ClassCastException here instead of reporting a missing id.
      LinearLayout loadingSpinner = (LinearLayout) rootView;

      id = R.id.tvLoading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      return new LoadingSpinnerBinding((LinearLayout) rootView, loadingImage, loadingSpinner,
          tvLoading);
    }
    // Reached only through a break, with id still holding the lookup that failed: if tvLoading is
    // missing, id equals R.id.tvLoading and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
