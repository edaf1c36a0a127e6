/*
 * Shows a full-screen splash screen set up from this activity's manifest meta-data, then opens the
 * activity named under KEY_NEXT_ACTIVITY and finishes. onCreate reads the meta-data, may create
 * and start a PreLoader named under KEY_LOADER, sets the layout, and may bind a spec
 * asynchronously before calling onPostCreate. onPostCreate then either hands off to the PreLoader,
 * which later calls startDismissTimer, or posts the same delayed transition itself.
 */
package com.priviza.android.splash;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.parse.Specs;

public class SplashActivity extends AppCompatActivity {

    public static final String KEY_DURATION = "com.priviza.splash.duration";
    public static final String KEY_BEHAVIOR = "com.priviza.behavior";
    public static final String KEY_LOADER = "com.priviza.splash.loader";
    public static final String KEY_NEXT_ACTIVITY = "com.priviza.splash.next_activity";

    public PreLoader preLoader;
    /**
     * Starts as Bundle.EMPTY so isEmpty() works without a null check; a bundle set before onCreate
     * skips the manifest lookup.
     */
    public Bundle metaData = Bundle.EMPTY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // full-screen without a title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features have to be requested before any content is set, so this comes first.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        if (metaData.isEmpty()) {
            try {
                ComponentName name = getComponentName();
                // The meta-data is null when the manifest declares none, and the empty default is
                // kept in that case.
                Bundle candidate = getPackageManager().getActivityInfo(name,
                        PackageManager.GET_META_DATA).metaData;
                if (candidate != null) {
                    metaData = candidate;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (metaData.isEmpty()) {
        }

        String className = metaData.getString(KEY_LOADER);
        if (!TextUtils.isEmpty(className)) {
            // The loader is started before the layout and spec binding, so its work overlaps them.
            preLoader = (PreLoader) ViewGroupUtilsApi14.newInstance(className);
            preLoader.onAppLoadStarted(this);
        }

        setContentView(metaData.getInt("com.priviza.layout"));
        int res = metaData.getInt("com.priviza.spec_res_id");
        // A spec id of 0 means none is configured, and onPostCreate runs at once; otherwise it
        // runs only after the async binding calls back.
        if (res != 0) {
            Specs.asyncBindActivity(this, res, activity -> {
                onPostCreate(preLoader);
            });
        } else {
            onPostCreate(preLoader);
        }
    }

    public void onPostCreate(PreLoader preLoader) {
        if (preLoader != null) {
            preLoader.onAppLoadEnded(this, this::startDismissTimer);
        } else {
            // A missing KEY_DURATION reads as 0, so the switch is posted with no delay.
            long duration = metaData.getInt(KEY_DURATION);
            new Handler().postDelayed(() -> {
                try {
                    startActivity(new Intent(SplashActivity.this,
                            Class.forName(metaData.getString(KEY_NEXT_ACTIVITY))));
                    finish();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }, duration);
        }
    }

    /**
     * The PreLoader receives this as its callback. new Handler() binds to the calling thread's
     * looper, which is why onAppLoadEnded must be called on the UI thread.
     */
    public final void startDismissTimer() {
        long duration = metaData.getInt(KEY_DURATION);
        new Handler().postDelayed(() -> {
            try {
                startActivity(new Intent(SplashActivity.this,
                        Class.forName(metaData.getString(KEY_NEXT_ACTIVITY))));
                finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }, duration);
    }
}
