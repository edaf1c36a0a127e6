package com.priviza.android.parse;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.priviza.android.bind.BundleCursor;
import com.priviza.android.bind.Layout;
import com.priviza.android.filter.FilterUIBinder;
import com.priviza.android.logging.Logger;
import com.priviza.android.model.Page;
import com.priviza.android.model.Spec;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Repository of all {@link Spec}s, accessed through an internal cache.
 * 
 */
public class Specs {

    /**
     * Listener class to asynchronously bind an object.
     */
    public interface OnLayoutLoadedListener {
        /**
         * Called when the object is done binding.
         * @param layout The Layout for the object
         */
        void onLayoutLoaded(final Layout layout);
    }

    /**
     * Containing class for a Spec, a Page and its Layout.
     */
    public static class BindResult {
        /**
         * Any of the three fields may be null when resolution fails partway.
         */
        public BindResult(Spec spec, Page page, Layout layout) {
            this.spec = spec;
            this.page = page;
            this.layout = layout;
        }

        public final Spec spec;
        
        public final Page page;
        
        public final Layout layout;
    }

    /**
     * Load a layout for a given object asynchronously.
     * @param context The Context the activity is running in
     * @param object The object that will be bound to the model
     * @param resId The resource id for the description of the Layout
     * @param listener The listener for returning the loaded Layout
     */
    public static void asyncBind(
            final Context context, final Object object, final int resId,
            final OnLayoutLoadedListener listener) {
        // The background task keeps only the application context, not the passed context, which
        // may be an Activity.
        final Context applicationContext = context.getApplicationContext();

        // Layout is already or statically available. 
        Layout layout = getLayoutForObject(object);
        // On a cache hit the listener runs synchronously, before asyncBind returns. On a miss it
        // runs later on the main thread from onPostExecute.
        if (layout == null) {
            
            new AsyncTask<Void, Void, Layout>() {
                @Override
                protected Layout doInBackground(final Void... params) {
                    // loadPage registers the page under its own name. Later calls hit the cache
                    // only if that name equals the string passed, or the object's class name.
                    Page page = loadPage(PageParser.class, applicationContext, resId);
                    // A failed parse gives a null layout, which is still delivered to the
                    // listener.
                    return (page != null) ? page.getLayout() : null;
                }
                
                @Override
                protected void onPostExecute(final Layout layout) {
                    listener.onLayoutLoaded(layout);
                };
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            listener.onLayoutLoaded(layout);
        }
    }
    
    /**
     * Load a layout for a given activity asynchronously.
     * @param activity The activity that will be bound to the model
     * @param resId The resource id for the description of the Layout
     * @param listener The listener for returning the loaded Layout
     */
    public static void asyncBindActivity(
            final Activity activity, final int resId, final OnLayoutLoadedListener listener) {
        Specs.asyncBind(activity, activity, resId, new OnLayoutLoadedListener() {
            @Override
            public void onLayoutLoaded(final Layout layout) {
                if (layout != null) {
                    // The intent extras may be null when the activity was started without extras.
                    layout.bind(activity, activity.getIntent().getExtras(), activity);
                } else {
                    Log.e("Circuitry", "Parsing Layout failed.");
                }

                // The outer listener is called even when parsing failed, receiving null.
                listener.onLayoutLoaded(layout);
            }
        });
    }
    
    /**
     * Get a page by name.
     * @param pageName The name of the page
     * @param specName The name of the Spec
     * @return The requested Page
     */
    public static Page getPage(final String pageName, final String specName) {
        // An empty spec name skips the spec lookup and searches only the global named pages.
        return TextUtils.isEmpty(specName) ? getPageByName(pageName) : 
               getPage(specs.get(specName), pageName);
    }

    /**
     * Get a page by name.
     * @param name The name of the Page
     * @return The requested Page
     */
    public static Page getPageByName(final String name) {
        return namedPages.get(name);
    }
    
    /**
     * Bind if possible.
     * @param activity The activity context the view is within
     * @param view The view that will be bound to
     * @param bundle The extra context data for the binding
     * @param resId The resource id for the description of the Layout
     * @param specName The name of the spec for the service that the Layout is based on
     * @param pageName The name of the page for the service that the Layout is based on
     * @param model Whether to bind the Layout to the activity instead of the view
     * @return The resolved Spec, Page and Layout
     */
    public static BindResult bindIfPossible(
            final Activity activity, final View view, final Bundle bundle,
            final int resId, final String specName, final String pageName, final boolean model) {

        // MODEL RESOLUTION
        Spec spec = loadIfNecessary(activity, specName, resId);

        Page page;
        if (spec != null) {
            page = getPage(spec, pageName);
        } else {
            // Only standalone page is available. 
            page = getPageByName(pageName);
        }

        // Confirm that model was resolved. 
        Layout layout = null;
        if (page != null) {
            layout = page.getLayout();
            
            if (layout != null) {
                // model binds against the activity with the raw bundle; otherwise the bundle is
                // wrapped as a cursor and bound to the view.
                if (model) {                    
                    layout.bind(activity, bundle, activity);
                } else {
                    layout.bind(view, BundleCursor.create(bundle));
                }
            }
        }

        return new BindResult(spec, page, layout);
    }

    /**
     * A String is used directly as the page name; any other object is looked up by its fully
     * qualified class name, so object must not be null.
     */
    public static Layout getLayoutForObject(final Object object) {
        String name = (object instanceof String) ? (String) object : object.getClass().getName();
        Page page = namedPages.get(name);
        return (page == null) ? null : page.getLayout();
    }

    
    public static Page getPage(final Spec spec, final String pageName) {
        Page page;
        if (spec != null) {
            // Reserved names map to the spec's fixed slots and any other name to spec.getPage. A
            // miss falls back to the global named pages. A null page name gives null with no
            // fallback.
            if (pageName != null) {
                switch (pageName) {
                    case "list":
                        page = spec.getListPage();
                        break;
                        
                    case "tabs":
                        page = spec.getTabsPage();
                        break;
                        
                    case "detail":
                        page = spec.getDetailPage();
                        break;
                        
                    case "search":
                        page = spec.getSearchPage();
                        break;
                        
                    case "filter":
                        page = spec.getFilterPage();
                        break;
                        
                    default:
                        page = spec.getPage(pageName);
                }
                
                if (page == null) {
                    page = getPageByName(pageName);
                }
            }
            else {
                page = null;
            }
        } else {
            // Without a spec even reserved names such as "list" are looked up only in the global
            // named pages.
            page = getPageByName(pageName);
        }
        
        return page;
    }
    
    /**
     * Lookup order: by spec name, then by resId through specNames, then parsing the resource. A
     * resId of 0 disables parsing. Parse errors are logged and null is returned.
     */
    public static Spec loadIfNecessary(final Context context, final String specName, final int resId) {
        
        Spec spec = null;
        if (specName != null) {
            spec = specs.get(specName);
        }

        if (spec == null && resId != 0) {

            String temp = specNames.get(resId);
            if (!TextUtils.isEmpty(temp)) {
                spec = specs.get(temp);
            }
            
            if (spec == null) {
                // A resId was provided and no Spec was available already.  
                try {
                    spec = (Spec) ParserFactory.newSpecParser().parse(context, resId);
                } catch (Throwable t) {
                    Logger.getGlobal().log("Error parsing spec.", t);
                }
            }
        }
        
        return spec;
    }
    
    /**
     * Returns null on any failure; exceptions are printed, not thrown. finishInflating(true) runs
     * before the page is registered by name.
     */
    public static <R extends Page, T extends PageParser<R>> R loadPage(
            final Class<T> type, final Context context, final int resId) {
        R page = null;

        try {
            PageParser<R> pageParser = ParserFactory.newParser(type);
            page = pageParser.parse(context, resId);
            page.finishInflating(true);
            namedPages.put(page.getName(), page);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return page;
    }
    
    /**
     * arguments must be non-null. An empty page name falls back to defaultPageName; a missing spec
     * name means a global lookup.
     */
    public static Page resolvePage(final Bundle arguments, final String defaultPageName) {
        String specName = arguments.getString("com.priviza.spec_name");
        String pageName = arguments.getString("com.priviza.page_name");
        if (TextUtils.isEmpty(pageName)) {
            pageName = defaultPageName;
        }
        
        return getPage(pageName, specName);
    }
    
    // Layout by Spec
    public static final Map<String, Layout> listLayouts = new HashMap<String, Layout>();
    
    // Layout by Spec
    public static final Map<String, Layout> detailLayouts = new HashMap<String, Layout>();
    
    // Layout by Spec
    public static final Map<String, FilterUIBinder> filterLayouts = new HashMap<String, FilterUIBinder>();
    
    // All Specs by name. 
    public static final Map<String, Spec> specs = new HashMap<String, Spec>();
    
    // All Specs by resId.
    public static final Map<Integer, String> specNames = new HashMap<Integer, String>();

    // All Pages by name. 
    public static final Map<String, Page> namedPages =
            Collections.synchronizedMap(new HashMap<String, Page>());

    // Page names (list, detail, filter...) are not actual page names.
    public static final List<String> RESERVED_PAGE_NAMES =
            Arrays.asList(
                    "list",
                    "search",
                    "detail",
                    "tabs",
                    "filter"
                    );
}
