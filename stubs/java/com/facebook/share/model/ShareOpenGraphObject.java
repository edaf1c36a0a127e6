// Stand-in for the Facebook SDK's ShareOpenGraphObject (com.facebook.share.model), absent from every
// facebook-android-sdk the registry serves: an Open Graph object made of its key/value bundle.
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareOpenGraphObject extends ShareOpenGraphValueContainer {

    public ShareOpenGraphObject(Bundle bundle) {
        super(bundle);
    }
}
