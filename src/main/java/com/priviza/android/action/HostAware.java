package com.priviza.android.action;

import com.priviza.android.data.RequestModifier;

import java.util.List;

/**
 * Told of the host its requests go to and the request modifiers of its page.
 */
public interface HostAware {
    void setHost(String host, List<RequestModifier> modifiers);
}
