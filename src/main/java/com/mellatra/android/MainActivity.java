/*
 * Home screen that, outside instant apps, checks a remote JSON for a forced update, and on each
 * resume shows or hides the basket button. onResume queries the basket status for the current
 * vendor. UpdateFabFromResultListener then places and badges the button, wires its click through
 * attachOnClickToFab and starts updateBadgeDynamically for the item count. The badge query reads
 * the current intent, which onNewIntent keeps fresh.
 */
package com.mellatra.android;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.priviza.android.content.AsyncOperation;
import com.priviza.android.content.AsyncQuery;
import com.priviza.android.content.DataContentProvider;
import com.priviza.android.cursor.BasicReader;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONBuilder;
import com.priviza.android.parse.Specs;
import com.priviza.android.util.PublishFieldUtil;
import com.priviza.android.version.Version;
import com.priviza.android.version.VersionControl;
import com.priviza.android.version.VersionControlListener;
import com.priviza.android.widget.BadgedDrawable;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.basket.QuantityReader;
import com.priviza.extension.olo.client.BasketActivity;
import com.priviza.extension.olo.client.BasketQuantityAware;
import com.priviza.extension.olo.client.QuantityReaderResultListener;
import com.priviza.extension.olo.providers.BasketContentProvider;
import com.google.android.instantapps.InstantApps;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jakewharton.threetenabp.AndroidThreeTen;

public class MainActivity extends AppCompatActivity implements BasketQuantityAware {

