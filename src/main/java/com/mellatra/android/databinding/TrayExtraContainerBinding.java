/*
 * Holds typed references to a small layout whose ConstraintLayout root contains a name TextView
 * and a price TextView. Both inflate overloads end in bind, which requires both text views to be
 * present. The root itself is exposed as trayExtraContainer as well as through getRoot.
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

import com.mellatra.android.R;

public final class TrayExtraContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout trayExtraContainer;

  @NonNull
  public final TextView trayExtraName;

  @NonNull
  public final TextView trayExtraPrice;

  private TrayExtraContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout trayExtraContainer, @NonNull TextView trayExtraName,
      @NonNull TextView trayExtraPrice) {
    this.rootView = rootView;
    this.trayExtraContainer = trayExtraContainer;
    this.trayExtraName = trayExtraName;
    this.trayExtraPrice = trayExtraPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrayExtraContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the layout root is returned, then attaches it by hand.
   * attachToParent true with a null parent makes addView throw.
   */
  @NonNull
  public static TrayExtraContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tray_extra_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrayExtraContainerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this block leaves it holding the id that
    // was not found. The error then names the first absent view: tray_extra_name if neither is
    // present.
    missingId: {
      // The cast comes before any lookup, so a root of another type fails with ClassCastException
      // before either child is checked. This local and rootView refer to the same view.
      ConstraintLayout trayExtraContainer = (ConstraintLayout) rootView;

      id = R.id.tray_extra_name;
      TextView trayExtraName = ViewBindings.findChildViewById(rootView, id);
      if (trayExtraName == null) {
        break missingId;
      }

      id = R.id.tray_extra_price;
      TextView trayExtraPrice = ViewBindings.findChildViewById(rootView, id);
      if (trayExtraPrice == null) {
        break missingId;
      }

      return new TrayExtraContainerBinding((ConstraintLayout) rootView, trayExtraContainer,
          trayExtraName, trayExtraPrice);
    }
    // Converts the failing int id to its full resource name so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
