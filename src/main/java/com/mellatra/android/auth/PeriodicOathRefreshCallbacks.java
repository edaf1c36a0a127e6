/*
 * Lifecycle callbacks that, when the main or restaurant-menu activity starts, force the OAuth
 * token to expire and re-query the ssma and olo profile endpoints. Refreshes are throttled by a
 * static lastCheck stamp shared by all instances, and they need a usable access token. They also
 * stop while the static active flag is false, which OloAccountService clears after a
 * provider-token sign-in.
 */
package com.mellatra.android.auth;

import android.app.Activity;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.auth.OAuth2Token;
import com.priviza.android.content.AsyncOperation;
import com.priviza.android.content.AsyncQuery;
import com.priviza.android.cursor.BasicReader;
import com.priviza.android.lifecycle.MultiActivityLifecycleCallbacks;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.MainActivity;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * When a tracked activity starts, expires the OAuth token and reloads the profiles,
 * at most once per interval and only while an access token is present.
 */
public final class PeriodicOathRefreshCallbacks extends MultiActivityLifecycleCallbacks {

    /**
     * The time interval between checks, in milliseconds.
     */
    public static final long INTERVAL = 10_000L;
    /**
     * -1 means no refresh has happened yet; with a current clock the interval check passes on the
     * first start.
     */
    public static final AtomicLong lastCheck = new AtomicLong(-1L);
    public static final AtomicBoolean active = new AtomicBoolean(true);
    public final OAuth2Token oAuth2Token;

    public PeriodicOathRefreshCallbacks(OAuth2Token oAuth2Token) {
        // Only these two activities trigger onMyActivityStarted; the menu activity's class is
        // looked up by name.
        super(MainActivity.class, ViewGroupUtilsApi14.getClassForName("com.priviza.extension.olo.client.RestaurantMenuActivity"));
        this.oAuth2Token = oAuth2Token;
    }

    /**
     * Re-enables refreshing after {@link #deactivate()}.
     */
    public static void activate() {
        active.set(true);
    }

    /**
     * Disables refreshing until {@link #activate()} is called.
     */
    public static void deactivate() {
        active.set(false);
    }

    private void execRefresh(Activity activity) {
        oAuth2Token.forciblyExpire();
        final AsyncQuery<BasicReader> qSsma = new AsyncQuery<>(activity, "authentication/profile/ssma");
        final AsyncQuery<BasicReader> qOlo = new AsyncQuery<>(activity, "authentication/profile/olo");
        // The olo profile is queried now and again once the ssma query returns, so it also reloads
        // after the ssma profile; the ssma result cursor is closed at once and not read.
        qSsma.query(new AsyncOperation.ResultListener<BasicReader>() {
            @Override
            public void onResult(BasicReader result) {
                result.toCursor().close();
                qOlo.query(null);
            }
        });
        qOlo.query(null);
    }

    private boolean shouldRefresh(long currentTimeMillis, long previousStamp) {
        // compareAndSet runs last, so the stamp moves only when the other checks pass, and when
        // two starts race with the same earlier stamp only one of them refreshes. Example: with
        // lastCheck at 100000, a start at 105000 gives 5000, which is not over 10000, so nothing
        // happens; a start at 111000 passes and sets lastCheck to 111000. Math.abs lets a backward
        // clock jump of more than 10 s trigger a refresh too.
        return Math.abs(currentTimeMillis - previousStamp) > INTERVAL && StringUtil.isUsable(oAuth2Token.getAccessToken()) && active.get() && lastCheck.compareAndSet(previousStamp, currentTimeMillis);
    }

    @Override
    public void onMyActivityStarted(Activity activity) {
        if (shouldRefresh(System.currentTimeMillis(), lastCheck.get())) {
            this.execRefresh(activity);
        }
    }
}
