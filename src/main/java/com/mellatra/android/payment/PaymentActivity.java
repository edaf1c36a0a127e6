/*
 * Hosts the billing-account list screen. It names and loads the "billing_accounts" spec, prepares
 * the intent before the base activity is created, and builds a SelectPaymentFragment with icons
 * and messages for the empty and error status views. The options menu carries the timeslot timer.
 * On destroy, the billing-account selection state that the payment binders and actions share is
 * reset.
 */
package com.mellatra.android.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.priviza.android.cell.CellListFragment;
import com.priviza.android.coreux.ListActivity;
import com.priviza.android.parse.Specs;
import com.priviza.extension.olo.basket.BasketBridge;
import com.mellatra.android.R;
import com.mellatra.android.timeslot.TimeslotManager;
import com.mellatra.android.util.LinkUtil;

public class PaymentActivity extends ListActivity {
    @Override
    public String getSpecName() {
        // Loads the spec from R.xml.payment under the same name that is returned, so lookups by
        // that name find it.
        Specs.loadIfNecessary(this, "billing_accounts", R.xml.payment);
        return "billing_accounts";
    }

    @Override
    public void onCreate(Bundle state) {
        Intent i = getIntent();
        // Copies data from the intent's URI into its extras and ensures a restaurant id, both
        // before super.onCreate, so the base activity's setup sees the updated intent.
        LinkUtil.augmentExtrasWithUri(i, i.getData());
        BasketBridge.ensurePaymentActivityHasRestaurantId(this);
        super.onCreate(state);
    }

    @Override
    public void onCreateListArguments(Bundle args) {
        args.putBoolean("com.priviza.bind_with_activity", true);
        args.putInt("status_view_error_drawable_top", R.drawable.ic_credit_card_24dp);
        args.putInt("status_view_empty_drawable_top", R.drawable.ic_credit_card_24dp);
        // Sizes are read as pixel offsets from dimension resources; the one icon size serves as
        // both minimum width and minimum height.
        int sizePx = getResources().getDimensionPixelOffset(R.dimen.status_view_icon_size);
        int paddingDimen = getResources().getDimensionPixelOffset(R.dimen.status_view_icon_padding);
        args.putInt("status_view_drawable_minimum_width", sizePx);
        args.putInt("status_view_drawable_minimum_height", sizePx);
        args.putInt("status_view_drawable_padding", paddingDimen);
        args.putInt("status_view_empty_message", R.string.no_billing_accounts);
        args.putInt("status_view_error_message", R.string.error_loading_billing_accounts);
        args.putBoolean("com.priviza.load_lists_into_clean_slate", false);
    }

    @Override
    public CellListFragment onCreateListFragment() {
        Bundle args = new Bundle();
        onCreateListArguments(args);
        Bundle loaderArgs = new Bundle();
        // Arguments from onCreateListArguments go in at creation; spec resource id 0 and the
        // "list" page name are then written into the fragment's own argument bundle.
        CellListFragment frag = CellListFragment.newInstance(SelectPaymentFragment.class, CellListFragment.HomogeneousAdapter.class, null, null, args);
        frag.getArguments().putInt("com.priviza.spec_res_id", 0);
        frag.getArguments().putString("com.priviza.page_name", "list");
        frag.getArguments().putBoolean("com.priviza.do_not_create_delegate", true);
        return frag;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu holding the timeslot timer be shown.
        TimeslotManager.createTimerInMenu(this, menu, getMenuInflater());
        return true;
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy and resets the selection state that PaymentCellBinder,
        // PaymentVisibilityBinder and SelectBillingAccountAction read through BillingAccountState.
        new BillingAccountState(this).reset();
        super.onDestroy();
    }

    @Override
    public void onListLoadFailed(Throwable t) {
        // The failure is forwarded only when getListFragment returns a fragment.
        CellListFragment frag = getListFragment();
        if (frag != null) {
            frag.onListLoadFailed(t);
        }
    }

    @Override
    public boolean shouldCreateDelegate() {
        return true;
    }
}
