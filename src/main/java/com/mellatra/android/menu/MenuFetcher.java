/*
 * Serves menu-related requests for one restaurant at a time from one cached menu, and hands every
 * other URL to the inherited HTTP executor. doRequest parses the URL into a MenuUri. Under
 * FETCH_LOCK it fetches and stores the whole menu when the restaurant differs from latestId, then
 * takes a reference to the menu. The per-request work runs outside the lock on that reference.
 * Modifier results sit in a small URL-keyed cache that is emptied each time a new menu is stored.
 */
package com.mellatra.android.menu;

import android.content.Context;
import android.util.LruCache;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.logging.Logger;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.net.ThereIsNoResultAccessor;
import com.priviza.android.net.ok.OkRequestExecutor;
import com.mellatra.android.view.SysPropInfo;

import java.util.Map;

@SuppressWarnings("unused")
public class MenuFetcher extends OkRequestExecutor {

    public static final String TAG = "MenuFetcher";

    /**
     * Every write to instance, latestId and latestMenu happens while this lock is held.
     */
    public static final Object FETCH_LOCK = new Object();
    public static MenuFetcher instance;
    /**
     * log is overridden with an empty body, so logger.log calls in this class produce no output.
     */
    public static final Logger logger = new Logger(MenuFetcher.TAG) {
        @Override
        public void log(String text) {
        }
    };

    /**
     * Restaurant id that latestMenu belongs to; null when nothing is cached.
     */
    public String latestId;

    public DataAccessor latestMenu;

    public final RequestExecutor executor;

    /**
     * Up to eight modifier results keyed by the full request URL, stored and read through doClone.
     */
    public final LruCache<String, DataAccessor> modifierCache = new LruCache<>(8);

    public SysPropInfo getFilteringSystemProperty() {
        return null;
    }

    public SysPropInfo getEtlSystemProperty() {
        return null;
    }

    public MenuFetcher() {
        executor = new OkRequestExecutor();
    }

    /**
     * Returns true when no menu is cached or the cached one belongs to another restaurant, and
     * clears both fields then, so a failed refetch leaves no stale menu behind. Only called while
     * FETCH_LOCK is held.
     */
    private boolean clearCache(MenuUri menuUri) {
        boolean populate = false;

        if (!hasMenuFor(menuUri.getRestaurantId())) {
            populate = true;
            latestId = null;
            latestMenu = null;
        }

        return populate;
    }

    /**
     * Non-JSON accessors and null give null, so a modifier cache miss reaches doRequest as a null
     * result.
     */
    private DataAccessor doClone(DataAccessor accessor) {
        if (accessor instanceof JSONDataAccessor)
            return new JSONDataAccessor(accessor);
        return null;
    }

    /**
     * GetMenu runs with no datasource. Only on success are the menu and its restaurant id stored,
     * and the modifier cache is flushed because its entries were built from the previous menu.
     */
    private RequestResult<DataAccessor> fetchAndCacheMenu(MenuUri menuUri) {
        logger.log("Fetching: " + menuUri.getMenuPath());

        RequestResult<DataAccessor> result = new GetMenu().execute(null, menuUri, executor);
        if (result.isSuccess()) {
            latestMenu = result.result;
            latestId = menuUri.getRestaurantId();
            modifierCache.evictAll();
        }

        return result;
    }

    /**
     * The local variable shadows the static field; a new fetcher becomes the shared instance
     * inside initialize, which assigns the field only while it is still null.
     */
    public static MenuFetcher getInstance(Context context) {
        synchronized (FETCH_LOCK) {
            MenuFetcher instance = MenuFetcher.instance;
            if (instance == null) {
                instance = new MenuFetcher();
                instance.initialize(context);
            }
            return instance;
        }
    }

    private boolean hasMenuFor(String restaurantId) {
        return restaurantId.equals(latestId);
    }

    @Override
    public RequestResult<DataAccessor> doRequest(
            String url,
            DataAccessor extras,
            MethodEnum methodToUse,
            Map<String, String> parameters,
            Map<String, String> headers
    ) {
        final MenuUri menuUri = new MenuUri(url, parameters, headers);

        Throwable fetchError = null;
        DataAccessor menu;

        // Deciding, fetching and taking the reference all happen under the lock, so two threads
        // cannot fetch at once. The local menu stays usable even if another thread replaces
        // latestMenu afterwards.
        synchronized (FETCH_LOCK) {
            if (clearCache(menuUri)) {
                RequestResult<DataAccessor> result = fetchAndCacheMenu(menuUri);
                if (result.isError() && latestMenu == null) {
                    fetchError = result.error;
                }
            }
            menu = latestMenu;
        }

        RequestResult<DataAccessor> result;
        try {
            // Without a menu, only a menu request carries the real fetch error; other request
            // kinds get the generic NullPointerException message.
            if (menu == null) {
                result = new RequestResult<>(new ThereIsNoResultAccessor());
                if (menuUri.isMenuRequest() && fetchError != null)
                    result.error = fetchError;
                else
                    result.error = new NullPointerException("Menu data does not seem to be available at the moment.");
            } else if (menuUri.isMenuRequest()) {
                result = new RequestResult<>();
                result.result = menu;
            } else if (menuUri.isModifiersRequest()) {
                // The cache is tried first. On a miss, GetProductModifier builds the result from
                // the local menu, and only a successful result is cached under the same URL.
                result = new RequestResult<>(doClone(modifierCache.get(url)));
                if (!result.hasSuccessResults()) {
                    logger.log("Fetching product data for " + menuUri.getProductId() + " at restaurant " + menuUri.getRestaurantId());
                    result = new GetProductModifier().execute(menu, menuUri, executor);
                    if (result.hasSuccessResults()) {
                        modifierCache.put(url, doClone(result.result));
                    }
                }
            } else if (menuUri.isAllergensRequest()) {
                result = new GetAllergens().execute(menu, menuUri, executor);
            } else if (menuUri.isCrossSellRequest()) {
                result = new GetCrossSell().execute(menu, menuUri, executor);
            } else {
                // URLs ending in none of the four menu segments skip the menu entirely.
                logger.log("Fetching directly from API: " + url);
                result = super.doRequest(url, extras, methodToUse, parameters, headers);
            }
        } catch (Exception e) {
            result = new RequestResult<>(e);
        }

        return result;
    }

    @Override
    public void initialize(Context context) {
        super.initialize(context);

        synchronized (FETCH_LOCK) {
            if (MenuFetcher.instance == null)
                MenuFetcher.instance = this;
        }
    }

    /**
     * Reads latestMenu once without the lock, so the null check and the search use the same
     * reference.
     */
    public boolean isInMenu(final String id) {
        DataAccessor menu = latestMenu;
        return menu != null && menu.getReader("categories").groupAll("products").find("id", id) != null;
    }

    /**
     * Clears the in-memory menu and the stored menu/cache entry; a RuntimeException from the
     * delete is logged and swallowed. modifierCache is left alone until the next successful fetch.
     */
    public void reset(Context context) {
        synchronized (FETCH_LOCK) {
            latestId = null;
            latestMenu = null;

            try {
                ViewGroupUtilsApi14.create(context).delete("menu/cache");
            } catch (RuntimeException e) {
                Logger.getGlobal().log(e);
            }
        }
    }
}
