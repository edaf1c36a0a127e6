/*
 * Builds a static map image URL from the latitude and longitude in the cursor row. It then hands
 * that URL to the globally registered image binder, which loads it into the ImageView.
 */
package com.mellatra.android.view;

import android.database.Cursor;
import android.widget.ImageView;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.ImageBinderRegistrar;
import com.priviza.android.cursor.BasicReader;
import com.priviza.android.model.ViewInfo;

import java.util.Locale;

/**
 * Binder responsible for fetching the Google Static Maps image for the
 * latitude and longitude found in the cursor.
 */
public class GoogleStaticMapsBinder implements Binder<ImageView> {
    public static final String MAP_PIN = "https://goo.gl/hCjgSo";
    /**
     * In the format string, %1$d is the zoom level, and %2$s and %3$s are the latitude and
     * longitude that place the marker.
     */
    public static final String URL = "https://maps.googleapis.com/maps/api/staticmap?&size=600x400&zoom=%1$d&markers=icon:"+ MAP_PIN +"|%2$s,%3$s&key=" + "YOUR_MAPS_API_KEY";

    public static String getUrl(String lat, String lng, int zoom) {
        // Locale.US keeps the zoom in ASCII digits whatever the device locale. The lat and lng
        // strings are inserted exactly as given, so a null becomes the text "null".
        return String.format(Locale.US, URL, zoom, lat, lng);
    }

    @Override
    public boolean onBind(ImageView imageView, ViewInfo viewInfo, Cursor cursor) {
        BasicReader reader = new BasicReader(cursor);
        String lat = reader.get("latitude"), lng = reader.get("longitude");
        // The zoom is fixed at 16 for every bound row.
        String url = getUrl(lat, lng, 16);
        ImageBinderRegistrar.getGlobalBinder().onBind(imageView, url);
        // Reports the view as handled whether or not the image loads.
        return true;
    }
}
