/*
 * Gives typed access to the views of the fragment_generic_dialog layout. Both inflate overloads
 * build the view tree and pass its root to bind. bind looks up fourteen child IDs in a fixed order
 * and passes them, with the root, to the private constructor. A binding therefore holds every view
 * or is never created: the first missing ID ends bind with a NullPointerException that names it.
 * All fields are final and set once, so they point at the same view objects for the binding's
 * whole life.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

public final class FragmentGenericDialogBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot. bind casts the given view to ConstraintLayout, so a
   * root of any other type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeBottomSheetBtn;

  @NonNull
  public final TextView extraInfo1TextView;

  @NonNull
  public final TextView extraInfo2TextView;

  @NonNull
  public final TextView extraInfo3TextView;

  @NonNull
  public final TextView extraInfo4TextView;

  /**
   * The four extraInfo text views are searched for from the root, not from this container. bind
   * does not require them to sit inside it.
   */
  @NonNull
  public final ConstraintLayout extraInfoContainer;

  @NonNull
  public final TextView infoTextView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final TextView negativeLink;

  /**
   * A ConstraintLayout Barrier is a helper whose position comes from other views, not drawn
   * content. It is still a required lookup, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier positiveButtonBarrier;

  @NonNull
  public final MaterialButton positiveButtonBlack;

  @NonNull
  public final MaterialButton positiveButtonGreen;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind. It stores views that bind has already checked and
   * does no null checks of its own.
   */
  private FragmentGenericDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeBottomSheetBtn, @NonNull TextView extraInfo1TextView,
      @NonNull TextView extraInfo2TextView, @NonNull TextView extraInfo3TextView,
      @NonNull TextView extraInfo4TextView, @NonNull ConstraintLayout extraInfoContainer,
      @NonNull TextView infoTextView, @NonNull TextView messageTextView,
      @NonNull MaterialButton negativeButton, @NonNull TextView negativeLink,
      @NonNull Barrier positiveButtonBarrier, @NonNull MaterialButton positiveButtonBlack,
      @NonNull MaterialButton positiveButtonGreen, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.closeBottomSheetBtn = closeBottomSheetBtn;
    this.extraInfo1TextView = extraInfo1TextView;
    this.extraInfo2TextView = extraInfo2TextView;
    this.extraInfo3TextView = extraInfo3TextView;
    this.extraInfo4TextView = extraInfo4TextView;
    this.extraInfoContainer = extraInfoContainer;
    this.infoTextView = infoTextView;
    this.messageTextView = messageTextView;
    this.negativeButton = negativeButton;
    this.negativeLink = negativeLink;
    this.positiveButtonBarrier = positiveButtonBarrier;
    this.positiveButtonBlack = positiveButtonBlack;
    this.positiveButtonGreen = positiveButtonGreen;
    this.titleTextView = titleTextView;
  }

  /**
   * Returns exactly the view bind was given. Every public field is a view found beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes get no parent to build layout
   * params from. The result is detached, and the caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentGenericDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGenericDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params. Attachment is left false and
    // done by hand below, so inflate returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_generic_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGenericDialogBinding bind(@NonNull View rootView) {
    // Always holds the ID of the most recent lookup, so when a check breaks out, it identifies the
    // view that was missing.
    int id;
    // Any missing view breaks to the code after this labeled block and skips the constructor.
    // Reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.close_bottom_sheet_btn;
      // findChildViewById searches the views under rootView and returns null when none has this
      // ID. The result is cast to the declared type, so a view of another class with this ID fails
      // with a ClassCastException.
      ImageButton closeBottomSheetBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBottomSheetBtn == null) {
        break missingId;
      }

      id = R.id.extra_info1_text_view;
      TextView extraInfo1TextView = ViewBindings.findChildViewById(rootView, id);
      if (extraInfo1TextView == null) {
        break missingId;
      }

      id = R.id.extra_info2_text_view;
      TextView extraInfo2TextView = ViewBindings.findChildViewById(rootView, id);
      if (extraInfo2TextView == null) {
        break missingId;
      }

      id = R.id.extra_info3_text_view;
      TextView extraInfo3TextView = ViewBindings.findChildViewById(rootView, id);
      if (extraInfo3TextView == null) {
        break missingId;
      }

      id = R.id.extra_info4_text_view;
      TextView extraInfo4TextView = ViewBindings.findChildViewById(rootView, id);
      if (extraInfo4TextView == null) {
        break missingId;
      }

      id = R.id.extra_info_container;
      ConstraintLayout extraInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (extraInfoContainer == null) {
        break missingId;
      }

      id = R.id.info_text_view;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.message_text_view;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.negative_button;
      MaterialButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.negative_link;
      TextView negativeLink = ViewBindings.findChildViewById(rootView, id);
      if (negativeLink == null) {
        break missingId;
      }

      id = R.id.positive_button_barrier;
      Barrier positiveButtonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (positiveButtonBarrier == null) {
        break missingId;
      }

      id = R.id.positive_button_black;
      MaterialButton positiveButtonBlack = ViewBindings.findChildViewById(rootView, id);
      if (positiveButtonBlack == null) {
        break missingId;
      }

      id = R.id.positive_button_green;
      MaterialButton positiveButtonGreen = ViewBindings.findChildViewById(rootView, id);
      if (positiveButtonGreen == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass, so a missing child is reported before a root
      // of the wrong type.
      return new FragmentGenericDialogBinding((ConstraintLayout) rootView, closeBottomSheetBtn,
          extraInfo1TextView, extraInfo2TextView, extraInfo3TextView, extraInfo4TextView,
          extraInfoContainer, infoTextView, messageTextView, negativeButton, negativeLink,
          positiveButtonBarrier, positiveButtonBlack, positiveButtonGreen, titleTextView);
    }
    // Example: if message_text_view is absent, id still holds R.id.message_text_view.
    // getResourceName turns it into a package:id/message_text_view style name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
