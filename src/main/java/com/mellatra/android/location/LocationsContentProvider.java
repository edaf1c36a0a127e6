/*
 * Locations content provider that rewrites one kind of request path before delegating to
 * DataContentProvider, and names its spec resource.
 */
package com.mellatra.android.location;

import android.net.Uri;

import com.priviza.android.content.DataContentProvider;
import com.priviza.android.data.RequestBuilder;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestResult;

public class LocationsContentProvider extends DataContentProvider {

    @Override
    public RequestResult<DataAccessor> doRequest(RequestBuilder builder, Uri specUri) {

        String path = specUri.getPath();
        // For paths ending in "/all" only, "/nearby" in the builder's path becomes "/regions"; all
        // other paths are sent as built.
        if (path != null && path.endsWith("/all"))
            builder.replaceInPath("/nearby", "/regions");

        return super.doRequest(builder, specUri);
    }

    @Override
    public int getSpecResourceId() {
        // R here is this package's own R class, not com.mellatra.android.R.
        return R.xml.locations;
    }
}
