/*
 * Converts store identifiers from incoming links into ordering-service restaurant ids. Each
 * conversion first searches a bundled JSON asset, reloaded on every call. If that yields nothing
 * usable, it falls back to the network: a slug lookup against the ordering API, or a scrape of the
 * store's web page for a location_id value.
 */
package com.mellatra.android.location;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.priviza.android.assets.AssetsRequest;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.net.ok.OkRequestExecutor;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.auth.OloAuthRequestModifier;
import com.mellatra.android.timeslot.RequestBuilderProxy;

import java.util.HashMap;
import java.util.Map;

public final class LocationLookup
{
  public final String baseAuthority;

  public final String baseOloUrl;

  public final AssetsRequest assetsRequest = new AssetsRequest();

  public final RequestExecutor checkExecutor;

  public LocationLookup(Context context)
  {
    assetsRequest.initialize(context);
    checkExecutor = new OkRequestExecutor();
    checkExecutor.initialize(context);
    baseAuthority = context.getString(com.mellatra.android.R.string.shack_ordering_site);
    baseOloUrl = context.getString(com.mellatra.android.R.string.host_olo);
  }

  /**
   * Scans the response text instead of parsing it: for "location_id":"1234", start lands on the
   * opening quote and end on the next quote, so size is 5 and "1234" is returned. Values of nine
   * or more characters, or with no closing quote, give null.
   */
  private String deriveLocationId(DataAccessor accessor)
  {
    String result = null;

    String json = accessor.toString();
    String token = "\"location_id\"";
    int start = json.indexOf(token);
    if (start >= 0)
    {
      start += token.length();
      start = json.indexOf("\"", start);

      if (start >= 0)
      {
        int end = json.indexOf("\"", start + 1);
        // distance between the opening and closing quotes
        int size = end - start;

        if (size > 0 && size < 10)
          result = json.substring(start + 1, end);
      }
    }

    return result;
  }

  private RequestResult<DataAccessor> requestRawHtml(String store)
  {
    String target = Uri
      .parse("https://" + baseAuthority)
      .buildUpon()
      .appendPath("store")
      .appendEncodedPath(store + "/")
      .build().toString()
    ;
    return checkExecutor.doRequest
    (
      target, null, new HashMap<>(), new HashMap<>()
    );
  }

  private RequestResult<DataAccessor> requestRawJson(String slug)
  {
    Uri uri = Uri.parse(baseOloUrl);
    Map<String, String> queryParams = new HashMap<>();
    Map<String, String> headers = new HashMap<>();

    RequestBuilderProxy builder = new RequestBuilderProxy(headers, queryParams);
    // The auth modifier fills headers and queryParams through the proxy; those parameters are then
    // added to the URL and also passed along separately.
    new OloAuthRequestModifier().modify(builder, (Cursor) null);
    Uri.Builder target = uri
      .buildUpon()
      .appendPath("restaurants")
      .appendPath("byslug")
      .appendPath(slug)
    ;
    for (Map.Entry<String, String> param : queryParams.entrySet())
      target.appendQueryParameter(param.getKey(), param.getValue());
    return checkExecutor.doRequest(target.toString(), null, queryParams, headers);
  }

  /**
   * Slugs missing the fixed prefix get it added before both the asset search and the network
   * request, so both see the same key.
   */
  public String fromSlug(String slug)
  {
    String result = null;

    if (!slug.startsWith("shake-shack"))
      slug = "shake-shack-" + slug;
    RequestResult laf = AssetsRequest.loadFromAssets
    (
      assetsRequest.manager, "locations-used-by-web.json"
    );
    if (laf.hasSuccessResults())
    {
      DataAccessor match = ((DataAccessor) laf.result).getReader("results").find("slug", slug);

      if (match != null && match.size() > 0)
        result = match.getAsString("restaurant_id");
    }

    if (!StringUtil.isUsable(result))
    {
      Logger.getGlobal().log("Slow path....");
      RequestResult<DataAccessor> rr = requestRawJson(slug);
      if (rr.hasSuccessResults())
      {
        String id = rr.result.getAsString("id");
        if (StringUtil.isUsable(id)) result = id;
      }
    }

    return result;
  }

  /**
   * Matches the asset's "id" field and returns that entry's restaurant_id; the slow path scrapes
   * the store's web page instead.
   */
  public String toOloId(String store)
  {
    String result = null;

    RequestResult laf = AssetsRequest.loadFromAssets
    (
      assetsRequest.manager, "locations-used-by-web.json"
    );
    if (laf.hasSuccessResults())
    {
      DataAccessor match = ((DataAccessor) laf.result).getReader("results").find("id", store);

      if (match != null && match.size() > 0)
        result = match.getAsString("restaurant_id");
    }

    if (!StringUtil.isUsable(result))
    {
      Logger.getGlobal().log("Slow path....");
      RequestResult<DataAccessor> rr = requestRawHtml(store);
      if (rr.hasSuccessResults())
      {
        String id = deriveLocationId(rr.result);
        if (StringUtil.isUsable(id)) result = id;
      }
    }

    return result;
  }
}
