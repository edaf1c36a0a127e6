/*
 * Fetches location data and shapes it by request path. A path ending in "nearby" is fetched as
 * "all" and sorted by distance, and a path containing "regions" keeps only regions that have
 * locations. Any other path fetches one location, retrying a 4xx failure with an id from lookup.
 * Distances come from the "latitude" and "longitude" request headers and are written into each
 * location object as a miles string under KEY_DISTANCE. Main-thread requests are answered from the
 * cache only, and every client gets a cache-limiting network interceptor; initialize must run
 * before a retry, since it creates lookup.
 */
package com.mellatra.android.location;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestResult;
import com.priviza.android.net.ok.OkNetworkError;
import com.priviza.android.net.ok.OkRequestExecutor;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.util.ExtendedWaitRequestExecutor;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationRequestExecutor extends OkRequestExecutor {

    /**
     * Key under which determineDistanceTo stores the formatted distance, such as "1.50 mi", in a
     * location object.
     */
    public static final String KEY_DISTANCE = "distance";

    /**
     * Meters-to-miles factor applied to the Location.distanceBetween result; 1609.34 m ×
     * 0.00062137 ≈ 1.00 mi.
     */
    public static final double MILES_PER_METER = 0.00062137;

    /**
     * Two decimal places with optional integer digits, so 3.14159 formats as "3.14";
     * determineDistanceTo formats with a clone because a DecimalFormat instance is not
     * synchronized.
     */
    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("##.00");

    /**
     * Set in initialize and null until then; requestSpecificLocation reads it only after a 4xx
     * response.
     */
    public LocationLookup lookup;

    private RequestResult<DataAccessor> requestLocationRegions(String specUri, DataAccessor op, MethodEnum method,
                                                               Map<String, String> headers, Map<String, String> result,
                                                               Uri originalUri) {

        // Adds includeprivate=false to the query; the resulting string is the URL actually
        // requested.
        originalUri = originalUri.buildUpon().appendQueryParameter("includeprivate", "false").build();
        String modifiedUri = originalUri.toString();
        replaceSkipCacheDirective(specUri, modifiedUri);

        RequestResult<DataAccessor> cursor = super.doRequest(modifiedUri, op, method, headers, result);

        // Keeps only regions whose "locations" list is non-empty, and an empty region object is
        // dropped too; failed results pass through unfiltered.
        if (cursor.hasSuccessResults()) {
            cursor.result = cursor.result.collect(input -> {
                if (input.size() > 0) {
                    DataAccessor locationList = input.getReader("locations");
                    return locationList.size() > 0;
                }
                return false;
            });
        }
        return cursor;
    }

    private RequestResult<DataAccessor> requestNearbyLocations(String specUri, DataAccessor op, MethodEnum method,
                                                               Map<String, String> headers, Map<String, String> result,
                                                               Uri originalUri) {

        // Rewrites the path, e.g. "/locations/nearby" becomes "/locations/all"; replace changes
        // every "nearby" in the path, not only the last segment.
        originalUri = originalUri.buildUpon().path(originalUri.getPath().replace("nearby", "all"))
                                             .appendQueryParameter("includeprivate", "false").build();
        String modifiedUri = originalUri.toString();
        replaceSkipCacheDirective(specUri, modifiedUri);

        RequestResult<DataAccessor> cursor = super.doRequest(modifiedUri, op, method, headers, result);
        // Sorting needs only a non-empty latitude header, but the longitude header is parsed as
        // well, and Double.parseDouble throws on a null or non-numeric value.
        if (!cursor.isError() && !TextUtils.isEmpty(headers.get("latitude")))
            sortByDistance(cursor.result,
                           Double.parseDouble(headers.get("latitude")),
                           Double.parseDouble(headers.get("longitude")));

        return cursor;
    }

    private RequestResult<DataAccessor> requestSpecificLocation(String specUri, DataAccessor op, MethodEnum method,
                                                                Map<String, String> headers, Map<String, String> result,
                                                                Uri originalUri) {

        // The first attempt uses specUri unchanged, without the includeprivate parameter.
        RequestResult<DataAccessor> queryResult = super.doRequest(specUri, op, method, headers, result);

        String path = originalUri.getPath();
        String lastSegment = originalUri.getLastPathSegment();
        // Only a network error with a 4xx response code is retried, once, with the last path
        // segment swapped for lookup's id. For example, a failing ".../locations/123" where lookup
        // maps "123" to "A7" is refetched as ".../locations/A7". String.replace swaps every
        // occurrence of the segment text in specUri.
        if (queryResult.error instanceof OkNetworkError) {
            int statusCode = ((OkNetworkError) queryResult.error).response.code();
            if (statusCode >= 400 && statusCode < 500) {
                if (path != null && StringUtil.isUsable(lastSegment) && path.contains(lastSegment)) {
                    String oloId = lookup.toOloId(lastSegment);
                    if (StringUtil.isUsable(oloId)) {
                        queryResult = super.doRequest(specUri.replace(lastSegment, oloId), op, method, headers, result);
                    }
                }
            }
        }

        // Only a successful single object gets a distance; an array returned on this path is left
        // without one.
        if (queryResult.isSuccess() && !TextUtils.isEmpty(headers.get("latitude"))) {
            if (!queryResult.result.isArray()) {
                determineDistanceTo(((JSONDataAccessor) queryResult.result).object,
                                    Double.parseDouble(headers.get("latitude")),
                                    Double.parseDouble(headers.get("longitude")));
            }
        }

        return queryResult;
    }

    @Override
    public RequestResult<DataAccessor> doRequest(String specUri, DataAccessor op, MethodEnum method,
                                                 Map<String, String> headers, Map<String, String> result) {

        // Order matters: a path ending in "nearby" goes to requestNearbyLocations even if it also
        // contains "regions".
        Uri originalUri = Uri.parse(specUri);

        if (originalUri.getPath().endsWith("nearby"))
            return requestNearbyLocations(specUri, op, method, headers, result, originalUri);
        else if (originalUri.getPath().contains("regions"))
            return requestLocationRegions(specUri, op, method, headers, result, originalUri);
        else
            return requestSpecificLocation(specUri, op, method, headers, result, originalUri);
    }

    /**
     * skipCacheForUrl matches URLs by exact string, so after a rewrite the mark moves to the URL
     * actually sent; without the move, the rewritten request would not skip the cache.
     */
    private void replaceSkipCacheDirective(String specUri, String modifiedUri) {
        if (skipCacheForUrl.contains(specUri)) {
            skipCacheForUrl.remove(specUri);
            skipCacheForUrl.add(modifiedUri);
        }
    }

    @Override
    public void enforceCacheRequirements(HttpUrl httpUrl, Request.Builder request) {

        // On the main thread, FORCE_CACHE makes OkHttp answer from the cache or fail with 504
        // rather than use the network; other threads follow the inherited rules.
        if (Looper.myLooper() == Looper.getMainLooper())
            request.cacheControl(CacheControl.FORCE_CACHE);
        else
            super.enforceCacheRequirements(httpUrl, request);
    }

    @Override
    public OkHttpClient getClientForRequest(Request request) {
        // A fresh client is built for each request from the inherited one, with the network
        // interceptor from createCacheLimitingInterceptor(120) added.
        OkHttpClient client = super.getClientForRequest(request);
        OkHttpClient.Builder clientBuilder = client.newBuilder();

        Interceptor interceptor = ExtendedWaitRequestExecutor.createCacheLimitingInterceptor(120);
        clientBuilder = clientBuilder.addNetworkInterceptor(interceptor);

        return clientBuilder.build();
    }

    @Override
    public void initialize(Context context) {
        super.initialize(context);

        lookup = new LocationLookup(context);
    }

    /**
     * @param io the data structure to sort modifying in place
     * @param latitude latitude of a point
     * @param longitude longitude of a point
     */

    public static void sortByDistance(DataAccessor io, double latitude, double longitude) {
        // Sorts in ascending order of meters. Each comparison recomputes both distances and, as a
        // side effect, writes KEY_DISTANCE into both objects. Float.compare orders NaN after every
        // number, so locations without coordinates sort last.
        io.sort((Comparator<JSONObject>) (o1, o2) -> {
            float[] results1 = determineDistanceTo(o1, latitude, longitude);
            float[] results2 = determineDistanceTo(o2, latitude, longitude);
            return Float.compare(results1[0], results2[0]);
        });
    }

    public static float[] determineDistanceTo(JSONObject o1, double latitude, double longitude) {
        // Location.distanceBetween puts the distance in meters at index 0 and the bearings at 1
        // and 2, which needs a length of at least 3.
        float[] results = new float[3];
        // location_coordsX is passed as latitude and location_coordsY as longitude; optDouble
        // yields NaN for a missing or non-numeric key.
        Location.distanceBetween(latitude,
                                 longitude,
                                 o1.optDouble("location_coordsX"),
                                 o1.optDouble("location_coordsY"),
                                 results);
        String distance;
        try {
            // A NaN distance returns early and leaves any earlier KEY_DISTANCE in the object
            // unchanged.
            if (!Float.isNaN(results[0]))
                distance = ((DecimalFormat) DECIMAL_FORMAT.clone()).format(results[0] * MILES_PER_METER);
            else
                return results;

            // Example: 2414 m × 0.00062137 ≈ 1.49999, which formats as "1.50" and is stored as
            // "1.50 mi".
            distance += " mi"; //! Don't externalize.
            o1.put(KEY_DISTANCE, distance);
        }
        catch (JSONException e) {
            // A failed put is only printed; the computed results are still returned.
            e.printStackTrace();
        }
        return results;
    }

    public static boolean isDemoVendor(JSONObject object) {
        // Demo vendors are recognised only by their name.
        String name = object.optString("location_name");
        // Matches case-insensitively anywhere in the name, so "Downtown Demo Vendor" counts;
        // optString returns an empty string for a missing key, which gives false.
        return name != null && name.toLowerCase().contains("demo vendor");
    }

}
