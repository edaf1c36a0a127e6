package com.priviza.android.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.priviza.android.action.ActionInfo;
import com.priviza.android.bind.Layout;
import com.priviza.android.cursor.SimpleErrorCursor;
import com.priviza.android.data.RequestBuilder;
import com.priviza.android.data.RequestBuilderImpl;
import com.priviza.android.data.RequestModifier;
import com.priviza.android.data.ResponseTransformer;
import com.priviza.android.form.FormActionInfo;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.ThereIsNoResultAccessor;
import com.priviza.android.parse.AbstractInfoFactory;
import com.priviza.android.script.VariableUtil;
import com.priviza.android.util.Alias;
import com.priviza.android.util.DataMapper;
import com.priviza.android.util.JSONOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Object oriented definition of a single Page from the spec.
 */
public class Page {
	public String url;
	public String host;
	public String type;
	public String source;
	public boolean isLocal;
	public JSONOperation dataPath;
	public Layout layout;
	public WindowInfo windowInfo = new WindowInfo();
	public DataMapper dataMapper = new DataMapper();

	public Map<String, RequestModifier> modifiers = new HashMap<>();
	public List<RequestModifier> specModifiers = new ArrayList<>();
	public List<RequestModifier> pageModifiers = new ArrayList<>();
	public Map<String, String> keyAdapters = new HashMap<>();
	public boolean multiplier;
	public int pageSize;
	public Map<Object, ActionInfo> actions;
	public CellsInfo cellsInfo = new CellsInfo();
	public SectionsInfo sections;
	public boolean requiresFilters;
	public List<Alias> publishedFields;
	public boolean usePageModifiersForActions;
	public String name;
	public Map<String, Uri> requiredUris;
	public FormActionInfo formSubmitter;
	public ResponseTransformer responseTransformer;
	public boolean filteringLocal;
	public boolean searchLocal;

	public Page() {
		url = "";
		host = "";
	}

	/**
	 * Copy constructor.  The layout and cells are copied, most other values are shared.
	 *
	 * @param page the {@link Page} to copy from.
	 */
	public Page(Page page) {
		// Copies the fields. Layout, cells, key adapters, the actions map and both modifier lists
		// are new containers. The modifiers map, window info, data mapper, sections and every
		// ActionInfo value are shared with the source page.
		url = page.url;
		host = page.host;
		type = page.type;
		source = page.source;
		isLocal = page.isLocal;
		dataPath = page.dataPath;
		if (page.layout != null) {
			layout = new Layout(page.layout);
			// Only a layout that was already bound to a page is moved to this copy, so it no
			// longer points at the source page.
			if (layout.getPage() != null) {
				layout.setPage(this);
			}
		}
		windowInfo = page.windowInfo;
		dataMapper = page.dataMapper;
		// The copy and the source share this map, so a modifier that either one registers by name
		// appears in both.
		modifiers = page.modifiers;
		// These are new lists, so adding a modifier to the copy leaves the source's lists
		// unchanged.
		specModifiers.addAll(page.specModifiers);
		pageModifiers.addAll(page.pageModifiers);
		keyAdapters = new HashMap<>(page.keyAdapters);
		multiplier = page.multiplier;
		pageSize = page.pageSize;
		if (page.actions != null) {
			// Only the map is new. The ActionInfo objects are shared, so finishInflating on the
			// copy also resets their host and modifiers in the source.
			actions = new HashMap<>(page.actions);
		}
		cellsInfo = new CellsInfo(page.cellsInfo);
		sections = page.sections;
		requiresFilters = page.requiresFilters;
		publishedFields = page.publishedFields;
		name = page.name;
		requiredUris = page.requiredUris;
		formSubmitter = page.formSubmitter;
		responseTransformer = page.responseTransformer;
		filteringLocal = page.filteringLocal;
		searchLocal = page.searchLocal;
	}

	/**
	 * A scope of exactly "spec" files the modifier as spec-wide, and any other scope, including
	 * null, makes it page-only. In the map, a later modifier with the same name replaces the
	 * earlier one, but both stay in their list.
	 */
	public void addRequestModifier(final RequestModifier requestModifier) {
		if ("spec".equals(requestModifier.getScope())) {
			specModifiers.add(requestModifier);
		} else {
			pageModifiers.add(requestModifier);
		}
		modifiers.put(requestModifier.getName(), requestModifier);
	}

	public void finishInflating() {
		// With false, actions and the form submitter get only the spec modifiers, not the page
		// ones.
		finishInflating(false);
	}

