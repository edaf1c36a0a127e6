/*
 * List delegate that searches by adding the query text to the load Uri as the q parameter, and
 * loads nothing until a non-empty query is set.
 */
package com.priviza.android.content;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class SearchDelegate extends ListDelegate
{
    private static final String EXTRA_QUERY_STRING="q";

    /**
     * Set by the owner before loadContent, as with SuggestionsSearchDelegate.
     */
    public String      query;

    protected SearchDelegate()
    {
        super(null);
    }

    @Override
    public void loadContent()
    {
        // A null or empty query skips the load entirely.
        if(!TextUtils.isEmpty(query))
            super.loadContent();
    }

    @Override
    public Uri getAdjustedUri(Bundle args)
    {
        return(super.getAdjustedUri(args).buildUpon()
            .appendQueryParameter(EXTRA_QUERY_STRING,query)
            .build());
    }
}