    public static final String TAG = MainActivity.class.getSimpleName();
    public static final String FORCE_UPDATE_URL = "https://shake.sh/force-update.json";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Initialize java.time library
        AndroidThreeTen.init(this);
        // Runs before super.onCreate so java.time is usable by anything created there, such as
        // restored fragments.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        if (!InstantApps.isInstantApp(this)) {
            VersionControl vc = new VersionControl();
            // Maps the fetched tree's Android object to the flat keys VersionControl reads;
            // update_required is true only when the value equals 1.
            vc.transformer = (ctx, uri, tree) -> {
                DataAccessor android = tree.getReader("Android");
                JSONBuilder builtJson = new JSONBuilder();
                builtJson.put("update_required", android.getAsInteger("update_required") == 1);
                int versionCode = android.getAsInteger("version", 0);
                // Falls back to version_code when version is absent or not positive, e.g. version
                // 0 and version_code 57 yield 57.
                if (versionCode <= 0) {
                    versionCode = android.getAsInteger("version_code");
                }
                builtJson.put("version_code", versionCode);
                builtJson.put("body", android.getAsString("display_message"));
                builtJson.put("store_link", android.getAsString("app_store_link"));
                builtJson.put("confirm_button", "Guess I'll do that");
                builtJson.put("cancel_button", getString(R.string.never_mind));
                return builtJson.accessor();
            };
            VersionControl.sCheckedThisSession = false;
            vc.checkVersion(this, FORCE_UPDATE_URL, R.style.Timeslot_Dialog_Mini, new VersionControlListener() {
                @Override
                public void onVersionStatusReceived(int status) {
                    Log.d(TAG, "i");
                }

                @Override
                public void onVersionDialogDismiss(Version version) {
                    // Dismissing the dialog ends the process when an update is required, so the
                    // outdated app cannot keep running.
                    if (version.update_required) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps the stored intent current so updateBadgeDynamically reads the newest launch's
        // extras.
        setIntent(intent);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Initialized on every resume, before its vendor id and basket state are read.
        final BasketManager bm = BasketManager.getInstance();
        bm.initialize(this);

        Uri basketUri = DataContentProvider.fromName(this, BasketContentProvider.class);

        final String vendorId = bm.getVendorId();

        // An existing order hides the button up front; the listener may later show or hide it by
        // its own checks.
        if(bm.getCurrentBasketState().hasOrder()) {
            FloatingActionButton fab = findViewById(R.id.fab);
            fab.hide();
        }

        // Without a vendor there is no basket to observe, so the button stays hidden and no query
        // runs.
        if (!TextUtils.isEmpty(vendorId)) {
            // Only the observed URI carries the vendor and status fragment; the listener gets the
            // plain basket URI that the badge query and basket screen build on.
            Uri observedBasketUri = basketUri.buildUpon()
                    .appendQueryParameter("restaurant_id", bm.getVendorId())
                    .fragment("status")
                    .build();

            new AsyncQuery<>(
                    this,
                    observedBasketUri,
                    true
            ).query(new UpdateFabFromResultListener(bm, basketUri));
        } else {
            FloatingActionButton fab = findViewById(R.id.fab);
            fab.hide();
        }
    }

    /**
     * Queries the quantity page of the basket URI with the intent's published fields, or all its
     * extras when there are none. It hands the reader to QuantityReaderResultListener, which
     * updates the button and badge.
     */
    public void updateBadgeDynamically(@NonNull final FloatingActionButton fab, @NonNull BadgedDrawable badgedDrawable, @NonNull Uri baseBasketUri) {

        AsyncQuery<BasicReader> query = new AsyncQuery<>(this, baseBasketUri, new QuantityReader());
        query.setPage("quantity");

        Intent intent = getIntent();
        Bundle fields = intent.getBundleExtra(PublishFieldUtil.PUBLISHED_FIELDS);
        if (fields == null) {
            fields = intent.getExtras();
        }
        if (fields != null) {
            query.appendQueryParameters(fields);
        }

        // A restaurant_id already supplied by the intent fields wins; the vendor id is only a
        // fallback.
        if (query.getUri().getQueryParameter("restaurant_id") == null) {
            query.appendQueryParameter("restaurant_id", BasketManager.getInstance().getVendorId());
        }
        query.query(new QuantityReaderResultListener(fab, badgedDrawable, R.plurals.desc_go_to_basket_announcement_home_screen));
    }


    /**
     * Handles the status query from onResume. It shows the button only for a basket with products
     * and no order status, and rebinds the home fragment if the order status flipped while the
     * query was pending.
     */
    public class UpdateFabFromResultListener implements AsyncOperation.ResultListener<BasicReader> {
        public final BasketManager basketManager;
        public final boolean hadOrderStatus;
        public final Uri baseBasketUri;

        public UpdateFabFromResultListener(BasketManager basketManager, Uri baseBasketUri) {
            this.basketManager = basketManager;
            this.baseBasketUri = baseBasketUri;
            // Captured when the query starts, so onResult can tell whether the order status
            // changed in between.
            hadOrderStatus = basketManager.hasOrderStatus();
        }

        @Override
        public void onResult(BasicReader result) {
            if (result != null) {
                FloatingActionButton fab = findViewById(R.id.fab);
                BadgedDrawable icon;

                if (fab != null) {
                    ViewGroup vg = (ViewGroup) fab.getParent();
                    if (vg != null) {
                        // Lets the badge draw past the button's bounds without being clipped.
                        vg.setClipChildren(false);
                    }
                }

                if (fab != null) {
                    if (basketManager.hasAtLeastOneProductInBasket() && !basketManager.hasOrderStatus()) {
                        // The tag limits repositioning to once per button. The button goes
                        // bottom-right of the promotions container, inset by the margin: width
                        // 1080, button 168 and margin 48 give x = 864.
                        if (fab.getTag(R.id.fab_adjusted) == null) {
                            int margin = getResources().getDimensionPixelSize(R.dimen.fab_margin);
                            View anchor = findViewById(R.id.promotions_container);
                            fab.setX(anchor.getWidth() - fab.getWidth() - margin);
                            fab.setY(anchor.getHeight() - fab.getHeight() - margin);
                            fab.setTag(R.id.fab_adjusted, true);
                        }
                        fab.show();
                    } else {
                        fab.hide();
                    }

                    Drawable d = fab.getDrawable();
                    // Reuses an existing badged icon so repeated results do not wrap the drawable
                    // again.
                    if (d instanceof BadgedDrawable) {
                        icon = (BadgedDrawable) d;
                    } else {
                        icon = new BadgedDrawable(d, getResources());
                        icon.setTextSizeRes(R.dimen.fab_badge_text_size);
                        Typeface bold = ResourcesCompat.getFont(MainActivity.this, R.font.futurastd_bold);
                        icon.badgeTextPaint.setTypeface(bold);
                        fab.setImageDrawable(icon);
                    }

                    // Every non-null result re-attaches the click handler and starts a fresh
                    // quantity query.
                    attachOnClickToFab(fab, baseBasketUri);
                    updateBadgeDynamically(fab, icon, baseBasketUri);
                }


                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment f = fragmentManager.findFragmentById(R.id.fragment_container);
                // The rebind passes along the arguments the fragment was created with.
                if (f != null && hadOrderStatus != basketManager.hasOrderStatus()) {
                    // rebind the home screen when the order status has changed
                    View v = f.getView();
                    if (v != null) {
                        Bundle args = f.getArguments();
                        Specs.bindIfPossible(MainActivity.this, v, args, R.xml.home, "home", "list", true);
                    }
                }
                // The listener closes the result's cursor itself; a null result leaves nothing to
                // close.
                result.toCursor().close();
            }
        }
    }

    /**
     * restaurant_id is read at tap time, so it reflects the vendor current then, not when the
     * handler was attached.
     */
    public void attachOnClickToFab(@NonNull FloatingActionButton fab, @NonNull Uri baseBasketUri) {
        fab.setOnClickListener((v) -> {

            Bundle fields = PublishFieldUtil.getBundle(MainActivity.this);
            fields.putInt("status_view_error_drawable_top", R.drawable.icn_bag);
            fields.putInt("status_view_empty_drawable_right", R.drawable.icn_bag);
            fields.putString("restaurant_id", BasketManager.getInstance().getVendorId());
            Intent goToBasket = new Intent(v.getContext(), BasketActivity.class);
            goToBasket.putExtra(PublishFieldUtil.PUBLISHED_FIELDS, fields);
            // getExtras returns a copy, so these edits reach the intent only through putExtras
            // below. The fields end up both nested under PUBLISHED_FIELDS and flattened as
            // top-level extras.
            Bundle basketActivityExtras = goToBasket.getExtras();
            basketActivityExtras.putAll(fields);
            basketActivityExtras.putString("com.priviza.spec_name", "basket_item");
            basketActivityExtras.putParcelable("com.priviza.uri", baseBasketUri);
            basketActivityExtras.putInt("com.priviza.spec_res_id", R.xml.olo_basket);
            goToBasket.putExtras(basketActivityExtras);
            v.getContext().startActivity(goToBasket);
        });
    }
}
