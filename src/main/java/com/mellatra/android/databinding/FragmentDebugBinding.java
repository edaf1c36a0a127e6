/*
 * Binds the debug fragment's layout, a LinearLayout root holding a TabLayout and a ViewPager2, to
 * typed fields. Both inflate overloads build the view tree from R.layout.fragment_debug and hand
 * its root to bind. bind looks up each required child by id and creates the instance only when
 * both are present. If a child is missing, bind throws a NullPointerException naming that child's
 * resource.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.mellatra.android.R;

public final class FragmentDebugBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout. getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout debugTabLayout;

  @NonNull
  public final ViewPager2 debugViewPager;

  private FragmentDebugBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout debugTabLayout, @NonNull ViewPager2 debugViewPager) {
    this.rootView = rootView;
    this.debugTabLayout = debugTabLayout;
    this.debugViewPager = debugViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. When attaching is wanted, the addView below does it,
    // so bind receives the layout root itself rather than the parent that an attaching inflate
    // would return.
    View root = inflater.inflate(R.layout.fragment_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.debug_tab_layout;
      TabLayout debugTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (debugTabLayout == null) {
        break missingId;
      }

      id = R.id.debug_view_pager;
      ViewPager2 debugViewPager = ViewBindings.findChildViewById(rootView, id);
      if (debugViewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type fails here
      // with a ClassCastException, even after both lookups have succeeded.
      return new FragmentDebugBinding((LinearLayout) rootView, debugTabLayout, debugViewPager);
    }
    // getResourceName turns the int id into its package:type/entry name. For example, when only
    // the pager is absent, the message ends with com.mellatra.android:id/debug_view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
