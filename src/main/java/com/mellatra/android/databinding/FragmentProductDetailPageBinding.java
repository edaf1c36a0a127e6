/*
 * Binds the views of the fragment_product_detail_page layout to typed, final fields so callers can
 * reach them without their own findViewById calls. Either inflate overload inflates the layout and
 * hands its root to bind. bind looks up every required child by its R.id in a fixed order, stops
 * at the first one absent and throws a NullPointerException that names it. Three entries are not
 * plain widgets: bind finds their view and wraps it in another binding class, so those fields hold
 * nested bindings. An instance only exists once every lookup has succeeded, so every field is
 * non-null for its whole life.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.mellatra.android.R;
import com.mellatra.android.view.widgets.Accordion;
import com.mellatra.android.view.widgets.ExpandableTextView;

/**
 * Implementing ViewBinding lets code that only knows the interface take getRoot. The class is
 * final and its constructor private, so bind is the single way an instance gets built.
 */
public final class FragmentProductDetailPageBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout. bind casts the view it is given to this type, so a
   * layout whose root element is another class fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addItems;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CoordinatorLayout clPager;

  @NonNull
  public final ConstraintLayout clTaut;

  @NonNull
  public final RecyclerView comboDrinkRecyclerView;

  @NonNull
  public final TextView comboDrinkText;

  @NonNull
  public final TextView comboFlavorErrorTextView;

  /**
   * Holds a nested binding rather than a View. bind wraps the view found under R.id.customize with
   * ProductCustomizeBinding.bind, and that view's own children are reached through this binding.
   */
  @NonNull
  public final ProductCustomizeBinding customize;

  @NonNull
  public final Accordion customizeAccordion;

  @NonNull
  public final View customizeDivider;

  @NonNull
  public final TextView description;

  @NonNull
  public final RelativeLayout detailsBottomSheet;

  @NonNull
  public final RelativeLayout detailsBottomSheetFooter;

  @NonNull
  public final TextView flavorErrorTextView;

  @NonNull
  public final ImageView greenBackArrow;

  @NonNull
  public final ImageButton imageSodiumWarning;

  @NonNull
  public final ImageButton imageSugarWarning;

  @NonNull
  public final View ingredientsDivider;

  @NonNull
  public final ExpandableTextView ingredientsLayout;

  /**
   * Like customize, this is a nested binding: the view found under R.id.item_footer_layout is
   * wrapped with ItemFooterSectionPdpBinding.bind before being stored.
   */
  @NonNull
  public final ItemFooterSectionPdpBinding itemFooterLayout;

  @NonNull
  public final TextView itemName;

  /**
   * Also a nested binding: it is built by LayoutItemToutBinding.bind from the view with ID
   * item_tout.
   */
  @NonNull
  public final LayoutItemToutBinding itemTout;

  @NonNull
  public final RecyclerView itemTypeView;

  /**
   * A separate RecyclerView bound to its own ID, item_type_view_2, with no link to itemTypeView
   * beyond the similar name.
   */
  @NonNull
  public final RecyclerView itemTypeView2;

  @NonNull
  public final AppCompatImageView ivTout;

  @NonNull
  public final FloatingActionButton loadingZigzag;

  @NonNull
  public final RecyclerView makeItBetterRecyclerView;

  @NonNull
  public final TextView makeItBetterText;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView nutritionDynamicLayout;

  @NonNull
  public final TextView priceAndCalories;

  @NonNull
  public final TabLayout productImageIndicator;

  @NonNull
  public final ViewPager2 productImageViewPager;

  @NonNull
  public final LinearLayout productInfoContainer;

  @NonNull
  public final Accordion productNutritionAccordion;

  @NonNull
  public final View productNutritionDivider;

  @NonNull
  public final MaterialButton removeItems;

  @NonNull
  public final View requiredSelectionsDivider;

  @NonNull
  public final RecyclerView requiredSelectionsRecyclerView;

  @NonNull
  public final TextView requiredSelectionsText;

  @NonNull
  public final TextView sauceErrorTextView;

  @NonNull
  public final MaterialButton selectItems;

  @NonNull
  public final View shadow;

  @NonNull
  public final TextView sizeErrorTextView;

  @NonNull
  public final AppBarLayout stickyAppBarLayout;

  @NonNull
  public final RelativeLayout stickyLayout;

  @NonNull
  public final Toolbar stickyToolbar;

  @NonNull
  public final TextView titleNameSelection;

  /**
   * toolbar and stickyToolbar are distinct Toolbar instances looked up under different IDs, so
   * changes made through one never reach the other.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout warningInfoContainer;

  /**
   * Only stores its arguments and checks nothing. It relies on bind to have broken out on any null
   * lookup, which is why it stays private.
   */
  private FragmentProductDetailPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addItems, @NonNull ImageView back,
      @NonNull CoordinatorLayout clPager, @NonNull ConstraintLayout clTaut,
      @NonNull RecyclerView comboDrinkRecyclerView, @NonNull TextView comboDrinkText,
      @NonNull TextView comboFlavorErrorTextView, @NonNull ProductCustomizeBinding customize,
      @NonNull Accordion customizeAccordion, @NonNull View customizeDivider,
      @NonNull TextView description, @NonNull RelativeLayout detailsBottomSheet,
      @NonNull RelativeLayout detailsBottomSheetFooter, @NonNull TextView flavorErrorTextView,
      @NonNull ImageView greenBackArrow, @NonNull ImageButton imageSodiumWarning,
      @NonNull ImageButton imageSugarWarning, @NonNull View ingredientsDivider,
      @NonNull ExpandableTextView ingredientsLayout,
      @NonNull ItemFooterSectionPdpBinding itemFooterLayout, @NonNull TextView itemName,
      @NonNull LayoutItemToutBinding itemTout, @NonNull RecyclerView itemTypeView,
      @NonNull RecyclerView itemTypeView2, @NonNull AppCompatImageView ivTout,
      @NonNull FloatingActionButton loadingZigzag,
      @NonNull RecyclerView makeItBetterRecyclerView, @NonNull TextView makeItBetterText,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView nutritionDynamicLayout,
      @NonNull TextView priceAndCalories, @NonNull TabLayout productImageIndicator,
      @NonNull ViewPager2 productImageViewPager, @NonNull LinearLayout productInfoContainer,
      @NonNull Accordion productNutritionAccordion, @NonNull View productNutritionDivider,
      @NonNull MaterialButton removeItems, @NonNull View requiredSelectionsDivider,
      @NonNull RecyclerView requiredSelectionsRecyclerView,
      @NonNull TextView requiredSelectionsText, @NonNull TextView sauceErrorTextView,
      @NonNull MaterialButton selectItems, @NonNull View shadow, @NonNull TextView sizeErrorTextView,
      @NonNull AppBarLayout stickyAppBarLayout, @NonNull RelativeLayout stickyLayout,
      @NonNull Toolbar stickyToolbar, @NonNull TextView titleNameSelection,
      @NonNull Toolbar toolbar, @NonNull LinearLayout warningInfoContainer) {
    // Each assignment mirrors one parameter. Every field is final, so this is the only place any
    // of them is set.
    this.rootView = rootView;
    this.addItems = addItems;
    this.back = back;
    this.clPager = clPager;
    this.clTaut = clTaut;
    this.comboDrinkRecyclerView = comboDrinkRecyclerView;
    this.comboDrinkText = comboDrinkText;
    this.comboFlavorErrorTextView = comboFlavorErrorTextView;
    this.customize = customize;
    this.customizeAccordion = customizeAccordion;
    this.customizeDivider = customizeDivider;
    this.description = description;
    this.detailsBottomSheet = detailsBottomSheet;
    this.detailsBottomSheetFooter = detailsBottomSheetFooter;
    this.flavorErrorTextView = flavorErrorTextView;
    this.greenBackArrow = greenBackArrow;
    this.imageSodiumWarning = imageSodiumWarning;
    this.imageSugarWarning = imageSugarWarning;
    this.ingredientsDivider = ingredientsDivider;
    this.ingredientsLayout = ingredientsLayout;
    this.itemFooterLayout = itemFooterLayout;
    this.itemName = itemName;
    this.itemTout = itemTout;
    this.itemTypeView = itemTypeView;
    this.itemTypeView2 = itemTypeView2;
    this.ivTout = ivTout;
    this.loadingZigzag = loadingZigzag;
    this.makeItBetterRecyclerView = makeItBetterRecyclerView;
    this.makeItBetterText = makeItBetterText;
    this.nestedScrollView = nestedScrollView;
    this.nutritionDynamicLayout = nutritionDynamicLayout;
    this.priceAndCalories = priceAndCalories;
    this.productImageIndicator = productImageIndicator;
    this.productImageViewPager = productImageViewPager;
    this.productInfoContainer = productInfoContainer;
    this.productNutritionAccordion = productNutritionAccordion;
    this.productNutritionDivider = productNutritionDivider;
    this.removeItems = removeItems;
    this.requiredSelectionsDivider = requiredSelectionsDivider;
    this.requiredSelectionsRecyclerView = requiredSelectionsRecyclerView;
    this.requiredSelectionsText = requiredSelectionsText;
    this.sauceErrorTextView = sauceErrorTextView;
    this.selectItems = selectItems;
    this.shadow = shadow;
    this.sizeErrorTextView = sizeErrorTextView;
    this.stickyAppBarLayout = stickyAppBarLayout;
    this.stickyLayout = stickyLayout;
    this.stickyToolbar = stickyToolbar;
    this.titleNameSelection = titleNameSelection;
    this.toolbar = toolbar;
    this.warningInfoContainer = warningInfoContainer;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root's real
   * class without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so LayoutInflater builds no layout params for the root and it stays
   * detached. The caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentProductDetailPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true needs a non-null parent, because the root is added to it with
   * addView.
   */
  @NonNull
  public static FragmentProductDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching. Here parent only supplies
    // layout params for the root, so the inflater returns the root itself and it can go to bind.
    // Inflating with true would return the parent instead, and the later addView does the
    // attaching.
    View root = inflater.inflate(R.layout.fragment_product_detail_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the addView, so a missing required view throws only after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Also works on a root inflated elsewhere. It creates no views; it only looks up existing ones
   * below rootView.
   */
  @NonNull
  public static FragmentProductDetailPageBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and set before each lookup. When a break leaves the
    // block, id still holds the ID that was not found.
    int id;
    // A labeled block used as an early exit. Every failed lookup breaks to the throw that follows
    // the block, and only the path on which all lookups succeed reaches the return inside.
    missingId: {
      id = R.id.add_items;
      // findChildViewById searches the children of rootView, not rootView itself. It is generic in
      // its result type, so this assignment casts the found view. A view with this ID but another
      // class fails with a ClassCastException instead of giving null.
      MaterialButton addItems = ViewBindings.findChildViewById(rootView, id);
      if (addItems == null) {
        break missingId;
      }

      // The fixed order decides which ID gets reported. If back and toolbar are both absent, the
      // break here leaves id as R.id.back, so the message names back and never toolbar.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cl_pager;
      CoordinatorLayout clPager = ViewBindings.findChildViewById(rootView, id);
      if (clPager == null) {
        break missingId;
      }

      id = R.id.cl_taut;
      ConstraintLayout clTaut = ViewBindings.findChildViewById(rootView, id);
      if (clTaut == null) {
        break missingId;
      }

      id = R.id.combo_drink_recycler_view;
      RecyclerView comboDrinkRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (comboDrinkRecyclerView == null) {
        break missingId;
      }

      id = R.id.combo_drink_text;
      TextView comboDrinkText = ViewBindings.findChildViewById(rootView, id);
      if (comboDrinkText == null) {
        break missingId;
      }

      id = R.id.combo_flavor_error_text_view;
      TextView comboFlavorErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (comboFlavorErrorTextView == null) {
        break missingId;
      }

      id = R.id.customize;
      // Looked up as a plain View, because its typed access comes from the binding class wrapped
      // around it next.
      View customize = ViewBindings.findChildViewById(rootView, id);
      if (customize == null) {
        break missingId;
      }
      // The nested bind runs at once, before the lookups after it. Its result, not the raw View,
      // is what reaches the constructor.
      ProductCustomizeBinding binding_customize = ProductCustomizeBinding.bind(customize);

      id = R.id.customize_accordion;
      Accordion customizeAccordion = ViewBindings.findChildViewById(rootView, id);
      if (customizeAccordion == null) {
        break missingId;
      }

      id = R.id.customize_divider;
      View customizeDivider = ViewBindings.findChildViewById(rootView, id);
      if (customizeDivider == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.details_bottom_sheet;
      RelativeLayout detailsBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (detailsBottomSheet == null) {
        break missingId;
      }

      id = R.id.details_bottom_sheet_footer;
      RelativeLayout detailsBottomSheetFooter = ViewBindings.findChildViewById(rootView, id);
      if (detailsBottomSheetFooter == null) {
        break missingId;
      }

      id = R.id.flavor_error_text_view;
      TextView flavorErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (flavorErrorTextView == null) {
        break missingId;
      }

      id = R.id.green_back_arrow;
      ImageView greenBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (greenBackArrow == null) {
        break missingId;
      }

      id = R.id.image_sodium_warning;
      ImageButton imageSodiumWarning = ViewBindings.findChildViewById(rootView, id);
      if (imageSodiumWarning == null) {
        break missingId;
      }

      id = R.id.image_sugar_warning;
      ImageButton imageSugarWarning = ViewBindings.findChildViewById(rootView, id);
      if (imageSugarWarning == null) {
        break missingId;
      }

      id = R.id.ingredients_divider;
      View ingredientsDivider = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsDivider == null) {
        break missingId;
      }

      id = R.id.ingredients_layout;
      ExpandableTextView ingredientsLayout = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsLayout == null) {
        break missingId;
      }

      id = R.id.item_footer_layout;
      // Found as a plain View for the same reason as customize: the footer binding wraps it on the
      // next step.
      View itemFooterLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemFooterLayout == null) {
        break missingId;
      }
      // Only the ItemFooterSectionPdpBinding is kept. The local View is not passed on.
      ItemFooterSectionPdpBinding binding_itemFooterLayout = ItemFooterSectionPdpBinding.bind(itemFooterLayout);

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_tout;
      View itemTout = ViewBindings.findChildViewById(rootView, id);
      if (itemTout == null) {
        break missingId;
      }
      // Wrapped the same way as the other nested bindings, so the stored field type is
      // LayoutItemToutBinding.
      LayoutItemToutBinding binding_itemTout = LayoutItemToutBinding.bind(itemTout);

      id = R.id.item_type_view;
      RecyclerView itemTypeView = ViewBindings.findChildViewById(rootView, id);
      if (itemTypeView == null) {
        break missingId;
      }

      // Checked on its own after item_type_view. A layout with only one of the two fails here or
      // at the check above.
      id = R.id.item_type_view_2;
      RecyclerView itemTypeView2 = ViewBindings.findChildViewById(rootView, id);
      if (itemTypeView2 == null) {
        break missingId;
      }

      id = R.id.iv_tout;
      AppCompatImageView ivTout = ViewBindings.findChildViewById(rootView, id);
      if (ivTout == null) {
        break missingId;
      }

      id = R.id.loading_zigzag;
      FloatingActionButton loadingZigzag = ViewBindings.findChildViewById(rootView, id);
      if (loadingZigzag == null) {
        break missingId;
      }

      id = R.id.make_it_better_recycler_view;
      RecyclerView makeItBetterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (makeItBetterRecyclerView == null) {
        break missingId;
      }

      id = R.id.make_it_better_text;
      TextView makeItBetterText = ViewBindings.findChildViewById(rootView, id);
      if (makeItBetterText == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.nutrition_dynamic_layout;
      RecyclerView nutritionDynamicLayout = ViewBindings.findChildViewById(rootView, id);
      if (nutritionDynamicLayout == null) {
        break missingId;
      }

      id = R.id.price_and_calories;
      TextView priceAndCalories = ViewBindings.findChildViewById(rootView, id);
      if (priceAndCalories == null) {
        break missingId;
      }

      id = R.id.product_image_indicator;
      TabLayout productImageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (productImageIndicator == null) {
        break missingId;
      }

      id = R.id.product_image_view_pager;
      ViewPager2 productImageViewPager = ViewBindings.findChildViewById(rootView, id);
      if (productImageViewPager == null) {
        break missingId;
      }

      id = R.id.product_info_container;
      LinearLayout productInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (productInfoContainer == null) {
        break missingId;
      }

      id = R.id.product_nutrition_accordion;
      Accordion productNutritionAccordion = ViewBindings.findChildViewById(rootView, id);
      if (productNutritionAccordion == null) {
        break missingId;
      }

      id = R.id.product_nutrition_divider;
      View productNutritionDivider = ViewBindings.findChildViewById(rootView, id);
      if (productNutritionDivider == null) {
        break missingId;
      }

      id = R.id.remove_items;
      MaterialButton removeItems = ViewBindings.findChildViewById(rootView, id);
      if (removeItems == null) {
        break missingId;
      }

      id = R.id.required_selections_divider;
      View requiredSelectionsDivider = ViewBindings.findChildViewById(rootView, id);
      if (requiredSelectionsDivider == null) {
        break missingId;
      }

      id = R.id.required_selections_recycler_view;
      RecyclerView requiredSelectionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (requiredSelectionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.required_selections_text;
      TextView requiredSelectionsText = ViewBindings.findChildViewById(rootView, id);
      if (requiredSelectionsText == null) {
        break missingId;
      }

      id = R.id.sauce_error_text_view;
      TextView sauceErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (sauceErrorTextView == null) {
        break missingId;
      }

      id = R.id.select_items;
      MaterialButton selectItems = ViewBindings.findChildViewById(rootView, id);
      if (selectItems == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.size_error_text_view;
      TextView sizeErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (sizeErrorTextView == null) {
        break missingId;
      }

      // The sticky bar views are each required like any other, so a layout variant without them
      // cannot be bound by this class.
      id = R.id.sticky_app_bar_layout;
      AppBarLayout stickyAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickyAppBarLayout == null) {
        break missingId;
      }

      id = R.id.sticky_layout;
      RelativeLayout stickyLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickyLayout == null) {
        break missingId;
      }

      id = R.id.sticky_toolbar;
      Toolbar stickyToolbar = ViewBindings.findChildViewById(rootView, id);
      if (stickyToolbar == null) {
        break missingId;
      }

      id = R.id.title_name_selection;
      TextView titleNameSelection = ViewBindings.findChildViewById(rootView, id);
      if (titleNameSelection == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The final lookup. Getting past it means every required view was found, and control reaches
      // the return.
      id = R.id.warning_info_container;
      LinearLayout warningInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (warningInfoContainer == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every argument is non-null. The arguments are
      // positional and many share a type, such as TextView, View or RecyclerView, so swapping two
      // still compiles but binds the wrong views.
      return new FragmentProductDetailPageBinding((ConstraintLayout) rootView, addItems, back,
          clPager, clTaut, comboDrinkRecyclerView, comboDrinkText, comboFlavorErrorTextView,
          binding_customize, customizeAccordion, customizeDivider, description, detailsBottomSheet,
          detailsBottomSheetFooter, flavorErrorTextView, greenBackArrow, imageSodiumWarning,
          imageSugarWarning, ingredientsDivider, ingredientsLayout, binding_itemFooterLayout,
          itemName, binding_itemTout, itemTypeView, itemTypeView2, ivTout, loadingZigzag,
          makeItBetterRecyclerView, makeItBetterText, nestedScrollView, nutritionDynamicLayout,
          priceAndCalories, productImageIndicator, productImageViewPager, productInfoContainer,
          productNutritionAccordion, productNutritionDivider, removeItems, requiredSelectionsDivider,
          requiredSelectionsRecyclerView, requiredSelectionsText, sauceErrorTextView, selectItems,
          shadow, sizeErrorTextView, stickyAppBarLayout, stickyLayout, stickyToolbar,
          titleNameSelection, toolbar, warningInfoContainer);
    }
    // Turns the numeric ID into its resource name of the form package:type/entry, so the message
    // is readable. getResourceName throws Resources.NotFoundException if the ID has no resource,
    // and that exception is raised instead.
    String missingId = rootView.getResources().getResourceName(id);
    // With a failed back lookup, the message reads "Missing required view with ID: " followed by
    // the name ending in id/back. bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