	/**
	 * This method should only be called when the page model is finished (i.e. modifiers have all
	 * been added).
	 */
	public void finishInflating(final boolean usePageModifiersForActions) {
		this.usePageModifiersForActions = usePageModifiersForActions;

		//The spec modifiers are prepended to the page modifiers, so page requests use both sets.
		pageModifiers.addAll(0, specModifiers);
		if (layout != null) {
			layout.setPage(this);
			//Point the form submission action, if any, at this page's host and modifiers.
			final FormActionInfo formActionInfo = formSubmitter;
			if (formActionInfo != null) {
				// The action gets the page's live list, not a copy, so later changes to that list
				// show up in the action.
				if (usePageModifiersForActions) {
					formActionInfo.host = host;
					formActionInfo.modifiers = pageModifiers;
				} else {
					formActionInfo.host = host;
					formActionInfo.modifiers = specModifiers;
				}
			}
			// From here on, the page holds the submitter rather than the layout.
			layout.setFormSubmitter(null);
		}

		if (actions != null) {
			for (final ActionInfo actionInfo : actions.values()) {

				if (usePageModifiersForActions) {
					actionInfo.host = host;
					actionInfo.modifiers = pageModifiers;
				} else {
					actionInfo.host = host;
					actionInfo.modifiers = specModifiers;
				}
			}

			if (layout != null) {
				layout.setActions(actions);
				layout.finishInflating(this);
			}

			final WindowInfo windowInfo = this.windowInfo;
			final Map<Object, ActionInfo> actionMap = actions;
			final String backPressActionId = windowInfo.backPressActionId;
			if (backPressActionId != null) {
				// A missing back-press action is only logged and does not stop inflation.
				if (actionMap.get(backPressActionId) == null) {
					Logger.getGlobal().log("WindowInfo Note: back-press action \"" + windowInfo.backPressActionId + "\" not defined in scope.");
				}
			}
		}


		if (layout != null) {
			layout.finishInflating(this);
		}

		//Hand this page's layout and actions to every cell that has no layout of its own.
		if (!cellsInfo.cells.isEmpty()) {
			Layout layout;
			for (final CellInfo cellInfo : cellsInfo.cells) {
				layout = this.layout;
				cellInfo.setLayoutIfNull(layout, this, null, actions);
			}
		}
	}

	/**
	 * @return the {@link List} of {@link CellInfo} defined by the spec.
	 */
	@NonNull
	public List<CellInfo> getCells() {
		return cellsInfo.cells;
	}

	/**
	 * @return the {@link Page.CellsInfo} defined by the spec.
	 */
	@NonNull
	public CellsInfo getCellsInfo() {
		return cellsInfo;
	}

	/**
	 * These are specifically mapped fields for a response.
	 *
	 * @return the {@link DataMapper} for this {@link Page}.
	 */
	@Nullable
	public DataMapper getDataMapper() {
		return dataMapper;
	}

	/**
	 * @return the submission action for this {@link Page}, if any.  Otherwise, this will be null.
	 */
	@Nullable
	public FormActionInfo getFormActionInfo() {
		return formSubmitter;
	}

	/**
	 * @return the host of this page, never null.
	 */
	@SuppressWarnings("WeakerAccess")
	@NonNull
	public String getHost() {
		return host;
	}

	/**
	 * @return the Layout definition for display of information on this {@link Page}.
	 */
	@Nullable
	public Layout getLayout() {
		return layout;
	}

	/**
	 * @return a list of {@link RequestModifier}s
	 */
	@NonNull
	public List<RequestModifier> getModifiers() {
		return pageModifiers;
	}

	/**
	 * @return the name of the page
	 */
	@Nullable
	public String getName() {
		return name;
	}

	/**
	 * You should use this method to identify a page via string.
	 *
	 * @return the name of the page, or its type if it has no name.
	 */
	@SuppressWarnings("unused")
	@NonNull
	public String getPageIdentifier() {
		return !TextUtils.isEmpty(name) ? name : type;
	}

	@SuppressWarnings({"unused", "WeakerAccess"})
	@Nullable
	public List<Alias> getPublishedFields() {
		return publishedFields;
	}

	/**
	 * @return the collection of Uris required by this page.  If this method returns null, then
	 * there are no requiredUris to validate.
	 */
	@Nullable
	public Map<String, Uri> getRequiredUris() {
		return requiredUris;
	}

	/**
	 * Returns the input unchanged when there is no data path or when the path resolves to
	 * something other than a DataAccessor.
	 */
	public DataAccessor getResponse(@NonNull final DataAccessor data) {
		DataAccessor response = data;

		//Get the root of the data, depending on what the page says is the path.
		if (dataPath != null) {
			final Object result = dataPath.get(data);

			if (result instanceof DataAccessor) {
				response = (DataAccessor) result;
			}
		}
		return response;
	}

