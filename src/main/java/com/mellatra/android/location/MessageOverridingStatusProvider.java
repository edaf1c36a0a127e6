/*
 * Status provider whose host-not-found message is always error_limited_network_access; all other
 * messages come from BundleStatusProvider.
 */
package com.mellatra.android.location;

import android.content.Context;
import android.os.Bundle;

import com.priviza.android.view.StatusView;

import java.net.UnknownHostException;

public class MessageOverridingStatusProvider extends StatusView.BundleStatusProvider {

    public MessageOverridingStatusProvider(Bundle args) {
        super(args);
    }

    @Override
    public CharSequence getHostNotFoundMessage(Context context, UnknownHostException host) {
        // The UnknownHostException is not read, so the text is the same for any host.
        return context.getText(com.mellatra.android.R.string.error_limited_network_access);
    }
}
