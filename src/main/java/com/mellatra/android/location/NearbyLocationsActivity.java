/*
 * List screen for nearby locations. onCreate starts an async query on a "location/request" Uri,
 * and onCreateListArguments sets the layout, status icons and status provider class.
 * resolveMetaDataIfNecessary points the list at the locations spec.
 */
package com.mellatra.android.location;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.AsyncQuery;
import com.priviza.android.coreux.ListActivity;
import com.mellatra.android.R;

public class NearbyLocationsActivity extends ListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri request = ViewGroupUtilsApi14.make(this, "location/request?block=false");
        // Not awaited; onCreate returns before the query finishes.
        new AsyncQuery<>(this, request).execute();
    }

    @Override
    public void onCreateListArguments(Bundle args) {
        Resources r = getResources();
        args.putInt("@lrid", R.layout.screen_unaffixed_list);
        // Passed as a class, so the list builds its own MessageOverridingStatusProvider for status
        // messages.
        args.putSerializable("status_view_provider_class", MessageOverridingStatusProvider.class);
        args.putInt("status_view_empty_drawable_top", R.drawable.icn_location_marker_not_found);
        args.putInt("status_view_error_drawable_top", R.drawable.icn_location_marker_not_found);
        // Height and width come from different dimensions: status_view_icon_size and
        // status_view_location_icon_size.
        int minHeight = r.getDimensionPixelOffset(R.dimen.status_view_icon_size);
        int minWidth = r.getDimensionPixelOffset(R.dimen.status_view_location_icon_size);
        int padding = r.getDimensionPixelOffset(R.dimen.status_view_icon_padding);
        args.putInt("status_view_drawable_minimum_height", minHeight);
        args.putInt("status_view_drawable_minimum_width", minWidth);
        args.putInt("status_view_drawable_padding", padding);
    }

    @Override
    public boolean resolveMetaDataIfNecessary() {
        boolean success = super.resolveMetaDataIfNecessary();
        // Spec entries are set only after the inherited resolution succeeds; a false result leaves
        // the metadata unchanged.
        if (success) {
            getMetaData().putInt("com.priviza.spec_res_id", com.mellatra.android.location.R.xml.locations);
            getMetaData().putString("com.priviza.spec_name", "locations");
        }
        return success;
    }
}