	/**
	 * Isolates the list from the data in the response.
	 *
	 * @param data the response
	 * @return the list specified by the page
	 */
	@NonNull
	public DataAccessor getResponseList(@Nullable final DataAccessor data) {
		if (dataPath != null) {
			return dataPath.getArray(data);
		}
		return data;
	}

	/**
	 * Isolates the list from the data in the response.
	 *
	 * @param data the response
	 * @return the list specified by the page
	 */
	@NonNull
	public DataAccessor getResponseList(@Nullable final DataAccessor data, @NonNull final Uri requestUri) {
		// Never returns null. With no data path, or when the path resolves nothing, it returns an
		// empty result accessor.
		DataAccessor list = null;
		if (dataPath == null) {
			Logger.getGlobal().log("No response path set for " + url + ". Cannot get list.");
		} else {
			list = dataPath.getArrayFromDynamicPath(data, requestUri);
		}
		return list != null ? list : new ThereIsNoResultAccessor();
	}

	/**
	 * @return the {@link ResponseTransformer} assigned for operating on the response data gathered
	 * from the host.
	 */
	@Nullable
	public Object getResponseTransformer() {
		return responseTransformer;
	}

	/**
	 * Returns a cursor based off the given model object.
	 *
	 * @param data the object to search for the list and extras.
	 * @return a crsor. Never returns null.
	 */
	@NonNull
	public Cursor getSectionCursor(@NonNull DataAccessor data) {
		Cursor sectionCursor = null;
		if (data != null) {

			// One counter runs across all sections, so static sections and included dynamic items
			// get consecutive keys. For example, a static section followed by a dynamic list of
			// three items with one excluded gives keys 0, 1 and 2.
			int sectionIndex = -1;
			for (final SectionInfo sectionInfo : getSections()) {
				if (sectionInfo.isDynamic) {
					final DataAccessor listAccessor = data.getReader(sectionInfo.list);
					boolean include;
					DataAccessor itemAccessor;
					List<Pair<String, String>> items = sectionInfo.exclude;
					final SectionInfo.Filter filter = sectionInfo.filter;
					// The cursor is built over the filtered list, and the exclude check below
					// walks that same filtered list.
					final DataAccessor filteredListAccessor = filter != null ? filter.filter(listAccessor) : listAccessor;
					final DataAccessorCursor dynamicCursor = new DataAccessorCursor(filteredListAccessor, items);

					for (int i = 0; i < filteredListAccessor.size(); i++) {
						include = true;
						itemAccessor = filteredListAccessor.getItemAt(i);

						if (items != null && itemAccessor != null) {
							for (final Pair<String, String> item : items) {
								// An item is dropped when its value under the pair's first element
								// equals the pair's second. The first match is enough to drop it.
								if (item.second.equals(itemAccessor.getAsString(item.first))) {
									include = false;
									break;
								}
							}
						}

						if (include) {
							sectionIndex++;
							sectionInfo.updateCursorExtras(dynamicCursor, itemAccessor, sectionIndex);
						}
					}

					// When several sections are dynamic, only the last one's cursor is returned.
					sectionCursor = dynamicCursor;
				} else {
					sectionIndex++;
					// A static section writes its extras into the cursor of the most recent
					// dynamic section.
					sectionInfo.updateCursorExtras(sectionCursor, data, sectionIndex);
				}
			}
		}

		//If the cursor is still null, then we can't handle it and shouldn't return it, so we will
		// return a pre-built error cursor.
		return sectionCursor == null ? new SimpleErrorCursor(new NullPointerException("We cannot return a section cursor over the given accessor.")) : sectionCursor;
	}

	/**
	 * @return all sections defined by the {@link Page}.
	 */
	@SuppressWarnings("unused")
	@NonNull
	public List<SectionInfo> getSections() {
		return sections.sectionInfos;
	}

	/**
	 * @return the {@link Page.SectionsInfo} for this {@link Page}, if defined.  Otherwise, this
	 * will be null.
	 */
	@Nullable
	public SectionsInfo getSectionsInfo() {
		return sections;
	}

	/**
	 * @return the source of this page from the spec, or null.
	 */
	@Nullable
	@SuppressWarnings({"deprecation", "unused", "WeakerAccess"})
	public String getSource() {
		return source;
	}

	/**
	 * @return the Page type from the spec.
	 */
	@Nullable
	public String getType() {
		return type;
	}

	/**
	 * @return the url of the page from the spec.
	 */
	@NonNull
	public String getUrl() {
		return host + url;
	}

