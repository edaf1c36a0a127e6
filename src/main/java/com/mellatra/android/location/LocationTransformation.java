/*
 * Filters location responses before use. An array keeps only the items LocationItemFilter accepts,
 * and a single object fetched with a non-empty "id" query parameter becomes null when it is
 * rejected. Accepted items also gain "name", copied from location_name, and "image", chosen from
 * the first entry of images.
 */
package com.mellatra.android.location;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.priviza.android.common.bindings.ImageChoiceBinder;
import com.priviza.android.data.ResponseTransformer;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.ItemFilter;
import com.priviza.android.net.JSONDataAccessor;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationTransformation implements ResponseTransformer {

    public static final String TAG = "LocationTransformation";

    /**
     * Rejects only items whose location_name isForbiddenName flags; every other item is accepted,
     * even when copying fields throws.
     */
    public static class LocationItemFilter implements ItemFilter<DataAccessor> {

        public final Context context;

        public LocationItemFilter(Context context) {
            this.context = context;
        }

        @Override
        public boolean accept(DataAccessor d) {
            try {
                if (d.containsKey("location_name")) {
                        String name = d.getAsString("location_name");

                        // A rejected item returns before "name" is written.
                        if (ExcludeInActiveLocationsTransformation.isForbiddenName(name))
                            return false;

                        d.put("name", name);
                    }

                // Assumes a JSONDataAccessor; a ClassCastException is caught below and the item is
                // kept.
                JSONArray images = ((JSONDataAccessor) d).object.optJSONArray("images");
                if (images != null) {
                    // An empty images array adds no image and logs no warning.
                    if (images.length() > 0) {
                        JSONObject firstImage = images.getJSONObject(0);
                        String locImage = ImageChoiceBinder.getProperImage(context, firstImage);
                        d.put("image", locImage);
                    }
                } else
                    Log.w(TAG, "Location object did not include images.");
            }
            catch (Throwable t) {
                // Any Throwable is printed and the item is still accepted, keeping whatever fields
                // were set before the failure.
                t.printStackTrace();
            }
            return true;
        }
    }

    public ItemFilter<DataAccessor> getLocationFilter(Context context) {
        return new LocationItemFilter(context);
    }

    @Override
    public DataAccessor transformObject(Context context, Uri specUri, DataAccessor cursor) {

        if (cursor instanceof JSONDataAccessor) {
            JSONDataAccessor accessor = (JSONDataAccessor) cursor;
            // An array is replaced by the result of collect with the filter.
            if (accessor.isArray())
                cursor = accessor.collect(getLocationFilter(context));

            else if (!TextUtils.isEmpty(specUri.getQueryParameter("id"))
                    && !getLocationFilter(context).accept(accessor))
                cursor = null;
        }
        // Accessors that are not JSON, and single objects without an id parameter, are returned
        // unfiltered.
        return cursor;
    }
}
