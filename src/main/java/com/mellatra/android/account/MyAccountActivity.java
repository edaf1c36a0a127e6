/*
 * Account screen that lists the "account" spec in a CellListFragment of AccountFragment cells. It
 * supplies status-view icons and messages for the empty and error states, and an overflow menu for
 * sign-out and basket actions. Menu opens and sign-out are logged through AnalyticsLogger. Each
 * start refreshes the account-id override map through a task from AsyncTaskFactory.
 */
package com.mellatra.android.account;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.cell.CellListFragment;
import com.priviza.android.content.AsyncTaskFactory;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.coreux.ListActivity;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.parse.Specs;
import com.mellatra.android.auth.R;
import com.mellatra.android.location.MessageOverridingStatusProvider;

public class MyAccountActivity extends ListActivity {

	@Override public String getSpecName() {
		// Loads the spec before returning its name, so whoever uses the name finds the spec
		// already loaded.
		Specs.loadIfNecessary(this, "account", R.xml.account);
		return "account";
	}

	@Override public int getLayoutId() {
		return R.layout.activity_my_account;
	}
	
	@Override public void onCreateListArguments(Bundle listArguments) {
		listArguments.putSerializable("status_view_provider_class", MessageOverridingStatusProvider.class);
		listArguments.putInt("status_view_error_message", com.mellatra.android.R.string.error_loading_account);

		int iconSize = getResources().getDimensionPixelOffset(com.mellatra.android.R.dimen.status_view_icon_size);
		int iconPadding = getResources().getDimensionPixelOffset(com.mellatra.android.R.dimen.status_view_icon_padding);
		// Width and height share one dimension, giving icons a square minimum size; the empty and
		// error states use the same drawable.
		listArguments.putInt("status_view_drawable_minimum_width", iconSize);
		listArguments.putInt("status_view_drawable_minimum_height", iconSize);
		listArguments.putInt("status_view_drawable_padding", iconPadding);

		listArguments.putInt("status_view_empty_drawable_top", com.mellatra.android.R.drawable.icn_my_account);
		listArguments.putInt("status_view_error_drawable_top", com.mellatra.android.R.drawable.icn_my_account);
		listArguments.putBoolean("com.priviza.load_lists_into_clean_slate", false);
	}

	@Override public CellListFragment onCreateListFragment() {
		Bundle listArgs = new Bundle();
		CellListFragment listFragment = CellListFragment.newInstance(AccountFragment.class, CellListFragment.HomogeneousAdapter.class, null, null, listArgs);
		// The listArgs bundle passed to newInstance is empty; these keys are added to the
		// fragment's arguments afterwards, selecting spec resource id 0 and the page named "list".
		listFragment.getArguments().putInt("com.priviza.spec_res_id", 0);
		listFragment.getArguments().putString("com.priviza.page_name", "list");
		listFragment.getArguments().putBoolean("com.priviza.do_not_create_delegate", false);
		return listFragment;
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(com.mellatra.android.R.menu.my_account, menu);
		return true;
	}

	@Override public boolean onMenuOpened(int featureId, Menu menu) {
		// The overflow event is logged only when the menu argument is not null.
		if (menu != null) {
			AnalyticsLogger.instance.logEvent("my_account_overflow_menu", new JSONDataAccessor());
		}

		return super.onMenuOpened(featureId, menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		int itemId = item.getItemId();
		if (itemId == com.mellatra.android.R.id.menu_sign_out) {
			AnalyticsLogger.instance.logEvent("sign_out", new JSONDataAccessor());
			// Logs the sign-out first, then starts DeletionAsyncTask with this activity.
			DeletionAsyncTask task = new DeletionAsyncTask(this);
			task.execute();
			handled = true;
		} else if (itemId == com.mellatra.android.R.id.menu_clear_basket) {
			ResolverProxy resolverProxy = ViewGroupUtilsApi14.create(this);
			resolverProxy.delete("basket");
			handled = true;
		} else if (itemId == com.mellatra.android.R.id.menu_show_basket) {
			handled = true;
		}
		// Unrecognised items return false without consulting the superclass.
		return(handled);
	}

	@Override public void onStart() {
		super.onStart();

		// Runs on every start, not only the first, so the map is initialised again whenever the
		// activity becomes visible.
		AsyncTaskFactory.newTask(() -> AccountIdOverrideUtil.initializeMap(MyAccountActivity.this)).execute();
	}
}
