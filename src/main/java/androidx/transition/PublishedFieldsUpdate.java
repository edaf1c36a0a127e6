package androidx.transition;

import android.os.Bundle;

import com.priviza.android.util.BundleUpdate;
import com.priviza.android.util.PublishFieldUtil;

/**
 * Applies an update to the "published_fields" bundle inside the bundle it is given, making that
 * bundle first when it is missing.
 */
public final class PublishedFieldsUpdate implements BundleUpdate {
    public final BundleUpdate update;

    public PublishedFieldsUpdate(BundleUpdate update) {
        this.update = update;
    }

    @Override
    public void apply(Bundle bundle) {
        ViewGroupUtilsApi14.ensurePublishedFields(bundle);
        update.apply(bundle.getBundle(PublishFieldUtil.PUBLISHED_FIELDS));
    }
}
