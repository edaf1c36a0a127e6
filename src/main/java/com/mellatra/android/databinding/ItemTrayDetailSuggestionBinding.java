/*
 * Binds the item_tray_detail_suggestion layout to five typed child views: an AppCompatButton, an
 * ImageButton for adding the suggestion, a ShapeableImageView and two TextViews. inflate builds
 * the tree and passes its root to bind. bind finds the children by id in a fixed order, throws
 * with the first one absent, and otherwise builds the binding with the root cast to
 * ConstraintLayout. Callers set content and listeners through the public final fields.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.mellatra.android.R;

public final class ItemTrayDetailSuggestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatButton, so the view with this id must be that class or a subclass, or the
   * generic lookup throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton btnSuggestion;

  /**
   * A separate view from btnSuggestion; bind requires both, so the layout must keep both ids.
   */
  @NonNull
  public final ImageButton suggestionAddButton;

  @NonNull
  public final ShapeableImageView suggestionItemImage;

  @NonNull
  public final TextView suggestionItemInfo;

  @NonNull
  public final TextView suggestionItemTitle;

  /**
   * Private, so instances come only from bind once all five lookups have returned non-null views.
   */
  private ItemTrayDetailSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSuggestion, @NonNull ImageButton suggestionAddButton,
      @NonNull ShapeableImageView suggestionItemImage, @NonNull TextView suggestionItemInfo,
      @NonNull TextView suggestionItemTitle) {
    this.rootView = rootView;
    this.btnSuggestion = btnSuggestion;
    this.suggestionAddButton = suggestionAddButton;
    this.suggestionItemImage = suggestionItemImage;
    this.suggestionItemInfo = suggestionItemInfo;
    this.suggestionItemTitle = suggestionItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is detached and has no layout params from a parent.
   */
  @NonNull
  public static ItemTrayDetailSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrayDetailSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; the root is attached by the addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tray_detail_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrayDetailSuggestionBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // btn_suggestion is checked first and suggestion_item_title last. If btn_suggestion and
    // suggestion_item_info are both missing, only btn_suggestion is reported.
    missingId: {
      id = R.id.btn_suggestion;
      AppCompatButton btnSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (btnSuggestion == null) {
        break missingId;
      }

      id = R.id.suggestion_add_button;
      ImageButton suggestionAddButton = ViewBindings.findChildViewById(rootView, id);
      if (suggestionAddButton == null) {
        break missingId;
      }

      id = R.id.suggestion_item_image;
      ShapeableImageView suggestionItemImage = ViewBindings.findChildViewById(rootView, id);
      if (suggestionItemImage == null) {
        break missingId;
      }

      id = R.id.suggestion_item_info;
      TextView suggestionItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (suggestionItemInfo == null) {
        break missingId;
      }

      id = R.id.suggestion_item_title;
      TextView suggestionItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestionItemTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every child lookup has succeeded.
      return new ItemTrayDetailSuggestionBinding((ConstraintLayout) rootView, btnSuggestion,
          suggestionAddButton, suggestionItemImage, suggestionItemInfo, suggestionItemTitle);
    }
    // Reached only through a break, so id is the failing resource; getResourceName turns it into
    // the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
