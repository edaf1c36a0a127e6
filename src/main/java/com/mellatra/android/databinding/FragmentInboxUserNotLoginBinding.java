/*
 * Binds fragment_inbox_user_not_login. bind resolves ten child IDs in a fixed order, and two of
 * them are included layouts wrapped in their own binding classes. The resulting object holds every
 * view, or bind throws a NullPointerException naming the first ID it could not find. Both inflate
 * overloads build the tree first and then call bind. Each binding exposes the views; it does not
 * configure them.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

public final class FragmentInboxUserNotLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * Binding of an included spinner layout rather than a View, created from the view found under
   * centerSpinnerLayout.
   */
  @NonNull
  public final LoadingSpinnerBinding centerSpinnerLayout;

  @NonNull
  public final ImageButton closeInboxBtn;

  /**
   * A Guideline is a ConstraintLayout positioning helper. It is required here like any visible
   * view, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final ConstraintLayout inboxUserNotLoginContainer;

  @NonNull
  public final MaterialButton signInOrCreateAccountButton;

  @NonNull
  public final TextView signInText;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View toolbarShadow;

  /**
   * The same R.id.top_bar_container is a ConstraintLayout in FragmentHomeBinding and
   * FragmentHeroPageBinding but a CardView here. Each binding casts to its own layout's type, so
   * the fields are not interchangeable.
   */
  @NonNull
  public final CardView topBarContainer;

  @NonNull
  public final TopbarLayoutBinding topbarLayout;

  /**
   * Private; only bind calls it, after every argument has passed its null check.
   */
  private FragmentInboxUserNotLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatar, @NonNull LoadingSpinnerBinding centerSpinnerLayout,
      @NonNull ImageButton closeInboxBtn, @NonNull Guideline guideline1,
      @NonNull ConstraintLayout inboxUserNotLoginContainer,
      @NonNull MaterialButton signInOrCreateAccountButton, @NonNull TextView signInText,
      @NonNull View toolbarShadow, @NonNull CardView topBarContainer,
      @NonNull TopbarLayoutBinding topbarLayout) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.centerSpinnerLayout = centerSpinnerLayout;
    this.closeInboxBtn = closeInboxBtn;
    this.guideline1 = guideline1;
    this.inboxUserNotLoginContainer = inboxUserNotLoginContainer;
    this.signInOrCreateAccountButton = signInOrCreateAccountButton;
    this.signInText = signInText;
    this.toolbarShadow = toolbarShadow;
    this.topBarContainer = topBarContainer;
    this.topbarLayout = topbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInboxUserNotLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInboxUserNotLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. attachToParent is applied below, so the inflater
    // returns this layout's root, not the parent.
    View root = inflater.inflate(R.layout.fragment_inbox_user_not_login, parent, false);
    // Requires a non-null parent when true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInboxUserNotLoginBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.centerSpinnerLayout;
      // Only the include's root is located here. LoadingSpinnerBinding.bind then maps it to typed
      // fields.
      View centerSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerSpinnerLayout == null) {
        break missingId;
      }
      LoadingSpinnerBinding binding_centerSpinnerLayout = LoadingSpinnerBinding.bind(centerSpinnerLayout);

      id = R.id.close_inbox_btn;
      ImageButton closeInboxBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeInboxBtn == null) {
        break missingId;
      }

      id = R.id.guideline1;
      // Cast to Guideline through the generic lookup, so a different view class under this ID
      // would raise a ClassCastException.
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.inbox_user_not_login_container;
      ConstraintLayout inboxUserNotLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (inboxUserNotLoginContainer == null) {
        break missingId;
      }

      id = R.id.sign_in_or_create_account_button;
      MaterialButton signInOrCreateAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (signInOrCreateAccountButton == null) {
        break missingId;
      }

      id = R.id.sign_in_text;
      TextView signInText = ViewBindings.findChildViewById(rootView, id);
      if (signInText == null) {
        break missingId;
      }

      id = R.id.toolbar_shadow;
      View toolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShadow == null) {
        break missingId;
      }

      id = R.id.top_bar_container;
      // The generic lookup casts the result to CardView. If this layout's top_bar_container had
      // another type, the failure would be a ClassCastException rather than the missing-view
      // exception.
      CardView topBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (topBarContainer == null) {
        break missingId;
      }

      id = R.id.topbar_layout;
      View topbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topbarLayout == null) {
        break missingId;
      }
      TopbarLayoutBinding binding_topbarLayout = TopbarLayoutBinding.bind(topbarLayout);

      // The root is cast to ConstraintLayout only here, after all ten lookups succeed.
      return new FragmentInboxUserNotLoginBinding((ConstraintLayout) rootView, avatar,
          binding_centerSpinnerLayout, closeInboxBtn, guideline1, inboxUserNotLoginContainer,
          signInOrCreateAccountButton, signInText, toolbarShadow, topBarContainer,
          binding_topbarLayout);
    }
    // Example: if avatar is missing, the very first check breaks. id is R.id.avatar, and no nested
    // binding has been built yet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
