/*
 * Screen shown after an order is placed. On creation it checks the order status and leaves for the
 * home screen when no order id comes back. On first use on a device it runs a tracking page in a
 * WebView. Its list fragment expands the order's products, binds the confirmation page layout, and
 * shows an info dialog once per order and a rating dialog at most once. Both once-only rules are
 * kept as flags in the "confirmation" shared preferences.
 */
package com.mellatra.android.basket;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.EventImpl;
import com.priviza.android.auth.AuthenticationAwareStorage;
import com.priviza.android.cell.CellListFragment;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.coreux.ListActivity;
import com.priviza.android.dialog.DialogFactory;
import com.priviza.android.model.Page;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.ExpandableCursor;
import com.priviza.android.parse.Specs;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.basket.BasketManager;
import com.google.android.instantapps.InstantApps;
import com.mellatra.android.R;
import com.mellatra.android.util.LinkUtil;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConfirmationActivity
        extends ListActivity
{
    /**
     * Set once the rating dialog has been shown, so showReviewDialog does not show it again.
     */
    public static final String HAS_RATED_APP_BEFORE = "has_rated_app_before";
    /**
     * True once the info dialog has been shown for the order id stored in the same preferences.
     */
    public static final String HAS_SHOWN_INFO_DIALOG = "show_info_dialog";
    public static final int INSTALL_FULL_APP_REQUEST_CODE = 209;
    public static final String TRACKER = "tracker";

    public static SharedPreferences getConfirmationPreferences(Context context)
    {
        return context.getSharedPreferences("confirmation", MODE_PRIVATE);
    }

    /* Reads the stored tracker flag from the "basket" section of the authentication store. */
    private boolean isTracked(Context context)
    {
        // The key "basket_tracker" is built from the same section and TRACKER constant that
        // setTracker passes to AuthenticationAwareStorage.
        ResolverProxy content = ViewGroupUtilsApi14.create(context);
        Uri contentUri = content.makeUri("authentication/store");
        String section = "basket";
        String key = section + "_" + TRACKER;
        contentUri =
                contentUri.buildUpon().appendQueryParameter("key", key).build();
        String tracker = null;
        Cursor cursor = content.query(contentUri);
        // With no row, tracker stays null, which counts as not tracked.
        if (cursor.moveToFirst())
            tracker = cursor.getString(cursor.getColumnIndex("value"));
        cursor.close();
        // Any stored value above zero counts as tracked, and setTracker writes 1; a stored value
        // that is not a number makes parseLong throw.
        long value = tracker != null ? Long.parseLong(tracker) : 0;
        return value > 0;
    }

    private boolean clearRatingAndRecreate(MenuItem item)
    {
        getConfirmationPreferences(this).edit()
                        .putBoolean(HAS_RATED_APP_BEFORE, false).apply();
        Handler handler = new Handler(getMainLooper());
        handler.post(this::recreate);
        return true;
    }

    /* The Confirmation page, will track this device */
    private void setTracker(Context context)
    {
        AuthenticationAwareStorage authenticationAwareStorage =
                new AuthenticationAwareStorage(context, "basket");
        authenticationAwareStorage.putLong(TRACKER, 1);
    }

    /* Using Webview to implement Tracker */
    private void tracker()
    {
        final WebView webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/ss_tracker.html");
        // The device is marked as tracked only after the page finishes and track() is called, so
        // leaving the screen before then makes tracking run again on the next visit.
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                webView.loadUrl("javascript:track()");
                setTracker(getApplicationContext());
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Back goes to the home screen and finishes, instead of returning to the basket screens
        // behind this one.
        LinkUtil.launchHomeScreen(this);
        finish();
    }

    @Override
    public CellListFragment onCreateListFragment()
    {
        Bundle arguments = new Bundle();

        CellListFragment fragment = CellListFragment.newInstance(
                        ConfirmationFragment.class, CellListFragment.HomogeneousAdapter.class, null,
                        null, arguments);

        // These extra arguments are added to the bundle the fragment already holds, after
        // newInstance has built it.
        fragment.getArguments().putInt("com.priviza.spec_res_id", 0);
        fragment.getArguments().putString("com.priviza.page_name", "list");
        fragment.getArguments().putBoolean("com.priviza.do_not_create_delegate", false);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // If the status lookup returns no order id, the screen closes the same way as a back
        // press.
        LinkUtil.checkStatusDuringCreation(this, map -> {
            boolean noOrder = TextUtils.isEmpty(map.get("order_id"));

            // Only the order id is needed, so the map's cursor is closed straight away.
            map.toCursor().close();

            if (noOrder)
                onBackPressed();
        });

        // The tracking page loads only while isTracked is false, so each device runs it once
        // unless the stored flag is lost.
        if (!isTracked(getApplication()))
            tracker();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        return true;
    }

    public static class ConfirmationFragment
            extends CellListFragment
    {
        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            Context context = requireContext();
            SharedPreferences preferences = getConfirmationPreferences(context);
            // Without a current order there is no id to compare, so no info dialog is shown.
            DataAccessor orderCursor = BasketManager.getInstance().getCurrentBasketState().order;

            if (preferences == null || orderCursor == null)
                return;

            // showInfoDialog holds whether the dialog has already been shown, not whether it
            // should be.
            boolean showInfoDialog = preferences.getBoolean(HAS_SHOWN_INFO_DIALOG, false);
            String currentOrderId = preferences.getString("order_id", "");

            // A missing or different stored order id means a new order, so the info dialog is shown
            // again.
            if (!StringUtil.isUsable(currentOrderId) ||
                    !currentOrderId.equals(orderCursor.getAsString("id")))
            {
                // Example: stored id "A" and current id "B": "B" is saved, the flag is treated as
                // false, and the dialog below is shown once. The next creation with "B" finds the
                // flag true and shows nothing.
                preferences.edit().putString("order_id",
                        orderCursor.getAsString("id")).apply();
                showInfoDialog = false;
            }

            if (!showInfoDialog)
            {
                // The flag is written before the dialog is shown, so a recreated fragment for the
                // same order skips it.
                preferences.edit().putBoolean(HAS_SHOWN_INFO_DIALOG, true).apply();
                DialogFactory.show(getContext(), ConfirmationFragment.class.getName());
            }
        }

        @Override
        public int getLayoutResId()
        {
            return R.layout.content_confirmation;
        }

        @Override
        public void onListLoaded(Cursor listCursor, Map<String, Object> result)
        {
            // When expansion by id and products succeeds, the expanded cursor replaces the loaded
            // one, and the original is closed because only the replacement is used from here on.
            Cursor cursor = ExpandableCursor.createIfPossible(listCursor, "id",
                            "products");

            if (cursor != null)
            {
                if (listCursor != null)
                    listCursor.close();

                listCursor = cursor;
            }

            super.onListLoaded(listCursor, result);

            View view = getView();
            if (view == null || listCursor == null)
                return;

            FragmentActivity activity = getActivity();
            if (activity == null)
                return;

            // The layout binding and the review dialog need both the "confirmation" list page spec
            // and at least one row; a first row is what gets bound.
            Page page = Specs.getPage("list", "confirmation");
            if (page != null)
            {
                if (listCursor.moveToFirst())
                {
                    page.getLayout().bind(activity, listCursor);
                    showReviewDialog(view, activity);
                }
            }
        }

        public void showReviewDialog(View view, Activity activity)
        {
            // The holder stays false when the install prompt throws, so the rating dialog can
            // still follow.
            AtomicBoolean hasAttemptedToInstallOrNotInstallFull = new AtomicBoolean();
            try
            {
                hasAttemptedToInstallOrNotInstallFull.set(
                                InstantApps.showInstallPrompt(activity, LinkUtil.getHomeIntent(activity),
                                        INSTALL_FULL_APP_REQUEST_CODE, null));
            }
            catch (ActivityNotFoundException ex)
            {
                // The install prompt can't be shown; go on with the rating dialog.
            }

            SharedPreferences preferences = getConfirmationPreferences(activity);
            // If the install prompt was shown, the rating dialog is skipped this time and
            // HAS_RATED_APP_BEFORE stays unset, so a later confirmation can still offer it.
            if (hasAttemptedToInstallOrNotInstallFull.get() || preferences == null ||
                            preferences.getBoolean(HAS_RATED_APP_BEFORE, false))
                return;

            Bundle bundle = new Bundle();
            bundle.putInt("title", R.string.rate_app_title);
            bundle.putInt("message", R.string.rate_app_message);

            RateAppDialogAction rateAction = new RateAppDialogAction();
            rateAction.setCustomView(R.layout.dialog_rate_app);

            // onCreate must receive the title and message bundle before onAction shows the dialog
            // for this view.
            rateAction.onCreate(bundle);
            rateAction.onAction(new EventImpl(view));

            // Written after the dialog is shown, which limits the rating prompt to one showing.
            preferences.edit().putBoolean(HAS_RATED_APP_BEFORE, true).apply();

        }
    }
}
