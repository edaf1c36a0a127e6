/*
 * Binds one location_item row: it finds the row's text, image, layout and list views plus four
 * nested pick-up-type rows, and keeps them in final fields so callers can fill a row without id
 * lookups. inflate builds the tree and hands it to bind. bind makes 22 lookups in a fixed order,
 * stops at the first missing one and reports it by resource name through a NullPointerException.
 * Each of the four included rows is wrapped through PickUpTypeRowBinding.bind as soon as it is
 * found, so those fields hold bindings rather than raw views.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class LocationItemBinding implements ViewBinding {
  /**
   * Same object as fullItem; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final ImageView arrowIndicator;

  @NonNull
  public final RelativeLayout attemptedDateLinearLayout;

  @NonNull
  public final TextView closestTag;

  @NonNull
  public final TextView closestTagSeparator;

  @NonNull
  public final TextView count;

  /**
   * Holds a nested binding built from the included row's view, not the view itself; the same holds
   * for driveupPickUpType, indoorPickUpType and walkupWindowType.
   */
  @NonNull
  public final PickUpTypeRowBinding curbsidePickUpType;

  @NonNull
  public final TextView distance;

  @NonNull
  public final PickUpTypeRowBinding driveupPickUpType;

  /**
   * Points at the row's root layout itself, so changes made through it affect the whole row.
   */
  @NonNull
  public final LinearLayout fullItem;

  @NonNull
  public final PickUpTypeRowBinding indoorPickUpType;

  @NonNull
  public final TextView nextAvailable;

  @NonNull
  public final TextView nextAvailableTime;

  @NonNull
  public final TextView pickUpMethodsAvailableTitle;

  @NonNull
  public final RecyclerView recyclerViewPickUp;

  @NonNull
  public final ConstraintLayout storeHoursBody;

  @NonNull
  public final ConstraintLayout storeHoursHeader;

  @NonNull
  public final TextView storeHoursTextView;

  @NonNull
  public final TextView storeHoursToday;

  @NonNull
  public final TextView title;

  @NonNull
  public final PickUpTypeRowBinding walkupWindowType;

  @NonNull
  public final TextView workingDayTextView;

  @NonNull
  public final TextView workingHoursTextView;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling here.
   */
  private LocationItemBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull ImageView arrowIndicator, @NonNull RelativeLayout attemptedDateLinearLayout,
      @NonNull TextView closestTag, @NonNull TextView closestTagSeparator, @NonNull TextView count,
      @NonNull PickUpTypeRowBinding curbsidePickUpType, @NonNull TextView distance,
      @NonNull PickUpTypeRowBinding driveupPickUpType, @NonNull LinearLayout fullItem,
      @NonNull PickUpTypeRowBinding indoorPickUpType, @NonNull TextView nextAvailable,
      @NonNull TextView nextAvailableTime, @NonNull TextView pickUpMethodsAvailableTitle,
      @NonNull RecyclerView recyclerViewPickUp, @NonNull ConstraintLayout storeHoursBody,
      @NonNull ConstraintLayout storeHoursHeader, @NonNull TextView storeHoursTextView,
      @NonNull TextView storeHoursToday, @NonNull TextView title,
      @NonNull PickUpTypeRowBinding walkupWindowType, @NonNull TextView workingDayTextView,
      @NonNull TextView workingHoursTextView) {
    this.rootView = rootView;
    this.address = address;
    this.arrowIndicator = arrowIndicator;
    this.attemptedDateLinearLayout = attemptedDateLinearLayout;
    this.closestTag = closestTag;
    this.closestTagSeparator = closestTagSeparator;
    this.count = count;
    this.curbsidePickUpType = curbsidePickUpType;
    this.distance = distance;
    this.driveupPickUpType = driveupPickUpType;
    this.fullItem = fullItem;
    this.indoorPickUpType = indoorPickUpType;
    this.nextAvailable = nextAvailable;
    this.nextAvailableTime = nextAvailableTime;
    this.pickUpMethodsAvailableTitle = pickUpMethodsAvailableTitle;
    this.recyclerViewPickUp = recyclerViewPickUp;
    this.storeHoursBody = storeHoursBody;
    this.storeHoursHeader = storeHoursHeader;
    this.storeHoursTextView = storeHoursTextView;
    this.storeHoursToday = storeHoursToday;
    this.title = title;
    this.walkupWindowType = walkupWindowType;
    this.workingDayTextView = workingDayTextView;
    this.workingHoursTextView = workingHoursTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied; the three-argument overload with a parent keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so parent only supplies layout params. If the
    // inflater attached the view it would return the parent, and bind would then search the wrong
    // root; attaching separately below avoids that.
    View root = inflater.inflate(R.layout.location_item, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path; a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in alphabetical field order, and the first null breaks out with id naming that
      // view, so later views are never searched. For example, if address is present but
      // arrow_indicator is absent, id is R.id.arrow_indicator at the break.
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.arrow_indicator;
      ImageView arrowIndicator = ViewBindings.findChildViewById(rootView, id);
      if (arrowIndicator == null) {
        break missingId;
      }

      id = R.id.attempted_date_linear_layout;
      RelativeLayout attemptedDateLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (attemptedDateLinearLayout == null) {
        break missingId;
      }

      id = R.id.closest_tag;
      TextView closestTag = ViewBindings.findChildViewById(rootView, id);
      if (closestTag == null) {
        break missingId;
      }

      id = R.id.closest_tag_separator;
      TextView closestTagSeparator = ViewBindings.findChildViewById(rootView, id);
      if (closestTagSeparator == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.curbside_pick_up_type;
      // Fetched as a plain View because the included row is typed by its own binding, not by a
      // widget class.
      View curbsidePickUpType = ViewBindings.findChildViewById(rootView, id);
      if (curbsidePickUpType == null) {
        break missingId;
      }
      // Wrapping happens right after the lookup, so if PickUpTypeRowBinding.bind throws, the
      // exception leaves this method before any later lookup runs.
      PickUpTypeRowBinding binding_curbsidePickUpType = PickUpTypeRowBinding.bind(curbsidePickUpType);

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.driveup_pick_up_type;
      View driveupPickUpType = ViewBindings.findChildViewById(rootView, id);
      if (driveupPickUpType == null) {
        break missingId;
      }
      PickUpTypeRowBinding binding_driveupPickUpType = PickUpTypeRowBinding.bind(driveupPickUpType);

      // The root needs no lookup, so this step never breaks; it throws ClassCastException if the
      // inflated root is not a LinearLayout.
      LinearLayout fullItem = (LinearLayout) rootView;

      id = R.id.indoor_pick_up_type;
      View indoorPickUpType = ViewBindings.findChildViewById(rootView, id);
      if (indoorPickUpType == null) {
        break missingId;
      }
      PickUpTypeRowBinding binding_indoorPickUpType = PickUpTypeRowBinding.bind(indoorPickUpType);

      id = R.id.next_available;
      TextView nextAvailable = ViewBindings.findChildViewById(rootView, id);
      if (nextAvailable == null) {
        break missingId;
      }

      id = R.id.next_available_time;
      TextView nextAvailableTime = ViewBindings.findChildViewById(rootView, id);
      if (nextAvailableTime == null) {
        break missingId;
      }

      id = R.id.pick_up_methods_available_title;
      TextView pickUpMethodsAvailableTitle = ViewBindings.findChildViewById(rootView, id);
      if (pickUpMethodsAvailableTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view_pick_up;
      // The nested list is only found here; setting it up is left to the caller.
      RecyclerView recyclerViewPickUp = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPickUp == null) {
        break missingId;
      }

      id = R.id.store_hours_body;
      ConstraintLayout storeHoursBody = ViewBindings.findChildViewById(rootView, id);
      if (storeHoursBody == null) {
        break missingId;
      }

      id = R.id.store_hours_header;
      ConstraintLayout storeHoursHeader = ViewBindings.findChildViewById(rootView, id);
      if (storeHoursHeader == null) {
        break missingId;
      }

      id = R.id.store_hours_text_view;
      TextView storeHoursTextView = ViewBindings.findChildViewById(rootView, id);
      if (storeHoursTextView == null) {
        break missingId;
      }

      id = R.id.store_hours_today;
      TextView storeHoursToday = ViewBindings.findChildViewById(rootView, id);
      if (storeHoursToday == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.walkup_window_type;
      View walkupWindowType = ViewBindings.findChildViewById(rootView, id);
      if (walkupWindowType == null) {
        break missingId;
      }
      // Last of the included rows; the same nested-binding rule applies as for curbsidePickUpType.
      PickUpTypeRowBinding binding_walkupWindowType = PickUpTypeRowBinding.bind(walkupWindowType);

      id = R.id.working_day_text_view;
      TextView workingDayTextView = ViewBindings.findChildViewById(rootView, id);
      if (workingDayTextView == null) {
        break missingId;
      }

      id = R.id.working_hours_text_view;
      TextView workingHoursTextView = ViewBindings.findChildViewById(rootView, id);
      if (workingHoursTextView == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeeded; rootView is passed twice, once as the root and
      // once as fullItem.
      return new LocationItemBinding((LinearLayout) rootView, address, arrowIndicator,
          attemptedDateLinearLayout, closestTag, closestTagSeparator, count,
          binding_curbsidePickUpType, distance, binding_driveupPickUpType,
          fullItem, binding_indoorPickUpType, nextAvailable, nextAvailableTime,
          pickUpMethodsAvailableTitle, recyclerViewPickUp, storeHoursBody, storeHoursHeader,
          storeHoursTextView, storeHoursToday, title, binding_walkupWindowType,
          workingDayTextView, workingHoursTextView);
    }
    // id holds the value set just before the break, so the message names the first missing view.
    // For example, if only working_hours_text_view is absent, every earlier lookup passes and the
    // text ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