	/**
	 * @return the url for this page, appended with the argument.
	 */
	@WorkerThread
	public String getUrlWithAppendedPath(@NonNull final String append) {
		return host + url + "/" + append;
	}

	/**
	 * @return the {@link WindowInfo} associated with this {@link Page}.
	 */
	@NonNull
	public WindowInfo getWindowInfo() {
		return windowInfo;
	}

	/**
	 * Checks whether the data path of this Page is dynamic.  The given Uri is not consulted.
	 *
	 * @param uri the Uri to check
	 * @return true, if the data path is dynamic, false if not.
	 */
	@SuppressWarnings("unused")
	@WorkerThread
	public boolean hasDynamicDataPath(@NonNull final Uri uri) {
		return dataPath != null && dataPath.isDynamic;
	}

	/**
	 * @return true, of sections are defined on the {@link Page}.  False, otherwise.
	 */
	@SuppressWarnings("WeakerAccess")
	public boolean hasSections() {
		return this.sections != null && !this.sections.sectionInfos.isEmpty();
	}

	public boolean isFilteringLocal() {
		return filteringLocal;
	}

	/**
	 * @return true if this page was defined as a "list"
	 */
	public boolean isList() {
		return "list".equals(type);
	}

	/**
	 * @return true if this page has been marked as local only.
	 */
	@WorkerThread
	public boolean isLocal() {
		return isLocal;
	}

	/**
	 * By default, this will be FALSE.
	 *
	 * @return true if this Page was marked as requiring filters.
	 */
	@WorkerThread
	public boolean isRequiresFilters() {
		return requiresFilters;
	}

	/**
	 * @return true if search is designated as local to the Page.
	 */
	@WorkerThread
	public boolean isSearchLocal() {
		return searchLocal;
	}

	/**
	 * @return true if this Page is defined as tabs
	 */
	public boolean isTabs() {
		return "tabs".equals(type);
	}

	public boolean isUsePageModifiersForActions() {
		return usePageModifiersForActions;
	}

	/**
	 * Creates a new RequestBuilder based on this page definition.
	 *
	 * @return a new RequestBuilder for this page instance and context
	 */
	@NonNull
	@SuppressWarnings("unchecked")
	public RequestBuilder newRequestBuilder(@Nullable Uri uri) {
		RequestBuilderImpl rb = new RequestBuilderImpl();
		String url = getUrl();

		if (uri != null) {
			String key;
			boolean omit;
			List<String> values;

			// Placeholders look like ${name}. A name ending in "!" is looked up without the "!"
			// and is removed when the parameter is absent. Without the "!", an absent parameter
			// leaves the placeholder in the url.
			for (String name : (ArrayList<String>) (ArrayList) VariableUtil.getKeys(url)) {
				if (name.endsWith("!")) {
					omit = true;
					key = name.substring(0, name.length() - 1);
				} else {
					omit = false;
					key = name;
				}

				// The uri must be hierarchical, since getQueryParameters throws on opaque uris. An
				// absent parameter yields an empty list.
				values = uri.getQueryParameters(key);
				if (values != null) {
					if (values.isEmpty()) {
						if (omit) {
							url = url.replace("${" + name + "}", "");
						}
					} else {
						// The last value wins, and every occurrence is replaced. For example,
						// "/items?q=${q}&f=${f!}" with "?q=a&q=b" becomes "/items?q=b&f=".
						url = url.replace("${" + name + "}", values.get(values.size() - 1));
					}
				}
			}
		}

		rb.setBaseUrl(url);
		rb.setMultiplier(multiplier);
		// This is the live list, with the spec modifiers first once finishInflating has run.
		rb.setModifiers(pageModifiers);
		rb.setKeyAdapters(keyAdapters);
		return rb;
	}

	public void setActions(Map<Object, ActionInfo> action) {
		// The first call keeps the caller's map itself, so later calls merge their entries into
		// that same map.
		if (actions == null) {
			actions = action;
		} else {
			actions.putAll(action);
		}
	}

	public void setCells(@NonNull final CellsInfo cellsInfo) {
		this.cellsInfo = cellsInfo;
	}

	public void setDataMapper(@NonNull final DataMapper dataMapper) {
		this.dataMapper = dataMapper;
	}

	public void setDataPath(JSONOperation path) {
		this.dataPath = path;
	}

	public void setFilteringLocal(final boolean filteringLocal) {
		this.filteringLocal = filteringLocal;
	}

	public void setFormActionInfo(final FormActionInfo formActionInfo) {
		this.formSubmitter = formActionInfo;
	}

