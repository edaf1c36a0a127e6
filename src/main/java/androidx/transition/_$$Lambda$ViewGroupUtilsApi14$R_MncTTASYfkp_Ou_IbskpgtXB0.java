package androidx.transition;

import android.os.Bundle;

import com.priviza.android.util.BundleUpdate;

/**
 * Applies an update to the "published_fields" bundle inside the bundle it is given, making that
 * bundle first when it is missing.
 */
public final class _$$Lambda$ViewGroupUtilsApi14$R_MncTTASYfkp_Ou_IbskpgtXB0 implements BundleUpdate {
    public final BundleUpdate update;

    public _$$Lambda$ViewGroupUtilsApi14$R_MncTTASYfkp_Ou_IbskpgtXB0(BundleUpdate update) {
        this.update = update;
    }

    @Override
    public void apply(Bundle bundle) {
        ViewGroupUtilsApi14._lambda$ensurePublishedFields$0(bundle);
        update.apply(bundle.getBundle("published_fields"));
    }
}
