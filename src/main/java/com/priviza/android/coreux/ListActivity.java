/*
 * Hosts a list screen: it reads this activity's manifest meta-data once, merges it into the intent
 * extras and inflates the layout it names or a default. It then reuses or creates a
 * CellListFragment in the list container. A ListDelegate is built here only when there is no
 * fragment or a subclass asks for one; its load callbacks cache the cursor in data and pass it to
 * the fragment while the fragment is added. Spec layouts are then bound, and the fields they
 * publish are kept in publishedFields for fragment arguments and back handling. Search, paging and
 * item taps go to the delegate, a search fragment or a DetailActivity.
 */
package com.priviza.android.coreux;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.action.PublishedFieldsContainer;
import com.priviza.android.app.DetailFragment;
import com.priviza.android.bind.BindPassResult;
import com.priviza.android.bind.Layout;
import com.priviza.android.cell.CellListFragment;
import com.priviza.android.content.ListDelegate;
import com.priviza.android.cursor.BasicReader;
import com.priviza.android.filter.QueryParameter;
import com.priviza.android.model.Page;
import com.priviza.android.model.Spec;
import com.priviza.android.pager.DataPager;
import com.priviza.android.parse.Specs;
import com.priviza.android.search.CoreUXSearchFragment;
import com.priviza.android.util.PublishFieldUtil;
import com.google.android.material.snackbar.Snackbar;

import java.util.Map;

/**
 * A simple {@link android.app.Activity} subclass that displays a list of data and pushes
 * to a DetailActivity.
 */
