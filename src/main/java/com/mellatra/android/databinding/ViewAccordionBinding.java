/*
 * Binds the accordion layout from view_accordion: a heading row with text and a chevron image, and
 * a content container. inflate creates the tree and calls bind. bind resolves all four required
 * children in order and throws on the first one that is absent, naming it by resource name.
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

public final class ViewAccordionBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts it to LinearLayout, so any other
   * root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView headingChevron;

  @NonNull
  public final LinearLayout headingContainer;

  @NonNull
  public final TextView headingText;

  private ViewAccordionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull ImageView headingChevron, @NonNull LinearLayout headingContainer,
      @NonNull TextView headingText) {
    this.rootView = rootView;
    this.content = content;
    this.headingChevron = headingChevron;
    this.headingContainer = headingContainer;
    this.headingText = headingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAccordionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAccordionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attachToParent true then adds the root to parent, which must not be null
    // in that case.
    View root = inflater.inflate(R.layout.view_accordion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAccordionBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets the code after the block report the first ID that was not
    // found, for example heading_container when content and heading_chevron exist but it does not.
    missingId: {
      id = R.id.content;
      // Searches only the descendants of rootView; a view found under this ID must be a
      // LinearLayout or the assignment throws ClassCastException.
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.heading_chevron;
      ImageView headingChevron = ViewBindings.findChildViewById(rootView, id);
      if (headingChevron == null) {
        break missingId;
      }

      id = R.id.heading_container;
      LinearLayout headingContainer = ViewBindings.findChildViewById(rootView, id);
      if (headingContainer == null) {
        break missingId;
      }

      id = R.id.heading_text;
      TextView headingText = ViewBindings.findChildViewById(rootView, id);
      if (headingText == null) {
        break missingId;
      }

      return new ViewAccordionBinding((LinearLayout) rootView, content, headingChevron,
          headingContainer, headingText);
    }
    // Resolves the ID to a name like "com.mellatra.android:id/heading_text" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
