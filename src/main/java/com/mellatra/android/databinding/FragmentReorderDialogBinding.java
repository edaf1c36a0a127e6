/*
 * Binds the reorder dialog layout: the cancel link, the close button, a floating action button
 * stored as loadingZigzag, the reorder button, and the question and warning texts. inflate loads
 * R.layout.fragment_reorder_dialog and calls bind. bind requires all six views and throws, naming
 * the first missing id, before any binding is built.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mellatra.android.R;

public final class FragmentReorderDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelReorderLinkTextview;

  @NonNull
  public final ImageButton closeReorderDialogButton;

  /**
   * Typed as FloatingActionButton; bind assigns the lookup under R.id.loading_zigzag to this type
   * directly, so the view at that id must be a FloatingActionButton or a subclass, or the
   * assignment throws ClassCastException.
   */
  @NonNull
  public final FloatingActionButton loadingZigzag;

  @NonNull
  public final MaterialButton reorderButton;

  @NonNull
  public final TextView reorderQuestionTitleTextview;

  @NonNull
  public final TextView reorderWarningTextview;

  private FragmentReorderDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelReorderLinkTextview, @NonNull ImageButton closeReorderDialogButton,
      @NonNull FloatingActionButton loadingZigzag, @NonNull MaterialButton reorderButton,
      @NonNull TextView reorderQuestionTitleTextview, @NonNull TextView reorderWarningTextview) {
    this.rootView = rootView;
    this.cancelReorderLinkTextview = cancelReorderLinkTextview;
    this.closeReorderDialogButton = closeReorderDialogButton;
    this.loadingZigzag = loadingZigzag;
    this.reorderButton = reorderButton;
    this.reorderQuestionTitleTextview = reorderQuestionTitleTextview;
    this.reorderWarningTextview = reorderWarningTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent; the root is left detached and gets no layout params from a container.
   */
  @NonNull
  public static FragmentReorderDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReorderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching and then added to parent on request; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_reorder_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the six views in declaration order. Example: with reorder_button absent, the three
   * earlier lookups succeed, the fourth breaks with id set to R.id.reorder_button, and the last
   * two never run.
   */
  @NonNull
  public static FragmentReorderDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cancel_reorder_link_textview;
      TextView cancelReorderLinkTextview = ViewBindings.findChildViewById(rootView, id);
      if (cancelReorderLinkTextview == null) {
        break missingId;
      }

      id = R.id.close_reorder_dialog_button;
      ImageButton closeReorderDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (closeReorderDialogButton == null) {
        break missingId;
      }

      id = R.id.loading_zigzag;
      FloatingActionButton loadingZigzag = ViewBindings.findChildViewById(rootView, id);
      if (loadingZigzag == null) {
        break missingId;
      }

      id = R.id.reorder_button;
      MaterialButton reorderButton = ViewBindings.findChildViewById(rootView, id);
      if (reorderButton == null) {
        break missingId;
      }

      id = R.id.reorder_question_title_textview;
      TextView reorderQuestionTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (reorderQuestionTitleTextview == null) {
        break missingId;
      }

      id = R.id.reorder_warning_textview;
      TextView reorderWarningTextview = ViewBindings.findChildViewById(rootView, id);
      if (reorderWarningTextview == null) {
        break missingId;
      }

      // The cast requires rootView to be the ConstraintLayout root of this layout.
      return new FragmentReorderDialogBinding((ConstraintLayout) rootView,
          cancelReorderLinkTextview, closeReorderDialogButton, loadingZigzag, reorderButton,
          reorderQuestionTitleTextview, reorderWarningTextview);
    }
    // Here id is always the lookup that returned null, turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
