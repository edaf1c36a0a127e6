package com.priviza.android.auth;

import com.priviza.android.data.RequestModifier;

/**
 * The request modifier of a spec's auth element: it takes the element's params and url.
 */
public interface Authorization extends RequestModifier {
    void addParameter(String key, String value);

    void setUrl(String url);
}
