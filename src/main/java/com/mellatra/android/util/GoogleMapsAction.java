/*
 * Opens a location in the Google Maps app from coordinates or a text query gathered by
 * onDataAvailable. onDataAvailable fills lat, lng and query from the first positioned cursor row
 * that has coordinates or a usable zip. doAction then builds a geo URI from them and limits the
 * intent to the Maps package. If no activity can handle it, a dialog keyed by this class's name is
 * shown instead.
 */
package com.mellatra.android.util;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.priviza.android.action.Event;
import com.priviza.android.action.SimpleActionWithAnalytics;
import com.priviza.android.cursor.BasicReader;
import com.priviza.android.dialog.DialogFactory;
import com.priviza.android.util.StringUtil;

public class GoogleMapsAction extends SimpleActionWithAnalytics {
    public double lat;
    public double lng;
    public String query;

    @Override
    public void doAction(Event event) {
        Uri gmmIntentUri = new Uri.Builder()
                .scheme("geo")
                .path(lat + "," + lng)
                .appendQueryParameter("q", query).build();
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(event.getContext().getPackageManager()) != null) {
            event.getContext().startActivity(mapIntent);
        }
        else {
            // Google Maps is not installed
            DialogFactory.show(event.getContext(), GoogleMapsAction.class.getName());
        }
    }

    @Override
    public void onDataAvailable(Cursor... cursors) {
        for(Cursor cursor : cursors) {
            // A cursor before its first row or after its last has no current row to read, so it is
            // skipped.
            if(cursor != null && !cursor.isAfterLast() && !cursor.isBeforeFirst()) {
                final LocationReader reader = new LocationReader(cursor);
                // Coordinates take priority and a zip is used only when they are missing; the
                // first cursor that yields either one stops the loop.
                if(reader.hasCoordinates()) {
                    lat = reader.getLatitude();
                    lng = reader.getLongitude();
                    query = "Shake Shack " + reader.getName();
                    return;
                } else if(StringUtil.isUsable(reader.get("zip"))) {
                    final String zip = reader.get("zip");
                    query = "Shake Shack " + reader.getName() + ", " + zip;
                    return;
                }
            }
        }
    }

    /**
     * Internal reader class which is used to extract the location data from a cursor
     */
    public static class LocationReader extends BasicReader {

        /**
         * @param cursor cursor containing a set of names/KV pairs.
         */
        public LocationReader(Cursor cursor) {
            super(cursor);
        }

        @Override
        public boolean hasCoordinates() {
            return has("location_coordsX");
        }

        @Override
        public double getLatitude() {
            return getDouble("location_coordsX");
        }

        @Override
        public double getLongitude() {
            return getDouble("location_coordsY");
        }
    }

}
