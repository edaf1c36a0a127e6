/*
 * Wraps the expandable_text layout's four views after placing them directly into a caller-supplied
 * parent, which then acts as the root. inflate attaches the layout's children to parent and passes
 * parent itself to bind, which looks the children up by id and throws if any is absent.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class ExpandableTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout moreDetails;

  @NonNull
  public final ImageView plus;

  @NonNull
  public final TextView title;

  private ExpandableTextBinding(@NonNull View rootView, @NonNull TextView description,
      @NonNull LinearLayout moreDetails, @NonNull ImageView plus, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.moreDetails = moreDetails;
    this.plus = plus;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandableTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected at once with a NullPointerException naming the argument, since
    // inflate uses parent both as the attachment target and as the root handed to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so this binding offers no
    // attachToParent flag.
    inflater.inflate(R.layout.expandable_text, parent);
    return ExpandableTextBinding.bind(parent);
  }

  @NonNull
  public static ExpandableTextBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so on break it holds the first absent id; if description
    // exists but more_details does not, the message names more_details.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.more_details;
      LinearLayout moreDetails = ViewBindings.findChildViewById(rootView, id);
      if (moreDetails == null) {
        break missingId;
      }

      id = R.id.plus;
      ImageView plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ExpandableTextBinding(rootView, description, moreDetails, plus, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
