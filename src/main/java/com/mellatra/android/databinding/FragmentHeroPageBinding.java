/*
 * Binds the fragment_hero_page layout. inflate builds the tree, and bind resolves a recycler, two
 * containers and three included sub-layouts, each wrapped in its own binding class. The root is
 * exposed twice, as rootView and heroPageRoot, which are the same ConstraintLayout. For each
 * included layout, bind finds only its root view here and hands it to that layout's bind. A
 * missing view of this layout raises a NullPointerException that names its ID.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class FragmentHeroPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Assigned from the root itself rather than searched for, because findChildViewById looks only
   * below the root.
   */
  @NonNull
  public final ConstraintLayout heroPageRoot;

  @NonNull
  public final RecyclerView heroRecycler;

  @NonNull
  public final LinearLayout overlayBannerContainer;

  /**
   * Holds the included layout's binding, not a View. Its inner views are reached through that
   * object's fields.
   */
  @NonNull
  public final LayoutOrderStatusHeaderBinding overlayOrderStatusHeader;

  @NonNull
  public final LayoutHomeRyoCtaComponentBinding overlayRyoComponent;

  @NonNull
  public final ConstraintLayout topBarContainer;

  @NonNull
  public final TopbarLayoutBinding topbarLayout;

  private FragmentHeroPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout heroPageRoot, @NonNull RecyclerView heroRecycler,
      @NonNull LinearLayout overlayBannerContainer,
      @NonNull LayoutOrderStatusHeaderBinding overlayOrderStatusHeader,
      @NonNull LayoutHomeRyoCtaComponentBinding overlayRyoComponent,
      @NonNull ConstraintLayout topBarContainer, @NonNull TopbarLayoutBinding topbarLayout) {
    this.rootView = rootView;
    this.heroPageRoot = heroPageRoot;
    this.heroRecycler = heroRecycler;
    this.overlayBannerContainer = overlayBannerContainer;
    this.overlayOrderStatusHeader = overlayOrderStatusHeader;
    this.overlayRyoComponent = overlayRyoComponent;
    this.topBarContainer = topBarContainer;
    this.topbarLayout = topbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHeroPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHeroPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment is handled separately below, so bind
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_hero_page, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHeroPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a ConstraintLayout fails here with a
      // ClassCastException, before any missing child is checked.
      ConstraintLayout heroPageRoot = (ConstraintLayout) rootView;

      id = R.id.heroRecycler;
      RecyclerView heroRecycler = ViewBindings.findChildViewById(rootView, id);
      if (heroRecycler == null) {
        break missingId;
      }

      id = R.id.overlay_banner_container;
      LinearLayout overlayBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayBannerContainer == null) {
        break missingId;
      }

      id = R.id.overlay_order_status_header;
      // Found as a plain View because only its ID is known at this level; typed access comes from
      // the nested binding below.
      View overlayOrderStatusHeader = ViewBindings.findChildViewById(rootView, id);
      if (overlayOrderStatusHeader == null) {
        break missingId;
      }
      // The sub-binding is built straight after its root is found and before the next lookup. A
      // later missing ID still discards it along with everything else.
      LayoutOrderStatusHeaderBinding binding_overlayOrderStatusHeader = LayoutOrderStatusHeaderBinding.bind(overlayOrderStatusHeader);

      id = R.id.overlay_ryo_component;
      View overlayRyoComponent = ViewBindings.findChildViewById(rootView, id);
      if (overlayRyoComponent == null) {
        break missingId;
      }
      LayoutHomeRyoCtaComponentBinding binding_overlayRyoComponent = LayoutHomeRyoCtaComponentBinding.bind(overlayRyoComponent);

      id = R.id.top_bar_container;
      ConstraintLayout topBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (topBarContainer == null) {
        break missingId;
      }

      id = R.id.topbar_layout;
      View topbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topbarLayout == null) {
        break missingId;
      }
      TopbarLayoutBinding binding_topbarLayout = TopbarLayoutBinding.bind(topbarLayout);

      // heroPageRoot and the cast rootView are the same object, passed as two arguments.
      return new FragmentHeroPageBinding((ConstraintLayout) rootView, heroPageRoot, heroRecycler,
          overlayBannerContainer, binding_overlayOrderStatusHeader, binding_overlayRyoComponent,
          topBarContainer, binding_topbarLayout);
    }
    // Example: if top_bar_container is missing, the earlier nested bindings were already built,
    // but the exception still names top_bar_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
