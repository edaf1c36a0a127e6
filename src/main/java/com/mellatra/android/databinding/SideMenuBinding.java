/*
 * Gives typed access to a side menu entry whose LinearLayout root holds an image and a text. The
 * inflate methods build R.layout.side_menu and pass the root to bind. bind exposes the root a
 * second time as mainMenuBreakfastItem and then requires menu_image and menu_text. A missing child
 * fails with a NullPointerException that names it.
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

public final class SideMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same LinearLayout as rootView. bind takes it by casting the root and not by a
   * lookup.
   */
  @NonNull
  public final LinearLayout mainMenuBreakfastItem;

  @NonNull
  public final ImageView menuImage;

  @NonNull
  public final TextView menuText;

  private SideMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainMenuBreakfastItem, @NonNull ImageView menuImage,
      @NonNull TextView menuText) {
    this.rootView = rootView;
    this.mainMenuBreakfastItem = mainMenuBreakfastItem;
    this.menuImage = menuImage;
    this.menuText = menuText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent size the root without attaching
    // it. The branch below attaches it, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.side_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any missing child could be reported. id is not yet assigned
      // here, but every break comes after an assignment.
      LinearLayout mainMenuBreakfastItem = (LinearLayout) rootView;

      // The image is looked up before the text, so if both are absent only menu_image is named.
      id = R.id.menu_image;
      ImageView menuImage = ViewBindings.findChildViewById(rootView, id);
      if (menuImage == null) {
        break missingId;
      }

      id = R.id.menu_text;
      TextView menuText = ViewBindings.findChildViewById(rootView, id);
      if (menuText == null) {
        break missingId;
      }

      return new SideMenuBinding((LinearLayout) rootView, mainMenuBreakfastItem, menuImage,
          menuText);
    }
    // getResourceName turns the failed ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
