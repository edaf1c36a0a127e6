/*
 * Picks one image URL from a set of size variants and loads it into an ImageView through Volley.
 * The variants come either from a JSON string that the view info reads from the cursor or from
 * image columns read directly off the cursor. getProperImage chooses among them by screen density,
 * pixel count and low-RAM status, and loadImageInto fetches the result. Plain ImageViews load
 * through a listener that tags the view with its URL, so late responses for an older URL are
 * ignored.
 */
package com.priviza.android.common.bindings;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.priviza.android.bind.Binder;
import com.priviza.android.cursor.BasicReader;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.util.StringUtil;
import com.priviza.android.volley.image.ImageLoaderFactory;
import com.priviza.extension.UriUtilEx;
import com.mellatra.android.R;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageChoiceBinder implements Binder {

    public static class BitmapImageListener implements ImageLoader.ImageListener {

        /**
         * Held weakly so a pending request does not keep a discarded view alive.
         */
        public final WeakReference<ImageView> imageViewWeakReference;

        public BitmapImageListener(ImageView imageView, String url) {
            this.imageViewWeakReference = new WeakReference<>(imageView);
            // The tag records the latest requested URL for this view; a newer listener overwrites
            // it.
            imageView.setTag(com.mellatra.theme.R.id.com_priviza_image_url, url);
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            ImageView imageView = imageViewWeakReference.get();
            if (imageView != null) {
                String url = (String) imageView.getTag(com.mellatra.theme.R.id.com_priviza_image_url);
                // Recycled views can receive responses for earlier requests; only the one matching
                // the current tag is applied.
                if (url.equals(response.getRequestUrl())) {
                    imageView.setImageBitmap(response.getBitmap());
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Not used.
        }
    }

    public static String getProperImage(Context context, JSONObject json) {
        String proper;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        boolean high = metrics.densityDpi > DisplayMetrics.DENSITY_DEFAULT;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean okay = activityManager != null && activityManager.isLowRamDevice();
        int pixels = metrics.widthPixels * metrics.heightPixels;
        // Screens that are not dense, are low-RAM or have fewer than 960*960 = 921,600 pixels get
        // image_sm. For example, a 480 dpi 1080x1920 screen has 2,073,600 pixels, which is not
        // below 1440*1440, and 480 is within twice DENSITY_HIGH (240), so image_lg is chosen.
        if (!high || okay || pixels < (960 * 960)) {
            proper = json.optString("image_sm");
        } else if (metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH || pixels < (1440 * 1440)) {
            proper = json.optString("image_md");
        } else if (metrics.densityDpi <= (DisplayMetrics.DENSITY_HIGH * 2)) {
            proper = json.optString("image_lg");
        } else {
            proper = json.optString("image_xlg");
        }
        // A missing variant makes optString return an empty string, and the generic image key is
        // used instead.
        if (proper == null || proper.isEmpty()) {
            proper = json.optString("image");
        }
        if (StringUtil.isUsable(proper)) {
            // Non-https values are rebuilt from the file name against the image host.
            Matcher matcher = UriUtilEx.FILENAME.matcher(proper);
            boolean secured = proper.startsWith("https");
            // A non-https value must contain a file name matching UriUtilEx.FILENAME, which is
            // rebuilt against the host_images resource. Otherwise an IllegalArgumentException is
            // thrown, which onBind catches and logs.
            if (!secured) {
                if (matcher.find()) {
                    String filename = matcher.group();
                    proper = context.getString(R.string.host_images) + '/' + filename;
                } else {
                    throw new IllegalArgumentException("Incapable of loading appropriate image asset.");
                }
            }
        }
        return proper;
    }

    @Override
    public boolean onBind(View view, ViewInfo viewInfo, Cursor cursor) {
        boolean performed = false;
        ImageView imageView = (ImageView) view;
        String rawValue = null;
        String endpoint = null;
        // With names, the view info value is parsed as a JSON object of variants; without them,
        // the same keys are read as cursor columns and gathered into one object.
        if (viewInfo.hasNames()) {
            rawValue = viewInfo.getValue(cursor);
            if (rawValue != null) {
                try {
                    JSONObject json = new JSONObject(rawValue);
                    endpoint = getProperImage(imageView.getContext(), json);
                } catch (RuntimeException | JSONException e) {
                    Log.w("ImageChoiceBinder", "Named binding: " + e.getMessage());
                }
            }
        } else {
            if (cursor != null) {
                try {
                    BasicReader wrapper = new BasicReader(cursor);
                    JSONObject json = new JSONObject();
                    json.putOpt("image_sm", wrapper.get("image_sm"));
                    json.putOpt("image_md", wrapper.get("image_md"));
                    json.putOpt("image_lg", wrapper.get("image_lg"));
                    json.putOpt("image_xlg", wrapper.get("image_xlg"));
                    json.putOpt("image", wrapper.get("image"));
                    endpoint = getProperImage(imageView.getContext(), json);
                } catch (RuntimeException | JSONException e) {
                    Log.w("ImageChoiceBinder", "No-name binding: " + e.getMessage());
                }
            }
        }
        // Called even with a null endpoint, so the view is updated on every bind, and true is
        // returned in every case.
        loadImageInto(imageView, endpoint);
        performed = true;
        return performed;
    }

    public static void loadImageInto(ImageView imageView, String endpoint) {
        ImageLoader imageLoader = ImageLoaderFactory.createLoader(imageView.getContext());
        // NetworkImageView runs and cancels its own request; other views go through
        // BitmapImageListener.
        if (imageView instanceof NetworkImageView) {
            NetworkImageView networkImageView = (NetworkImageView) imageView;
            // This also asserts the main thread.
            networkImageView.setImageUrl(endpoint, imageLoader);
        } else {
            if (StringUtil.isUsable(endpoint)) {
                BitmapImageListener listener = new BitmapImageListener(imageView, endpoint);
                assert imageLoader != null;
                imageLoader.get(endpoint, listener);
            } else {
                // We don't know what to do, but we have to assume the current may not be acceptable.
                imageView.setImageDrawable(null);
            }
        }
    }
}
