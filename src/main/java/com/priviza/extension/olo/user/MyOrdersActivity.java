/*
 * Fills the list screen's arguments so that its status view uses MessageOverridingStatusProvider,
 * with a bag icon and a string for both the empty and the error states. The icon's minimum size
 * and its padding come from dimension resources in pixels, so the status icon area matches the
 * design dimensions on every screen density.
 */
package com.priviza.extension.olo.user;

import android.os.Bundle;

import com.priviza.android.coreux.ListActivity;
import com.mellatra.android.R;
import com.mellatra.android.location.MessageOverridingStatusProvider;

public class MyOrdersActivity extends ListActivity {
    @Override
    public void onCreateListArguments(Bundle arguments) {
        arguments.putSerializable("status_view_provider_class", MessageOverridingStatusProvider.class);
        arguments.putInt("status_view_empty_message", R.string.no_recent_orders);
        arguments.putInt("status_view_empty_drawable_top", R.drawable.icn_bag);
        arguments.putInt("status_view_error_message", R.string.error_recent_orders);
        arguments.putInt("status_view_error_drawable_top", R.drawable.icn_bag);

        // The same size is used for the minimum width and the minimum height, which keeps the icon
        // area square.
        int drawableSize = getResources().getDimensionPixelOffset(R.dimen.status_view_icon_size);
        int padding = getResources().getDimensionPixelOffset(R.dimen.status_view_icon_padding);

        arguments.putInt("status_view_drawable_minimum_width", drawableSize);
        arguments.putInt("status_view_drawable_minimum_height", drawableSize);
        arguments.putInt("status_view_drawable_padding", padding);
    }
}
