package com.priviza.android.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.priviza.android.auth.Authorization;
import com.priviza.android.data.RequestModifier;
import com.priviza.android.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application spec. It holds the pages and the spec-scoped request modifiers that are applied
 * to every page when inflation finishes.
 */
public class Spec {

	/**
	 * name of the resource
	 */
	public String name;
	/**
	 * spec host url including protocol
	 */
	public String host;
	/**
	 * id of the resource
	 */
	public int id;
	/**
	 * Resource id for the filter.
	 */
	public int filterResourceId;
	public Page listPageSpec;
	public Page detailPageSpec;
	public Page searchPageSpec;
	public Page filterPageSpec;
	/**
	 * Represents the top level page spec for a tab menu item, if there are any tabs.
	 */
	public Page tabsPage;

	/**
	 * This is a map of page specs for this application spec. The map is keyed-off of the page name.
	 */
	public Map<String, Page> pageMap;

	public List<RequestModifier> modifiers = new ArrayList<>();

	/**
	 * The authorization, added as a spec-scoped request modifier.
	 */
	public Authorization authorization;

	/**
	 * The collection of {@link Page}s defined by this application Spec.
	 */
	public List<Page> pages = new ArrayList<>();

	public Spec() {
	}

	public void addPage(@NonNull final Page page) {
		// The map is created on the first addPage, so getPage returns null until then.
		if (null == pageMap) {
			pageMap = new HashMap<>();
		}

		this.pages.add(page);
		// A later page with the same name replaces the earlier one in the map, but both stay in
		// pages.
		pageMap.put(page.getName(), page);
	}

	public void addRequestModifier(final RequestModifier requestModifier) {
		modifiers.add(requestModifier);
		// The "spec" scope makes each page file this modifier under its spec modifiers.
		requestModifier.setScope("spec");

		// Only pages that are already present receive the modifier here.
		for (final Page page : pages) {
			page.addRequestModifier(requestModifier);
		}
	}

	/**
	 * The order per page matters: host first, then modifiers, then page.finishInflating. That call
	 * copies the host into actions and prepends the spec modifiers only once.
	 */
	public void finishInflating() {
		/*
		 * Loop over the {@link #pages} within the {@link Spec}, if any.
		 */
		{
			//Set the Host on pages that have no usable host of their own
			final String host = this.host;
			final boolean hasHost = StringUtil.isUsable(host);
			for (final Page page : pages) {
				// A page keeps its own host when it already has a usable one.
				if (hasHost && !StringUtil.isUsable(page.getHost())) {
					page.setHost(host);
				}

				for (final RequestModifier requestModifier : modifiers) {
					page.addRequestModifier(requestModifier);
				}

				page.finishInflating();
			}
		}
	}

	public Authorization getAuthorization() {
		return authorization;
	}

	/**
	 * @return the {@link Page} which references the detailed information displayed when an item is
	 * selected form the list page
	 */
	public Page getDetailPage() {
		return detailPageSpec;
	}

	/**
	 * @return the {@link Page} which references the filter criteria for searching items
	 */
	@Nullable
	public Page getFilterPage() {
		return filterPageSpec;
	}

	/**
	 * @return the resource id for the filter
	 */
	public int getFilterResourceId() {
		return filterResourceId;
	}

	/**
	 * @return the id of the resource which should be a unique number
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the {@link Page} which references the type of list items
	 */
	@Nullable
	public Page getListPage() {
		return listPageSpec;
	}

	/**
	 * Returns the {@link Page} associated with the given name.
	 *
	 * @param pageName the page name in the specification to be found
	 * @return the {@link Page} found with the specified pageName or null if there was no match
	 */
	@Nullable
	public Page getPage(@NonNull final String pageName) {
		return null == pageMap ? null : pageMap.get(pageName);
	}

	/**
	 * @return a usable name for referencing the resource
	 */
	public String getResourceName() {
		return name;
	}

	/**
	 * @return the {@link Page} which references search data returned as a list type
	 */
	@Nullable
	public Page getSearchPage() {
		return searchPageSpec;
	}

	/**
	 * Returns the search page url with the query appended.
	 *
	 * @param query the search query as the parameter
	 * @return the search uri to be used
	 */
	@WorkerThread
	public String getSearchUrl(@NonNull final String query) {
		final String searchUrl = searchPageSpec.getUrl() + query;

		return searchUrl;
	}

	public Page getTabsPage() {
		return tabsPage;
	}

	/**
	 * @return true if detail page exists
	 */
	public boolean hasDetailPage() {
		return detailPageSpec != null;
	}

	/**
	 * @return true if filter page exists
	 */
	public boolean hasFilterPage() {
		return filterPageSpec != null;
	}

	/**
	 * @return true if list page exists
	 */
	public boolean hasListPage() {
		return listPageSpec != null;
	}

	/**
	 * @return true if search page exists
	 */
	public boolean hasSearchPage() {
		return searchPageSpec != null;
	}

	public void setAuthorization(Authorization authorization) {
		this.authorization = authorization;
		authorization.setScope("spec");
		// As a request modifier, the authorization reaches every page as a spec modifier.
		addRequestModifier(authorization);
	}

	public void setDetailPage(@NonNull final Page detailPageSpec) {
		this.detailPageSpec = detailPageSpec;
		// The page is appended to pages but not to pageMap, so getPage does not find it by name.
		// Setting it again leaves the old page in pages.
		pages.add(detailPageSpec);
	}

	public void setFilterPage(@NonNull final Page filterPageSpec) {
		this.filterPageSpec = filterPageSpec;
		pages.add(filterPageSpec);
	}

	/**
	 * @param filterResourcId the resource id for the filter
	 */
	public void setFilterResourceId(int filterResourcId) {
		this.filterResourceId = filterResourcId;
	}

	/**
	 * Sets the host on the detail and list pages of this spec
	 *
	 * @param host a String in the form of a URL.  This selects which host gets targeted for
	 *             requests.
	 */
	public void setHost(@NonNull final String host) {
		// Only the detail and list pages are overwritten here, even when they have a host of their
		// own. Other pages get this host in finishInflating, and only if they lack a usable one.
		this.host = host;

		if (detailPageSpec != null) {
			detailPageSpec.setHost(host);
		}

		if (listPageSpec != null) {
			listPageSpec.setHost(host);
		}
	}

	/**
	 * @param id the id of the resource which should be a unique number
	 */
	public void setId(int id) {
		this.id = id;
	}

	public void setListPage(@NonNull final Page listPageSpec) {
		this.listPageSpec = listPageSpec;
		pages.add(listPageSpec);
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setSearchPage(@NonNull final Page searchPageSpec) {
		this.searchPageSpec = searchPageSpec;
		pages.add(searchPageSpec);
	}

	public void setTabsPage(@Nullable final Page tabsPage) {
		this.tabsPage = tabsPage;
		if (tabsPage != null) {
			pages.add(tabsPage);
		}
	}

	@Override
	public String toString() {
		return "Spec Name: " + name + ", Spec Id: " + id;
	}
}
