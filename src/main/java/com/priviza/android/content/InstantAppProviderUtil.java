/*
 * Resolves provider configuration and instances for a content authority. In an instant app it
 * reads providers.json from the assets once, creates the class named for an authority and caches
 * the resulting DataSource and ContentProvider pair per authority. Outside instant apps the lookup
 * methods return null, and loadProviderBundle reads the installed provider's manifest meta-data
 * instead. providers must be filled by ensureProviders before it is read; ensureSourceEntry and
 * loadProviderBundle call it first.
 */
package com.priviza.android.content;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.parse.BaseParser;
import com.google.android.instantapps.InstantApps;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class InstantAppProviderUtil {
    /**
     * A pair is cached even when both halves are null, so a class that failed to instantiate is
     * not tried again for that authority.
     */
    public static Map<String, Pair<DataSource, ContentProvider>> contentProviders =
            new HashMap<>();

    /**
     * Filled lazily by ensureProviders; if reading the asset throws IOException it stays null, and
     * the next call tries again.
     */
    public static DataAccessor providers;

    public static void ensureProviders(Context context) {
        if (providers == null) {
            try (InputStream in = context.getAssets().open("providers.json")) {
                providers = new JSONDataAccessor(IOUtils.toString(in, "utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ensures that the specified provider is instantiated and initialized
     *
     * @param application Application boundary object
     * @param authority ContentProvider authority to cache
     */
    public static Pair<DataSource, ContentProvider> ensureSourceEntry(Application application,
            String authority) {
        ensureProviders(application);
        // The class name is read before the cache is checked, so the descriptor is consulted on
        // every call, including cache hits.
        String clazz = providers.getReader(authority).getAsString("class");
        Pair<DataSource, ContentProvider> pair = contentProviders.get(authority);
        if (pair == null) {
            DataSource source = null;
            ContentProvider provider = null;
            Object obj = ViewGroupUtilsApi14.newInstance(clazz);
            // The two instanceof checks are independent, so a class that is both a DataSource and
            // a ContentProvider fills both halves of the pair.
            if (obj instanceof DataSource) {
                source = (DataSource) obj;
            }
            // If the class is a ContentProvider, attach it to the application and initialize it
            if (obj instanceof ContentProvider) {
                // The instance comes from newInstance rather than from the platform, so its
                // context and authority fields are filled in before onCreate is called.
                ViewGroupUtilsApi14.setField("mContext", obj, application.getApplicationContext());
                ViewGroupUtilsApi14.setField("mAuthority", obj, authority);
                ContentProvider cp = (ContentProvider) obj;
                // If onCreate returns false, the provider half stays null while the DataSource
                // half may still be set.
                if (cp.onCreate()) {
                    provider = cp;
                }
            }
            pair = new Pair<DataSource, ContentProvider>(source, provider);
            contentProviders.put(authority, pair);
        }

        return pair;
    }

    public static ContentProvider getContentProviderForUri(Context context, Uri uri) {
        final String authority = uri.getAuthority();
        // The application context is cast to Application, so the given context must belong to one.
        final Application appContext = (Application) context.getApplicationContext();
        if (InstantApps.isInstantApp(appContext)) {
            Pair<DataSource, ContentProvider> pair = ensureSourceEntry(appContext,
                    authority);
            return pair.second;
        } else {
            return null;
        }
    }

    public static DataSource getDataSourceForUri(Context context, Uri uri) {
        final String authority = uri.getAuthority();
        final Application appContext = (Application) context.getApplicationContext();
        if (InstantApps.isInstantApp(appContext)) {
            Pair<DataSource, ContentProvider> pair = ensureSourceEntry(appContext,
                    authority);
            return pair.first;
        } else {
            return null;
        }
    }

    public static Bundle loadProviderBundle(Context context, String authority) {
        // Bundle.EMPTY is returned when the app is not an instant app and no installed provider or
        // meta-data is found.
        Bundle result = Bundle.EMPTY;
        if (InstantApps.isInstantApp(context)) {
            InstantAppProviderUtil.ensureProviders(context);
            DataAccessor reader = providers.getReader(authority);
            Bundle bundle = new Bundle();
            // Resource names from the descriptor are turned into resource ids; the three optional
            // keys are copied only when present.
            bundle.putInt("com.priviza.spec_res_id", BaseParser.getResourceId(
                            context, reader.getAsString("spec_location")));
            bundle.putString("circuitry.request.executor", reader.getAsString(
                    "request_executor"));
            if (reader.containsKey("providerConfig")) {
                bundle.putInt("providerConfig", BaseParser.getResourceId(
                        context, reader.getAsString("providerConfig")));
            }
            if (reader.containsKey("defaultLandingActivity")){
                bundle.putString("defaultLandingActivity",
                        reader.getAsString("defaultLandingActivity"));
            }
            if (reader.containsKey("authenticateActivity")){
                bundle.putString("authenticateActivity",
                        reader.getAsString("authenticateActivity"));
            }
            result = bundle;
        } else {
            PackageManager pm = context.getPackageManager();
            // GET_META_DATA is needed for info.metaData to be populated.
            ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                result = info.metaData;
            }
        }
        return result;
    }

    /**
     * Returns null outside instant apps or when no provider was created, and otherwise queries
     * with no projection, selection or sort order.
     */
    public static Cursor query(Application app, Uri uri) {
        Cursor cursor = null;
        ContentProvider cp = InstantAppProviderUtil.getContentProviderForUri(app, uri);
        if (cp != null) {
            cursor = cp.query(uri, null, null, null, null);
        }
        return cursor;
    }
}
