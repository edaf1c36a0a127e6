/*
 * Binds the main menu layout to typed references. inflate builds the view tree from
 * R.layout.menu_main and hands its root to bind, which can also be called directly on a tree
 * inflated elsewhere. bind looks up each required child by id in a fixed order and passes every
 * result to the private constructor, so a returned binding never holds a null field. Lookups stop
 * at the first absent child, and bind then throws a NullPointerException naming that id. The
 * included loading spinner is wrapped in its own LoadingSpinnerBinding rather than exposed as a
 * bare View, so its children are reached through that nested object.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;
import com.mellatra.android.view.widgets.Accordion;

/**
 * All fields are final and set once by the constructor, so one binding describes one inflated tree
 * for its whole life; a new tree needs a new inflate or bind call.
 */
@SuppressWarnings("all")
public final class MenuMainBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed only through getRoot; bind casts the passed view to
   * ConstraintLayout, so a layout whose root is another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind takes it from the root cast rather than from a lookup, because
   * ViewBindings.findChildViewById searches only below the view it is given and never matches that
   * view itself.
   */
  @NonNull
  public final ConstraintLayout clMenuMain;

  @NonNull
  public final ImageButton closeMainMenuButton;

  @NonNull
  public final LinearLayout drawerHeaderLayout;

  @NonNull
  public final TextView featureFlag;

  @NonNull
  public final TextView featureFlagTestTv;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final TextView mainCookieSettingsLink;

  @NonNull
  public final TextView mainMenuCareersLink;

  @NonNull
  public final TextView mainMenuCateringLink;

  @NonNull
  public final TextView mainMenuContactUsLink;

  @NonNull
  public final TextView mainMenuDownloadAllergensLink;

  @NonNull
  public final TextView mainMenuFaqLink;

  @NonNull
  public final TextView mainMenuFundraisingLink;

  @NonNull
  public final TextView mainMenuGiftCardsLink;

  @NonNull
  public final TextView mainMenuLiveChatLink;

  @NonNull
  public final TextView mainMenuMyAccount;

  @NonNull
  public final TextView mainMenuNeedHelpLink;

  @NonNull
  public final TextView mainMenuPrivacyPolicy;

  @NonNull
  public final TextView mainMenuShackStoreLink;

  @NonNull
  public final TextView mainMenuTermsOfUse;

  @NonNull
  public final TextView mainMenuValuesLink;

  @NonNull
  public final TextView mainMenuVersion;

  @NonNull
  public final TextView mainNewfaqLink;

  @NonNull
  public final Accordion menuAccordion;

  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final View needHelpDivider;

  @NonNull
  public final LinearLayout newMenuLayout;

  @NonNull
  public final LinearLayout oldMenuLayout;

  @NonNull
  public final TextView signInHeaderButton;

  /**
   * Nested binding for the included spinner layout; the include's own children are reached through
   * this object, not through fields of this class.
   */
  @NonNull
  public final LoadingSpinnerBinding spinnerLayout;

  @NonNull
  public final TextView userFullName;

  @NonNull
  public final TextView userNameInitials;

  /**
   * Private, so instances come only from bind, after every reference has passed its null check.
   * The parameter order must match the argument list in bind, because most parameters share the
   * type TextView and a swapped pair would still compile.
   */
  private MenuMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMenuMain, @NonNull ImageButton closeMainMenuButton,
      @NonNull LinearLayout drawerHeaderLayout, @NonNull TextView featureFlag,
      @NonNull TextView featureFlagTestTv, @NonNull LinearLayout llMenu,
      @NonNull TextView mainCookieSettingsLink, @NonNull TextView mainMenuCareersLink,
      @NonNull TextView mainMenuCateringLink, @NonNull TextView mainMenuContactUsLink,
      @NonNull TextView mainMenuDownloadAllergensLink, @NonNull TextView mainMenuFaqLink,
      @NonNull TextView mainMenuFundraisingLink, @NonNull TextView mainMenuGiftCardsLink,
      @NonNull TextView mainMenuLiveChatLink, @NonNull TextView mainMenuMyAccount,
      @NonNull TextView mainMenuNeedHelpLink, @NonNull TextView mainMenuPrivacyPolicy,
      @NonNull TextView mainMenuShackStoreLink, @NonNull TextView mainMenuTermsOfUse,
      @NonNull TextView mainMenuValuesLink, @NonNull TextView mainMenuVersion,
      @NonNull TextView mainNewfaqLink, @NonNull Accordion menuAccordion,
      @NonNull RecyclerView menuRecyclerView, @NonNull View needHelpDivider,
      @NonNull LinearLayout newMenuLayout, @NonNull LinearLayout oldMenuLayout,
      @NonNull TextView signInHeaderButton, @NonNull LoadingSpinnerBinding spinnerLayout,
      @NonNull TextView userFullName, @NonNull TextView userNameInitials) {
    this.rootView = rootView;
    this.clMenuMain = clMenuMain;
    this.closeMainMenuButton = closeMainMenuButton;
    this.drawerHeaderLayout = drawerHeaderLayout;
    this.featureFlag = featureFlag;
    this.featureFlagTestTv = featureFlagTestTv;
    this.llMenu = llMenu;
    this.mainCookieSettingsLink = mainCookieSettingsLink;
    this.mainMenuCareersLink = mainMenuCareersLink;
    this.mainMenuCateringLink = mainMenuCateringLink;
    this.mainMenuContactUsLink = mainMenuContactUsLink;
    this.mainMenuDownloadAllergensLink = mainMenuDownloadAllergensLink;
    this.mainMenuFaqLink = mainMenuFaqLink;
    this.mainMenuFundraisingLink = mainMenuFundraisingLink;
    this.mainMenuGiftCardsLink = mainMenuGiftCardsLink;
    this.mainMenuLiveChatLink = mainMenuLiveChatLink;
    this.mainMenuMyAccount = mainMenuMyAccount;
    this.mainMenuNeedHelpLink = mainMenuNeedHelpLink;
    this.mainMenuPrivacyPolicy = mainMenuPrivacyPolicy;
    this.mainMenuShackStoreLink = mainMenuShackStoreLink;
    this.mainMenuTermsOfUse = mainMenuTermsOfUse;
    this.mainMenuValuesLink = mainMenuValuesLink;
    this.mainMenuVersion = mainMenuVersion;
    this.mainNewfaqLink = mainNewfaqLink;
    this.menuAccordion = menuAccordion;
    this.menuRecyclerView = menuRecyclerView;
    this.needHelpDivider = needHelpDivider;
    this.newMenuLayout = newMenuLayout;
    this.oldMenuLayout = oldMenuLayout;
    this.signInHeaderButton = signInHeaderButton;
    this.spinnerLayout = spinnerLayout;
    this.userFullName = userFullName;
    this.userNameInitials = userNameInitials;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root stored at construction; callers use it to place the menu tree in a window
    // or parent.
    return rootView;
  }

  @NonNull
  public static MenuMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has nothing to resolve the root's layout_ attributes
    // against and drops them, so this form suits callers that set layout params themselves.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static MenuMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes false even when attaching: with attachToRoot true, LayoutInflater would return the
    // parent instead of the inflated root, and bind needs the layout's own root. The parent is
    // still used to build matching layout params.
    View root = inflater.inflate(R.layout.menu_main, parent, false);
    // Attaching happens here, after inflation, and calls addView on parent, so attachToParent true
    // requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when bind throws for a missing id the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Applies the same checks as inflate to a tree that is already inflated; rootView must be the
   * root of a menu_main tree.
   */
  @NonNull
  public static MenuMainBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error below can name it.
    int id;
    // Labeled block: each break skips the constructor call and lands on the error path below, with
    // id still holding the id that failed. Only a run through the whole block returns a binding.
    missingId: {
      // The root is cast once and reused as clMenuMain; a root that is not a ConstraintLayout
      // throws here, before any lookup runs.
      ConstraintLayout clMenuMain = (ConstraintLayout) rootView;

      // Lookups run in this fixed order and stop at the first null. If close_main_menu_button and
      // drawer_header_layout are both absent, only close_main_menu_button is reported.
      id = R.id.close_main_menu_button;
      // The generic result is cast to the declared type, so an id found on a different widget
      // class throws ClassCastException instead of taking the null path.
      ImageButton closeMainMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (closeMainMenuButton == null) {
        break missingId;
      }

      id = R.id.drawer_header_layout;
      LinearLayout drawerHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerHeaderLayout == null) {
        break missingId;
      }

      id = R.id.feature_flag;
      TextView featureFlag = ViewBindings.findChildViewById(rootView, id);
      if (featureFlag == null) {
        break missingId;
      }

      id = R.id.feature_flag_test_tv;
      TextView featureFlagTestTv = ViewBindings.findChildViewById(rootView, id);
      if (featureFlagTestTv == null) {
        break missingId;
      }

      id = R.id.ll_menu;
      LinearLayout llMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMenu == null) {
        break missingId;
      }

      id = R.id.main_cookie_settings_link;
      TextView mainCookieSettingsLink = ViewBindings.findChildViewById(rootView, id);
      if (mainCookieSettingsLink == null) {
        break missingId;
      }

      id = R.id.main_menu_careers_link;
      TextView mainMenuCareersLink = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuCareersLink == null) {
        break missingId;
      }

      id = R.id.main_menu_catering_link;
      TextView mainMenuCateringLink = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuCateringLink == null) {
        break missingId;
      }

      id = R.id.main_menu_contact_us_link;
      TextView mainMenuContactUsLink = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuContactUsLink == null) {
        break missingId;
      }

      id = R.id.main_menu_download_allergens_link;
      TextView mainMenuDownloadAllergensLink = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuDownloadAllergensLink == null) {
        break missingId;
      }

      id = R.id.main_menu_faq_link;
      TextView mainMenuFaqLink = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuFaqLink == null) {
        break missingId;
      }

      id = R.id.main_menu_fundraising_link;
      TextView mainMenuFundraisingLink = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuFundraisingLink == null) {
        break missingId;
      }

      id = R.id.main_menu_gift_cards_link;
      TextView mainMenuGiftCardsLink = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuGiftCardsLink == null) {
        break missingId;
      }

      id = R.id.main_menu_live_chat_link;
      TextView mainMenuLiveChatLink = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuLiveChatLink == null) {
        break missingId;
      }

      id = R.id.main_menu_my_account;
      TextView mainMenuMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuMyAccount == null) {
        break missingId;
      }

      id = R.id.main_menu_need_help_link;
      TextView mainMenuNeedHelpLink = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuNeedHelpLink == null) {
        break missingId;
      }

      id = R.id.main_menu_privacy_policy;
      TextView mainMenuPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.main_menu_shack_store_link;
      TextView mainMenuShackStoreLink = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuShackStoreLink == null) {
        break missingId;
      }

      id = R.id.main_menu_terms_of_use;
      TextView mainMenuTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuTermsOfUse == null) {
        break missingId;
      }

      id = R.id.main_menu_values_link;
      TextView mainMenuValuesLink = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuValuesLink == null) {
        break missingId;
      }

      id = R.id.main_menu_version;
      TextView mainMenuVersion = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuVersion == null) {
        break missingId;
      }

      id = R.id.main_newfaq_link;
      TextView mainNewfaqLink = ViewBindings.findChildViewById(rootView, id);
      if (mainNewfaqLink == null) {
        break missingId;
      }

      id = R.id.menu_accordion;
      Accordion menuAccordion = ViewBindings.findChildViewById(rootView, id);
      if (menuAccordion == null) {
        break missingId;
      }

      id = R.id.menu_recycler_view;
      RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      id = R.id.need_help_divider;
      View needHelpDivider = ViewBindings.findChildViewById(rootView, id);
      if (needHelpDivider == null) {
        break missingId;
      }

      id = R.id.new_menu_layout;
      LinearLayout newMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (newMenuLayout == null) {
        break missingId;
      }

      id = R.id.old_menu_layout;
      LinearLayout oldMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (oldMenuLayout == null) {
        break missingId;
      }

      id = R.id.sign_in_header_button;
      TextView signInHeaderButton = ViewBindings.findChildViewById(rootView, id);
      if (signInHeaderButton == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      // Taken as a plain View because the id marks an included layout; the typed wrapper comes
      // from the next step.
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      // Hands the include's root to LoadingSpinnerBinding.bind, so the spinner's own children are
      // looked up inside that subtree.
      LoadingSpinnerBinding binding_spinnerLayout = LoadingSpinnerBinding.bind(spinnerLayout);

      id = R.id.user_full_name;
      TextView userFullName = ViewBindings.findChildViewById(rootView, id);
      if (userFullName == null) {
        break missingId;
      }

      // Last lookup; getting past it means every required child was found.
      id = R.id.user_name_initials;
      TextView userNameInitials = ViewBindings.findChildViewById(rootView, id);
      if (userNameInitials == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast again and also passed as
      // clMenuMain, so both fields refer to one instance.
      return new MenuMainBinding((ConstraintLayout) rootView, clMenuMain, closeMainMenuButton,
          drawerHeaderLayout, featureFlag, featureFlagTestTv, llMenu, mainCookieSettingsLink,
          mainMenuCareersLink, mainMenuCateringLink, mainMenuContactUsLink,
          mainMenuDownloadAllergensLink, mainMenuFaqLink, mainMenuFundraisingLink,
          mainMenuGiftCardsLink, mainMenuLiveChatLink, mainMenuMyAccount, mainMenuNeedHelpLink,
          mainMenuPrivacyPolicy, mainMenuShackStoreLink, mainMenuTermsOfUse, mainMenuValuesLink,
          mainMenuVersion, mainNewfaqLink, menuAccordion, menuRecyclerView, needHelpDivider,
          newMenuLayout, oldMenuLayout, signInHeaderButton, binding_spinnerLayout, userFullName,
          userNameInitials);
    }
    // Turns the numeric id into its resource name in package:type/entry form, so the message names
    // the layout id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that handle a missing view must catch that type;
    // this path never returns a binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
