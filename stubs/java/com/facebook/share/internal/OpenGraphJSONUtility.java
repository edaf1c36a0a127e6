// Stand-in for the Facebook SDK's OpenGraphJSONUtility (com.facebook.share.internal), absent from
// every facebook-android-sdk the registry serves: holds the hook that turns a shared photo into JSON.
package com.facebook.share.internal;

import com.facebook.share.model.SharePhoto;

import org.json.JSONObject;

public final class OpenGraphJSONUtility {

    /** Turns a photo of an Open Graph object into its JSON form. */
    public interface PhotoJSONProcessor {
        JSONObject toJSONObject(SharePhoto photo);
    }

    private OpenGraphJSONUtility() {
    }
}
