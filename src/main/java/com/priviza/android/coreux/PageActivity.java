/*
 * Shows one page from a spec. The activity's manifest meta-data is merged into the intent extras;
 * the page is looked up by name through Specs, or else loaded from a spec resource while its
 * content is fetched in the background. A list page gets a CellListFragment and a tab page a
 * TabDelegateFragment; other pages get no content view. getSystemService hands out one cached,
 * wrapped LayoutInflater, so all inflation here goes through it.
 */
package com.priviza.android.coreux;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.assets.AssetsRequest;
import com.priviza.android.bind.Layout;
import com.priviza.android.cell.CellListFragment;
import com.priviza.android.common.Result;
import com.priviza.android.content.RequestExecutorFactory;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.model.Page;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.parse.PageRequestTask;
import com.priviza.android.parse.PageParser;
import com.priviza.android.parse.Specs;
import com.priviza.android.tab.TabDelegateFragment;
import com.priviza.android.util.StringUtil;

public class PageActivity extends AppCompatActivity {

	public Bundle metaData;
	public LayoutInflater layoutInflater;
	public Page page;

	@Nullable
	@Override
	public Object getSystemService(@NonNull String name) {
		Object result = super.getSystemService(name);
		if (result instanceof LayoutInflater) {
			// The first LayoutInflater request wraps the system one with
			// ViewGroupUtilsApi14.getInstance; later requests get the same instance.
			if (layoutInflater != null) {
				result = layoutInflater;
			} else {
				layoutInflater = ViewGroupUtilsApi14.getInstance((LayoutInflater) result);
				result = layoutInflater;
			}
		}
		return result;
	}

	@Override
	public void onApplyThemeResource(Resources.Theme theme, @StyleRes int resid,
																			boolean first) {
		super.onApplyThemeResource(theme, resid, first);
		theme.applyStyle(R.style.statusViewDefaultStyle, false);
		theme.applyStyle(R.style.tabsDefaultStyle, false);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Same meta-data normalization as in ListActivity: the uri string becomes a Uri and
		// bind_with_activity a boolean before both are merged into the intent extras.
		if (metaData == null) {
			try {
				metaData = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
				if (metaData != null) {
					if (metaData.containsKey("com.priviza.uri")) {
						metaData.putParcelable("com.priviza.uri", Uri.parse(metaData.getString("com.priviza.uri")));
					}
					if (metaData.containsKey("com.priviza.bind_with_activity") && !(metaData.get("com.priviza.bind_with_activity") instanceof Boolean)) {
						metaData.putBoolean("com.priviza.bind_with_activity",
							Boolean.parseBoolean(metaData.getString("com.priviza.bind_with_activity")));
					}
					getIntent().putExtras(metaData);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		final Bundle args = metaData;
		final String name = getIntent().getStringExtra("com.priviza.page_name");
		// A lookup by name is tried only for a usable name; otherwise the result is null, which
		// sends control to the resource path below.
		Result<Page> pageExtractionResult = (StringUtil.isUsable(name)) ? new Result<>(Specs.getPageByName(name)) : null;
		if ((pageExtractionResult == null) || pageExtractionResult.error != null) {
			// When meta-data holds a spec resource id, it is used and the intent extra is ignored.
			// -1 marks an absent id.
			final int specResId = (args != null && args.containsKey("com.priviza.spec_res_id")) ? args.getInt("com.priviza.spec_res_id", -1) : getIntent().getIntExtra("com.priviza.spec_res_id", -1);
			// The factory's executor is replaced by an AssetsRequest when the page URL starts with
			// "assets"; the fetch starts on the thread pool only when an executor is present.
			RequestExecutor executor = RequestExecutorFactory.factory.create(this, null).executor;
			final Page page = Specs.loadPage(PageParser.class, this, specResId);
			if (page != null) {
				final Layout layout = page.getLayout();
				if (layout != null) {
					layout.bind(this);
				}
				if (!(executor instanceof AssetsRequest) && page.getUrl().startsWith("assets")) {
					executor = new AssetsRequest();
					executor.initialize(this);
				}
				if (executor != null) {
					final ResolverProxy resolver = ViewGroupUtilsApi14.create(this);
					final PageRequestTask fetcher = new PageRequestTask(page, resolver, executor, this);
					fetcher.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
			// The loaded page is wrapped even when null.
			pageExtractionResult = new Result<>(page);
		}

		if (pageExtractionResult.isSuccess()) {
			page = pageExtractionResult.result;
			if (page.isList()) {
				// The page layout's id is used when it is non-zero; otherwise activity_list.
				final int layoutId = (page.getLayout() != null && page.getLayout().getId() != 0) ? page.getLayout().getId() : R.layout.activity_list;
				setContentView(layoutId);
				final Page page = this.page;
				// A fragment restored into the list container is kept, and no new one is added.
				if (getSupportFragmentManager().findFragmentById(R.id.list) == null) {
					Class adapter = null;
					// The adapter class named in the page's cell info is resolved by name; when it
					// is missing or unresolved, HomogeneousAdapter is used.
					final String adapterName = (page != null) ? page.getCellsInfo().cursorViewHandlerName : null;
					if (adapterName != null) {
						adapter = ViewGroupUtilsApi14.getClassForName(adapterName);
					}
					final Fragment listFragment = CellListFragment.newInstance(
						CellListFragment.class,
						(adapter != null) ? adapter : CellListFragment.HomogeneousAdapter.class,
						null, null,
						new Bundle()
					);
					listFragment.getArguments().putInt("com.priviza.spec_res_id", 0);
					listFragment.getArguments().putString("com.priviza.page_name", "list");
					listFragment.getArguments().putBoolean("com.priviza.do_not_create_delegate", false);
					Bundle listArgs = listFragment.getArguments();
					if (listArgs == null) {
						listArgs = new Bundle();
						listFragment.setArguments(listArgs);
					}

					// The real page name replaces the default "list"; meta-data copied next
					// overrides any same keys.
					listArgs.putString("com.priviza.page_name", page.getName());
					if (metaData != null) {
						listFragment.getArguments().putAll(metaData);
					}

					final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.list, listFragment, "list");
					fragmentTransaction.commit();
				}
			} else if (page.isTabs()) {
				// Tab pages use the detail layout and add a TabDelegateFragment tagged "tabs",
				// with the meta-data as its arguments, unless one is already in place.
				setContentView(R.layout.activity_detail);
				if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
					final Fragment fragment = new TabDelegateFragment();
					final Bundle fragmentArgs = new Bundle();
					fragment.setArguments(fragmentArgs);
					if (metaData != null) {
						fragmentArgs.putAll(metaData);
					}

					final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.fragment_container, fragment, "tabs");
					fragmentTransaction.commit();
				}
			}
		}
	}
}
