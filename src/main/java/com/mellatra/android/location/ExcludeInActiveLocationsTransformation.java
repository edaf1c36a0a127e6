/*
 * Filters each response item's "locations" list, dropping entries whose location_name matches one
 * fixed excluded name and writing the filtered list back under the same key.
 */
package com.mellatra.android.location;

import android.content.Context;
import android.net.Uri;

import com.priviza.android.data.ResponseTransformer;
import com.priviza.android.net.DataAccessor;

public class ExcludeInActiveLocationsTransformation implements ResponseTransformer
{
  public static boolean isForbiddenName(String name)
  { return name.equals("SSAloha151"); }

  @Override
  public DataAccessor transformObject(Context context, Uri uri, DataAccessor accessor)
  {
    accessor.forEachItem(item ->
    {
      item.put("locations", item.getReader("locations").collect(location ->
      {
        // Entries with no location_name are kept; only a present, matching name removes an entry.
        boolean pass = !location.containsKey("location_name");
        if (!pass) pass = !isForbiddenName(location.getAsString("location_name"));
        return pass;
      }));
      return false;
    });

    return accessor;
  }
}
