/*
 * Base for delegates that load a page's data through a LoaderManager and bind it to a layout.
 * initialize stores the context and manager, resolves the page, then starts the main loader under
 * getId() and one CursorLoader per required uri, keyed by the hashCode of its name. Cursors passed
 * to addData are collected in cursorMap under the namespace, "this" or the required-uri name.
 * updateStateAndBind then binds once enough cursors are present. Published fields are kept in a
 * bundle shared with the arguments, filled from arguments and cursor columns and forwarded to
 * published-field-aware actions.
 */
package com.priviza.android.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.Action;
import com.priviza.android.action.PublishedFieldAware;
import com.priviza.android.bind.ActionOnClickListener;
import com.priviza.android.bind.ConditionalLayout;
import com.priviza.android.bind.Layout;
import com.priviza.android.data.RequestModifier;
import com.priviza.android.model.Page;
import com.priviza.android.parse.Specs;
import com.priviza.android.util.Alias;
import com.priviza.android.util.PublishFieldUtil;
import com.google.android.instantapps.InstantApps;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractDelegate implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Used both as a bundle key and as a query parameter name in getAdjustedUri.
     */
    protected static final String RELOAD = "reload";
    protected static final String MODIFIER = "modifier";

    public interface ErrorListener {
        void onLoadError(Throwable error, Cursor cursor);
    }

    public List<ActionOnClickListener> listeners;
    public LoaderManager manager;
    public Uri uri;
    public ResolverProxy resolver;
    public Layout layout;
    public Context context;
    /**
     * Arguments handed to the main loader; setArguments replaces this object.
     */
    public Bundle bundle = new Bundle();
    /**
     * After setArguments this same object is also stored inside bundle under PUBLISHED_FIELDS, so
     * changes show up in both.
     */
    public Bundle publishedFields = new Bundle();
    public boolean isInstantApp;
    public boolean loading;
    public String type;
    public Page page;
    public Map<String, Uri> requiredUris;
    public SparseArray<Uri> requiredUrisHashes;
    public SparseArray<String> requiredUriNames;
    public WeakReference<Action> backPressActionRef = new WeakReference<>(null);
    /**
     * Key for the main cursor in cursorMap; when it is not "this", the main cursor is stored under
     * both keys.
     */
    public String namespace = "this";
    public ViewGroup rootView;
    public Map<String, Cursor> cursorMap;
    public Object actionDelegate;

    public AbstractDelegate(Uri uri) {
        // For a class named ProfileDelegate this yields "profile", used as the last-resort page
        // name in resolvePage.
        this.type = getClass().getSimpleName().toLowerCase().replace("delegate", "");
        this.uri = uri;
    }

    private Bundle buildReloadBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(RELOAD, true);
        // RELOAD is set before putAll, so a "reload" entry already in the arguments would replace
        // the flag.
        if (this.bundle != Bundle.EMPTY) {
            bundle.putAll(this.bundle);
        }
        return bundle;
    }

    public void addCallingComponent(Context context) {
        // Each call appends another calling_component parameter; it does not replace an earlier
        // one.
        uri = uri.buildUpon().appendQueryParameter("calling_component", context.getClass().getName()).build();
    }

    public void addData(int loaderId, Cursor cursor) {
        if (cursorMap == null) {
            cursorMap = new HashMap<>();
        }
        // For required-uri loaders the id is the name's hashCode, so requiredUriNames maps it back
        // to the name.
        if (loaderId == getId()) {
            cursorMap.put(namespace, cursor);
            cursorMap.put("this", cursor);
        }
        else {
            cursorMap.put(requiredUriNames.get(loaderId), cursor);
        }
    }

    public void bind(Cursor cursor) {
        if (layout != null && rootView != null && cursor != null) {
            layout.bind(rootView, cursor, actionDelegate, publishedFields);
            // Action listeners are refreshed from the layout after each bind, so later
            // published-field updates reach the current actions.
            listeners = layout.getActionListeners();
        }
    }

    public void destroy() {
        LoaderManager manager = getLoaderManager();
        if (manager != null) {
            manager.destroyLoader(getId());
        }
    }

    /**
     * Returns the base uri unchanged for null args; otherwise adds modifier, reload=true and every
     * String published field as query parameters, skipping non-String values. For example,
     * modifier "sort" and field city=Oslo give ?modifier=sort&city=Oslo.
     */
    public Uri getAdjustedUri(Bundle args) {
        Uri uri = getUri();
        if (args != null) {
            Uri.Builder uriBuilder = uri.buildUpon();
            if (args.containsKey(MODIFIER)) {
                uriBuilder.appendQueryParameter(MODIFIER, args.getString(MODIFIER));
            }
            if (args.containsKey(RELOAD)) {
                uriBuilder.appendQueryParameter(RELOAD, "true");
            }

            Bundle publishedFields = args.getBundle(PublishFieldUtil.PUBLISHED_FIELDS);
            if (publishedFields != null) {
                Set<String> fields = publishedFields.keySet();
                for (String name : fields) {
                    Object value = publishedFields.get(name);
                    if (value instanceof String) {
                        uriBuilder.appendQueryParameter(name, (String) value);
                    }
                }
            }
            uri = uriBuilder.build();
        }
        return uri;
    }

    public Bundle getArguments() {
        return bundle;
    }

    public Action getBackPressAction() {
        return backPressActionRef.get();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Id of the main loader; anything else passed to onCreateLoader is treated as a required-uri
     * loader.
     */
    public int getId() {
        return 0;
    }

    public LoaderManager getLoaderManager() {
        return manager;
    }

    public Page getPage() {
        return page;
    }

    public ResolverProxy getResolver() {
        return resolver;
    }

    public String getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    public void initialize(Context incomingContext, LoaderManager loaderManager) {
        // The application context is stored, while the incoming context is still used for the
        // instant-app check, page resolution and the calling component name.
        this.context = incomingContext.getApplicationContext();
        this.manager = loaderManager;
        this.resolver = ViewGroupUtilsApi14.create(context);
        this.isInstantApp = InstantApps.isInstantApp(incomingContext);

        // A page set earlier through setPage is kept rather than resolved again.
        if (page == null) {
            setPage(resolvePage(incomingContext));
        }

        // Runs before the loaders start, so the uri already carries the calling_component
        // parameter when they begin.
        addCallingComponent(incomingContext);
        // Mark loading and start the main loader.
        loadContent();
        // Also load the page's required uris.
        loadRequiredUris();
    }

    public boolean isInstantApp() {
        return isInstantApp;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * initLoader reuses an existing loader with the same id, so repeated calls do not restart the
     * load; loading stays true until markLoadingEnded.
     */
    public void loadContent() {
        markStartLoadingBegan();

        LoaderManager manager = this.manager;
        if (manager != null) {
            manager.initLoader(getId(), getArguments(), this);
        }
    }

    /**
     * Needs initialize to have set manager first; the name, its uri and its loader share the id
     * name.hashCode(), which onCreateLoader and addData use to find them again.
     */
    public void loadRequiredUris() {
        if (requiredUris != null) {
            if (requiredUrisHashes == null) {
                requiredUrisHashes = new SparseArray<>();
                requiredUriNames = new SparseArray<>();
            }
            for (String name : requiredUris.keySet()) {
                Uri uri = requiredUris.get(name);
                requiredUrisHashes.put(name.hashCode(), uri);
                requiredUriNames.put(name.hashCode(), name);
                manager.initLoader(name.hashCode(), null, this);
            }
        }
    }

    public void markLoadingEnded() {
        loading = false;
    }

    public void markStartLoadingBegan() {
        loading = true;
    }

    public abstract Loader<Cursor> onCreateDelegateLoader(int id, Bundle args);

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader;
        // Non-main ids get a plain CursorLoader on the required uri with no projection, selection
        // or sort; the main id, or any id before required uris are set up, goes to the subclass.
        if (id != getId() && requiredUrisHashes != null) {
            loader = new CursorLoader(context, requiredUrisHashes.get(id), null, null, null, null);
        }
        else {
            loader = onCreateDelegateLoader(id, args);
        }
        return loader;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        markLoadingEnded();
    }

    public void reload() {
        // Skipped while a load is in progress, unlike reloadDataWithModifier, which always
        // restarts.
        if (!isLoading()) {
            Bundle args = buildReloadBundle();
            restartLoaderWith(args);
        }
    }

    public void reloadDataWithModifier(RequestModifier requestModifier) {
        Bundle args = buildReloadBundle();
        args.putString(MODIFIER, requestModifier.toString());
        restartLoaderWith(args);
    }

    public void reloadDataWithParameter(Parameter aParameter) {
        // Writes the parameter through the resolver first, then reloads so the new data is
        // fetched.
        resolver.update(getUri(), aParameter.toContentValues(), null);
        reload();
    }

    /**
     * The page name comes from the uri fragment, then the "com.priviza.page_name" argument, then
     * the type.
     */
    public Page resolvePage(Context context) {
        String mimeType = ViewGroupUtilsApi14.create(context).getType(getUri());
        String pageName = getUri().getFragment();
        if (TextUtils.isEmpty(pageName)) {
            pageName = bundle.getString("com.priviza.page_name");
        }
        if (TextUtils.isEmpty(pageName)) {
            pageName = getType();
        }
        // The page comes from the name and the uri's mime type; a uri ending in #details looks up
        // page "details".
        return Specs.getPage(pageName, mimeType);
    }

    public void restartLoaderWith(Bundle args) {
        LoaderManager manager = getLoaderManager();
        if (manager != null) {
            manager.restartLoader(getId(), args, this);
        }
    }

    public void setArguments(Bundle bundle) {
        // setPage must run before this for the alias fill-in below to happen. A published-fields
        // bundle already in the arguments is adopted; otherwise the current one is inserted, so
        // both bundles share one object.
        if (bundle != null && bundle != Bundle.EMPTY) {
            this.namespace = bundle.getString("namespace", "this");
            this.bundle = bundle;
            Bundle testPublishFields = bundle.getBundle(PublishFieldUtil.PUBLISHED_FIELDS);
            if (testPublishFields != null) {
                this.publishedFields = testPublishFields;
            }
            else {
                this.bundle.putBundle(PublishFieldUtil.PUBLISHED_FIELDS, publishedFields);
            }
            // Fill in missing published fields from the arguments; existing ones are kept
            if (page != null && page.getPublishedFields() != null) {
                for (Alias alias : page.getPublishedFields()) {
                    if (!publishedFields.containsKey(alias.alias)) {
                        // alias.value is used as a top-level argument key; with alias "id" and
                        // value "order_id", argument order_id=7 publishes id=7.
                        String value = bundle.getString(alias.value);
                        if (value != null) {
                            publishedFields.putString(alias.alias, value);
                        }
                    }
                }
            }
        }
    }

    public void setBackPressAction(Action backPressAction) {
        this.backPressActionRef = new WeakReference<>(backPressAction);
    }

    public void setLayout(Layout layout, ViewGroup rootView, Object actionDelegate) {
        this.layout = layout;
        this.rootView = rootView;
        this.actionDelegate = actionDelegate;
    }

    public void setPage(Page page) {
        this.page = page;
        if (page != null) {
            // A null page leaves any previously set required uris in place.
            this.requiredUris = page.getRequiredUris();
        }
    }

    public void setType(String name) {
        type = name;
    }

    /**
     * Reads the cursor's current row without moving it and overwrites earlier values for the same
     * alias.
     */
    public void updatePublishedFields(Cursor cursor) {
        if (page != null && page.getPublishedFields() != null) {
            for (Alias alias : page.getPublishedFields()) {
                // Skip dotted names; those come from required uris
                if (!alias.value.contains(".")) {
                    int index = cursor.getColumnIndex(alias.value);
                    if (index != -1) {
                        publishedFields.putString(alias.alias, cursor.getString(index));
                    }
                }
            }
        }
    }

    public void updateStateAndBind(int loaderId) {
        if (layout instanceof ConditionalLayout) {
            // The main cursor counts once when namespace is "this" and twice otherwise; with two
            // required uris and namespace "cart", binding waits for four entries. Without required
            // uris it proceeds at once, and binding runs later through transitionAction.
            if (requiredUrisHashes == null || (cursorMap.size() == requiredUrisHashes.size() + ("this".equals(namespace) ? 1 : 2))) { // We have all our data to make a determination. There is 1 'main' cursor plus all supporting
                ConditionalLayout conditionalLayout = (ConditionalLayout) layout;
                conditionalLayout.rootView = rootView;
                conditionalLayout.transitionAction = () -> bind(cursorMap.get(namespace));
                layout.setState(cursorMap);
            }
        }
        else if (loaderId == getId())       {
            bind(cursorMap.get(namespace));
        }
    }

    public void updatePublishedFields(Loader<Cursor> cursorLoader, Cursor cursor) {
        if (page != null && page.getPublishedFields() != null) {
            String requiredName = requiredUriNames.get(cursorLoader.getId());
            // Strips the required name's prefix, so alias value "user.email" from loader "user" is
            // looked up as column "email"; values without that prefix are looked up unchanged.
            String replaceStr = requiredName + ".";
            for (Alias alias : page.getPublishedFields()) {
                String name = alias.value.replace(replaceStr, "");
                int index = cursor.getColumnIndex(name);
                if (index != -1) {
                    publishedFields.putString(alias.alias, cursor.getString(index));
                }
            }

            // After new values are stored, actions implementing PublishedFieldAware receive the
            // whole published-fields bundle.
            if (listeners != null) {
                for (ActionOnClickListener listener : listeners) {
                    Action action = listener.action;
                    if (action instanceof PublishedFieldAware) {
                        ((PublishedFieldAware) action).onPublishedFieldsAvailable(publishedFields);
                    }
                }
            }
        }
    }
}