public class ListActivity extends AppCompatActivity
	implements ListDelegate.ItemSelectedListener, ListDelegate.ListCallbacks, ListDelegate.RefreshCallback, DataPager.PagerListener,
	CoreUXSearchFragment.OnSearchListener, PublishedFieldsContainer {

	/**
	 * Created in onCreate only when there is no list fragment or shouldCreateDelegate returns
	 * true, so it can stay null; onBackPressed, onSearch and the spec binds check for that.
	 */
	public ListDelegate listDelegate;
	public CellListFragment listFragment;

	/**
	 * Last cursor from the delegate's load callbacks; kept so a list fragment attached later can
	 * be handed it in onAttachFragment, and dropped in onDestroy.
	 */
	public Cursor data;
	public boolean isTablet;

	/**
	 * Manifest meta-data for this activity, filled by resolveMetaDataIfNecessary; null means it
	 * has not been read yet or none is declared.
	 */
	public Bundle metaData;

	/**
	 * Replaced each time a spec layout is bound; its entries are copied into the list fragment's
	 * arguments when createListFragment builds the fragment.
	 */
	public Bundle publishedFields = new Bundle();

	public String specName;

	/**
	 * The subclass hook runs before the spec name and published fields are written, so those two
	 * override any same-key values set in onCreateListArguments. Returns null when
	 * onCreateListFragment does.
	 */
	private CellListFragment createListFragment() {
		final CellListFragment fragment = onCreateListFragment();
		if (fragment != null) {
			Bundle arguments = fragment.getArguments();
			if (arguments == null) {
				arguments = new Bundle();
				fragment.setArguments(arguments);
			}
			onCreateListArguments(arguments);
			arguments.putString("com.priviza.spec_name", getSpecName());
			arguments.putAll(publishedFields);
		}

		return fragment;
	}

	@Override
	public void refreshList() {
		listDelegate.reload();
	}

	// Reloads the list with an empty query, dropping any active search.
	public void clearSearch(View view) {
		listDelegate.reloadDataWithParameter(new QueryParameter("", ""));
	}

	/**
	 * Null when the activity has no meta-data; by then resolveMetaDataIfNecessary has turned the
	 * uri string into a Uri, which is why it can be read as a Parcelable.
	 */
	public Uri getContentUri() {
		return (resolveMetaDataIfNecessary())
			? (Uri) metaData.getParcelable("com.priviza.uri")
			: null;
	}

	public Class<? extends DetailFragment> getDetailFragmentClass() {
		return DetailFragment.class;
	}

	public int getLayoutId() {
		// Bundle.getInt gives 0 for a missing key, so both a missing "layout" entry and missing
		// meta-data fall back to activity_list.
		int layoutResId = (resolveMetaDataIfNecessary()) ? metaData.getInt("layout") : 0;
		return (layoutResId == 0)
			? R.layout.activity_list
			: layoutResId;
	}

	public ListDelegate getListDelegate() {
		return listDelegate;
	}

	public CellListFragment getListFragment() {
		return listFragment;
	}

	public Bundle getMetaData() {
		return metaData;
	}

	public String getPageName() {
		// An empty or missing name becomes "list", which setupSpecs treats as the spec's list
		// page.
		final String pageName = (resolveMetaDataIfNecessary()) ? metaData.getString("com.priviza.page_name") : null;
		return (TextUtils.isEmpty(pageName))
			? "list"
			: pageName;
	}

	public int getPageSpec() {
		// 0 means no page spec, and onCreate then skips the asynchronous bind.
		return (resolveMetaDataIfNecessary()) ? metaData.getInt("com.priviza.page_spec") : 0;
	}

	@Override
	public Bundle getPublishedFields() {
		return publishedFields;
	}

	public String getSpecName() {
		// Checks the cached field, then the intent extra (the assignment inside the condition
		// caches it), then the spec resource id in meta-data, whose resource name is cached. It
		// can still return null.
		if (TextUtils.isEmpty(specName) && TextUtils.isEmpty(specName = getIntent().getStringExtra("com.priviza.spec_name"))) {
			if (resolveMetaDataIfNecessary()) {
				final Spec spec = Specs.loadIfNecessary(this, "", metaData.getInt("com.priviza.spec_res_id"));
				if (spec != null) {
					specName = spec.getResourceName();
				}
			}
		}
		return specName;
	}

	@Override
	public void onApplyThemeResource(Resources.Theme theme, @StyleRes int resid,
																			boolean first) {
		super.onApplyThemeResource(theme, resid, first);
		// With force false, statusViewDefaultStyle fills only attributes the activity's theme has
		// not already set.
		theme.applyStyle(R.style.statusViewDefaultStyle, false);
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		// When isTablet is false, a newly attached list fragment gets the cached cursor, which may
		// be null, once the list view processes its posted message; this covers a load that
		// finished before the fragment was attached.
		if (!isTablet) {
			if (listFragment == fragment) {
				findViewById(R.id.list).post(() -> listFragment.onListLoaded(data));
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes in turn to a visible search fragment, the list fragment, and
		// ViewGroupUtilsApi14.invokeReplacementBackAction when a delegate exists; the first that
		// reports it handled the press stops the chain, and only then is default handling skipped.
		boolean handled = CoreUXSearchFragment.closeIfVisible(this);
		if (!handled && listFragment != null) {
			handled = listFragment.onBackPressed(this);
		}
		if (!handled) {
			final ListDelegate listDelegate = getListDelegate();
			if (listDelegate != null)
				handled = ViewGroupUtilsApi14.invokeReplacementBackAction(this, listFragment, listDelegate, getPublishedFields());
		}
		if (!handled) {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// loads the activity metadata and merges it into the intent extras
		resolveMetaDataIfNecessary();

		// getLayoutId relies on the meta-data loaded just above.
		setContentView(getLayoutId());

		final View view = findViewById(R.id.toolbar);
		if (view instanceof Toolbar) {
			setSupportActionBar((Toolbar) view);
		}

		final ViewGroup topContainer = findViewById(R.id.top_container);
		// The header and footer hooks return null by default, so both containers stay empty unless
		// a subclass supplies a view.
		final View topView = onCreateHeaderView(getLayoutInflater(), topContainer, savedInstanceState);
		if (topView != null) {
			topContainer.addView(topView);
		}

		final ViewGroup bottomContainer = findViewById(R.id.bottom_container);
		final View bottomView = onCreateFooterView(getLayoutInflater(), bottomContainer, savedInstanceState);
		if (bottomView != null) {
			bottomContainer.addView(bottomView);
		}

		// Must run before the delegate check below, which decides from listFragment.
		setupFragments();

		// setupFragments normally leaves listFragment set, so the activity builds its own delegate
		// only when onCreateListFragment returns null or shouldCreateDelegate is overridden to
		// true. It is built before the spec binds below, so their activity triggers reach it.
		if (listFragment == null || shouldCreateDelegate()) {
			// The delegate gets the content URI, the page name as its type, and the intent extras,
			// which by now include the meta-data.
			listDelegate = new ListDelegate(getContentUri());
			listDelegate.setType(getPageName());
			listDelegate.setArguments(getIntent().getExtras());
			listDelegate.initialize(this, getSupportLoaderManager());
			listDelegate.callbacks = this;
		}

		if (getPageSpec() != 0) {
			// When the page spec layout is ready, published fields are recomputed from the intent
			// extras and the bind result's activity triggers are attached to the delegate if there
			// is one.
			Specs.asyncBind(this, this, getPageSpec(), layout -> {
				layout.bind(this, getIntent().getExtras(), this);
				publishedFields = PublishFieldUtil.extractFields(layout, getIntent().getExtras());
				final BindPassResult bindResult = layout.bind(this, getIntent().getExtras(), this);

				final ListDelegate listDelegate = getListDelegate();
				if (listDelegate != null) {
					ViewGroupUtilsApi14.bindActivityTriggers(listDelegate, bindResult, publishedFields);
				}
			});
		}

		// Binds, synchronously, the spec named by getSpecName and replaces publishedFields with
		// what that layout publishes.
		setupSpecs();
	}

	/**
	 * Default fragment: homogeneous adapter, spec resource id 0, page name "list", delegate
	 * creation left on. A subclass returning null makes onCreate build the activity's own
	 * delegate.
	 */
	public CellListFragment onCreateListFragment() {
		final CellListFragment fragment = CellListFragment.newInstance(
			CellListFragment.class,
			CellListFragment.HomogeneousAdapter.class,
			null, null,
			new Bundle()
		);
		fragment.getArguments().putInt("com.priviza.spec_res_id", 0);
		fragment.getArguments().putString("com.priviza.page_name", "list");
		fragment.getArguments().putBoolean("com.priviza.do_not_create_delegate", false);
		return fragment;
	}

	/**
	 * Empty by default; a subclass can add list arguments here before the spec name and published
	 * fields are written.
	 */
	public void onCreateListArguments(@NonNull final Bundle args) {

	}

	public View onCreateFooterView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
		return null;
	}

	public View onCreateHeaderView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setupSearchIfNecessary(menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		data = null;
	}

	@Override
	public void onItemSelected(@NonNull Cursor cursor) {
		// Navigation happens only when a detail layout is registered under this spec name;
		// otherwise a tap does nothing. The detail id is read from the selected cursor row.
		final Layout layout = Specs.detailLayouts.get(getSpecName());
		if (layout != null) {
			startActivity(DetailActivity.createIntent(
				this, getContentUri(), getDetailFragmentClass(), getSpecName(), new BasicReader(cursor).getId()
			));
		}
	}

	@Override
	public void onListDestroyed() {
		if (listFragment != null && listFragment.isAdded()) {
			listFragment.onListDestroyed();
		}
	}

	@Override
	public void onListLoadFailed(final Throwable throwable) {
		// Shows the failure message in a short snackbar over the whole window.
		Snackbar.make(getWindow().getDecorView(), throwable.getMessage(), Snackbar.LENGTH_SHORT).show();
	}

	// region object list support

	@Override
	public void onListLoaded(Cursor cursor) {
		// The cursor is cached even when the fragment is not added yet, so onAttachFragment can
		// hand it over later.
		data = cursor;

		if (listFragment != null && listFragment.isAdded()) {
			listFragment.onListLoaded(data);
		}
	}

	@Override
	public void onListLoaded(final Cursor cursor, final Map<String, Object> stateMap) {
		// Same as above, but also hands over the delegate's state map.
		data = cursor;

		if (listFragment != null && listFragment.isAdded()) {
			listFragment.onListLoaded(data, stateMap);
		}
	}

	// endregion

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CoreUXSearchFragment.handleIntentIfNecessary(getSupportFragmentManager(), intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the search item that setupSearchIfNecessary adds is handled here; all others go to
		// the superclass.
		boolean wasHandled = false;
		if (item.getItemId() == R.id.search) {
			showSearch();
			wasHandled = true;
		}
		return wasHandled || super.onOptionsItemSelected(item);
	}

	@Override
	public void onPageRequested(int page, Object nextPageKey, Uri uri) {
		// The page number itself is sent as "offset" through a resolver update on the delegate's
		// URI, then the delegate's loader is force-loaded; for example page 3 sends offset 3.
		listDelegate.markStartLoadingBegan();
		listDelegate.paging = true;

		Log.d("ListDelegate", "loading page " + page);

		final ContentValues values = new ContentValues();
		values.put("offset", page);

		listDelegate.getResolver().update(listDelegate.getUri(), values, null);

		final LoaderManager loaderManager = listDelegate.getLoaderManager();
		if (loaderManager != null) {
			loaderManager.getLoader(listDelegate.getId()).forceLoad();
		}
	}

	// region search support

	@Override
	public void onSearch(String text) {
		if (listDelegate != null) {
			listDelegate.reloadDataWithParameter(new QueryParameter(text));
		}
		showSearchResultsHeader(text);
	}

	// endregion

	public boolean resolveMetaDataIfNecessary() {
		// The read happens at most once while it succeeds; a failed lookup leaves metaData null,
		// so a later call tries again.
		if (metaData == null) {
			try {
				metaData = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
				if (metaData != null) {
					// Manifest meta-data values arrive as strings here: the uri is parsed into a
					// Uri, and a string bind_with_activity becomes a boolean via
					// Boolean.parseBoolean, so "true" in any case gives true and anything else
					// false.
					if (metaData.containsKey("com.priviza.uri")) {
						metaData.putParcelable("com.priviza.uri", Uri.parse(metaData.getString("com.priviza.uri")));
					}
					if (metaData.containsKey("com.priviza.bind_with_activity") && !(metaData.get("com.priviza.bind_with_activity") instanceof Boolean)) {
						metaData.putBoolean("com.priviza.bind_with_activity",
							Boolean.parseBoolean(metaData.getString("com.priviza.bind_with_activity")));
					}
					// Meta-data is merged into the intent extras, overwriting extras with the same
					// keys, so the delegate and spec binds see it.
					getIntent().putExtras(metaData);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return (metaData != null);
	}

	public void setupFragments() {
		// After the activity is recreated, the fragment manager restores the fragment in the list
		// container, and it is reused instead of making a second one.
		listFragment = (CellListFragment) getSupportFragmentManager().findFragmentById(R.id.list);
		if (listFragment == null) {
			showList(null);
		}
	}

	private void setupSearchIfNecessary(Menu menu) {
		// The search item appears only when the manifest declares searchable meta-data; metaData
		// is read directly, so it depends on onCreate having resolved it.
		if (metaData != null && metaData.containsKey("android.app.searchable")) {
			menu.add(Menu.NONE, R.id.search, Menu.NONE, R.string.search)
				.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
				.setIcon(R.drawable.ic_search_black_24px);
		}
	}

	public void setupSpecs() {
		final Spec spec = Specs.loadIfNecessary(this, getSpecName(), 0);
		if (spec != null) {
			final String pageName = getPageName();
			// An empty or "list" page name picks the spec's list page; any other name picks the
			// page with that name.
			final Page page = (TextUtils.isEmpty(pageName) || "list".equals(pageName)) ? spec.getListPage() : spec.getPage(pageName);
			if (page != null) {
				final Layout layout = page.getLayout();
				if (layout != null) {
					publishedFields = PublishFieldUtil.extractFields(layout, getIntent().getExtras());
					// Published fields, not the raw extras, are passed to the bind here.
					final BindPassResult bindResult = layout.bind(this, publishedFields, this);

					final ListDelegate listDelegate = getListDelegate();
					if (listDelegate != null) {
						ViewGroupUtilsApi14.bindActivityTriggers(listDelegate, bindResult, publishedFields);
					}
				}
			}
		}
	}

	public void showList(final View title) {
		// Does nothing when the list container already holds a fragment. Meta-data is copied after
		// createListFragment, so its keys override the spec name and published fields.
		if (getSupportFragmentManager().findFragmentById(R.id.list) == null) {

			listFragment = createListFragment();
			if (listFragment != null) {
				if (metaData != null) {
					listFragment.requireListArguments().putAll(metaData);
				}
				final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.list, listFragment, "list");
				fragmentTransaction.commit();
			}
		}
	}

	public void showSearch() {
		final View searchLayer = findViewById(R.id.search_layer);
		// The search fragment goes into search_layer when the layout has one, otherwise into
		// top_layer.
		final int searchLayerId = (searchLayer != null) ? R.id.search_layer : R.id.top_layer;
		CoreUXSearchFragment.show(getSupportFragmentManager(), getContentUri(), searchLayerId, "");
	}

	/**
	 * Override to return true so the activity builds its own delegate even when a list fragment
	 * exists.
	 */
	public boolean shouldCreateDelegate() {
		return false;
	}

	/**
	 * Empty hook called after each search with the search text.
	 */
	public void showSearchResultsHeader(final String text) {
	}

}