	/**
	 * Sets the host; a null host is stored as an empty string.
	 *
	 * @param host the host URL from the spec, if there is one.
	 */
	public void setHost(final String host) {
		// Storing "" for null keeps getHost non-null and keeps getUrl from producing "null".
		if (null == host) {
			this.host = "";
		} else {
			this.host = host;
		}
	}

	public void setIsLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public void setKeyAdapter(String key, String adapter) {
		keyAdapters.put(key, adapter);
	}

	public void setLayout(Layout pageLayout) {
		this.layout = pageLayout;
	}

	public void setName(@NonNull final String name) {
		this.name = name;
	}

	/**
	 * Sets the page size and whether the request builder uses a multiplier.
	 *
	 * @param size       the batch limit
	 * @param multiplier the multiplier flag handed to the request builder
	 */
	public void setPagination(int size, boolean multiplier) {
		this.pageSize = size;
		this.multiplier = multiplier;
	}

	public void setPath(String pagePath) {
		this.url = pagePath;
	}

	/**
	 * Sets the cached {@link Alias} for published fields.
	 *
	 * @param publishedFields cached {@link Alias} values.
	 */
	public void setPublishedFields(@NonNull final List<Alias> publishedFields) {
		this.publishedFields = publishedFields;
	}

	/**
	 * @param requiredUris any {@link Uri} values required to be present on the page, if any.
	 */
	public void setRequiredUris(@NonNull final Map<String, Uri> requiredUris) {
		this.requiredUris = requiredUris;
	}

	public void setRequiresFilters(final boolean requiresFilters) {
		this.requiresFilters = requiresFilters;
	}

	public void setResponseTransformer(@NonNull ResponseTransformer transformer) {
		this.responseTransformer = transformer;
	}

	public void setSearchLocal(final boolean searchLocal) {
		this.searchLocal = searchLocal;
	}

	/**
	 * Sets the section definitions.
	 *
	 * @param sections the structure, or null.
	 */
	@SuppressWarnings("SameParameterValue")
	public void setSections(@Nullable SectionsInfo sections) {
		this.sections = sections;
	}

	public void setSource(@NonNull final String source) {
		this.source = source;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWindowInfo(@NonNull final WindowInfo windowInfo) {
		this.windowInfo = windowInfo;
	}

	@SuppressWarnings("deprecation")
	public DataAccessor transformResponse(@NonNull final Context context, @NonNull final Uri requestUri, @NonNull final DataAccessor dataAccessor) {
		// Without a transformer, the input accessor is returned as is.
		return responseTransformer != null ? responseTransformer.transformObject(context, requestUri, dataAccessor) : dataAccessor;
	}

	/**
	 * Describes how list cells should be setup.
	 */
	public static class CellsInfo {
		/**
		 * The list of {@link CellInfo} defined by this {@link Page}, if any.
		 */
		public List<CellInfo> cells = new ArrayList<>(0);

		/**
		 * The maximum number of spans for any direction on a grid-based display.
		 */
		public int maxSpan = 1;

		/**
		 * The orientation of the data to be layed out.
		 */
		public int orientation;

		/**
		 * Whether acceptance rules are ignored for the cells.
		 */
		public boolean ignoreAcceptanceRules;

		/**
		 * The name of the handler operating on cursor views.
		 */
		public String cursorViewHandlerName;

		/**
		 * Default empty {@link CellsInfo} {@link Page.CellsInfo}.
		 */
		public CellsInfo() {
		}

		/**
		 * {@link CellsInfo} Copy constructor.  Each cell is copied through the info factory.
		 *
		 * @param cellsInfo the {@link CellsInfo} to copy data from.
		 */
		public CellsInfo(@NonNull CellsInfo cellsInfo) {
			// Each cell goes through the factory, so this list does not hold the source's cell
			// objects.
			for (CellInfo cellInfo : cellsInfo.cells) {
				this.cells.add(AbstractInfoFactory.factory.newInstance(cellInfo));
			}
			this.orientation = cellsInfo.orientation;
			this.maxSpan = cellsInfo.maxSpan;
			this.ignoreAcceptanceRules = cellsInfo.ignoreAcceptanceRules;
			this.cursorViewHandlerName = cellsInfo.cursorViewHandlerName;
		}
	}

	/**
	 * Defines the structure of the page as sections.
	 */
	public static class SectionsInfo {
		/**
		 * The items defined as sections in the page
		 */
		@SuppressWarnings("WeakerAccess")
		public final List<SectionInfo> sectionInfos = new ArrayList<>();

		/**
		 * The link to the usable on-change action when sections have moved and are navigated thru.
		 */
		public String onChangeAction;
	}
}
