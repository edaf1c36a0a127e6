/*
 * List delegate for search suggestions: it loads from the given Uri with a suggestions segment
 * appended, adds the query as q and reports type search.
 */
package com.priviza.android.content;

import android.net.Uri;
import android.os.Bundle;

public class SuggestionsSearchDelegate extends ListDelegate
{
    private static final String EXTRA_QUERY_STRING="q";

    /**
     * Starts empty, so a load before the query is set sends q with an empty value.
     */
    public String      query="";

    public SuggestionsSearchDelegate(Uri uri)
    {
        super(uri.buildUpon().appendPath("suggestions").build());
    }

    @Override
    public Uri getAdjustedUri(Bundle args)
    {
        return(super.getAdjustedUri(args).buildUpon()
            .appendQueryParameter(EXTRA_QUERY_STRING,query)
            .build());
    }

    @Override
    public String getType()
    {
        return("search");
    }
}
