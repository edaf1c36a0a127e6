/*
 * Binds the hero section: a ViewPager2 with a TabLayout indicator, carousel toggle and next
 * buttons, a feature button in its frame, and a shadow view. inflate builds the tree and passes
 * its root to bind, which resolves eight children by id. The ninth field, heroContainer, is the
 * root itself and is never looked up. bind returns an instance only if every lookup succeeds, and
 * otherwise throws a NullPointerException naming the first missing id.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.mellatra.android.R;

public final class HeroBinding implements ViewBinding {
  /**
   * The root, returned by getRoot; it is the same object as heroContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatToggleButton carouselButton;

  @NonNull
  public final ConstraintLayout carouselControlsContainer;

  @NonNull
  public final AppCompatButton carouselNextButton;

  @NonNull
  public final MaterialButton featureButton;

  @NonNull
  public final FrameLayout featureButtonLayout;

  /**
   * Not a child: bind assigns the root view itself to this field, so it and getRoot always refer
   * to one object.
   */
  @NonNull
  public final ConstraintLayout heroContainer;

  @NonNull
  public final ViewPager2 homeViewPager;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View shadowItem;

  @NonNull
  public final TabLayout viewPagerIndicator;

  private HeroBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatToggleButton carouselButton,
      @NonNull ConstraintLayout carouselControlsContainer,
      @NonNull AppCompatButton carouselNextButton, @NonNull MaterialButton featureButton,
      @NonNull FrameLayout featureButtonLayout, @NonNull ConstraintLayout heroContainer,
      @NonNull ViewPager2 homeViewPager, @NonNull View shadowItem,
      @NonNull TabLayout viewPagerIndicator) {
    this.rootView = rootView;
    this.carouselButton = carouselButton;
    this.carouselControlsContainer = carouselControlsContainer;
    this.carouselNextButton = carouselNextButton;
    this.featureButton = featureButton;
    this.featureButtonLayout = featureButtonLayout;
    this.heroContainer = heroContainer;
    this.homeViewPager = homeViewPager;
    this.shadowItem = shadowItem;
    this.viewPagerIndicator = viewPagerIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeroBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root, which bind needs.
    View root = inflater.inflate(R.layout.hero, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeroBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block with its id still set.
    int id;
    // For example, if feature_button and shadow_item are both absent, the break comes at
    // feature_button, and shadow_item is never checked.
    missingId: {
      id = R.id.carousel_button;
      AppCompatToggleButton carouselButton = ViewBindings.findChildViewById(rootView, id);
      if (carouselButton == null) {
        break missingId;
      }

      id = R.id.carousel_controls_container;
      ConstraintLayout carouselControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (carouselControlsContainer == null) {
        break missingId;
      }

      id = R.id.carousel_next_button;
      AppCompatButton carouselNextButton = ViewBindings.findChildViewById(rootView, id);
      if (carouselNextButton == null) {
        break missingId;
      }

      id = R.id.feature_button;
      MaterialButton featureButton = ViewBindings.findChildViewById(rootView, id);
      if (featureButton == null) {
        break missingId;
      }

      id = R.id.feature_button_layout;
      FrameLayout featureButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (featureButtonLayout == null) {
        break missingId;
      }

      // No lookup here, so this step can never break out. Because the cast sits after five
      // lookups, a root that is not a ConstraintLayout is only caught as ClassCastException once
      // those five have succeeded. A missing earlier child is reported first.
      ConstraintLayout heroContainer = (ConstraintLayout) rootView;

      id = R.id.home_view_pager;
      ViewPager2 homeViewPager = ViewBindings.findChildViewById(rootView, id);
      if (homeViewPager == null) {
        break missingId;
      }

      id = R.id.shadow_item;
      View shadowItem = ViewBindings.findChildViewById(rootView, id);
      if (shadowItem == null) {
        break missingId;
      }

      id = R.id.view_pager_indicator;
      TabLayout viewPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerIndicator == null) {
        break missingId;
      }

      // rootView and heroContainer are passed as the same object under two parameters.
      return new HeroBinding((ConstraintLayout) rootView, carouselButton, carouselControlsContainer,
          carouselNextButton, featureButton, featureButtonLayout, heroContainer, homeViewPager,
          shadowItem, viewPagerIndicator);
    }
    // Reached only through a break, with id left at the child that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
