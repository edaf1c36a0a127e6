// Stand-in for the Facebook SDK's Open Graph value container (com.facebook.share.model), absent from
// every facebook-android-sdk the registry serves: the key/value bundle behind an Open Graph object.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareOpenGraphValueContainer {

    /** The values by key. */
    public final Bundle bundle;

    protected ShareOpenGraphValueContainer(Bundle bundle) {
        this.bundle = bundle != null ? new Bundle(bundle) : new Bundle();
    }
}
