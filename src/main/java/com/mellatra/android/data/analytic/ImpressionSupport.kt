/*
 * Tracks menu-category impressions in process-wide state: the categories each location has already
 * recorded, a timing throttle, and a state flow holding the latest impressed category. Scroll
 * listeners call validImpression and then setImpression, observers collect getLastImpression, and
 * shouldTrackMenuCategory is checked before trackMenuCategory records a category.
 */
package com.mellatra.android.data.analytic

import android.os.SystemClock
import com.mellatra.android.data.menu.MenuCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull

object ImpressionSupport {
    private val viewedMenusByLocation = mutableMapOf<Long, MutableSet<MenuCategory>>()
    private val _categories = MutableStateFlow<MenuCategory?>(null)
    val categories = _categories.asStateFlow()

    private const val MINIMUM_IMPRESSION_MILLIS = 250L
    /**
     * Set when the object initializes, so a check within 250 ms of first use is rejected.
     */
    private var lastImpressionMillis = SystemClock.uptimeMillis()

    fun shouldTrackMenuCategory(locationId: Long, menuCategory: MenuCategory): Boolean {
        val categories: MutableSet<MenuCategory> = getMenuCategories(locationId)
        // An unknown location yields a new empty set that is not stored, so this check never adds
        // entries.
        return !categories.contains(menuCategory)
    }

    fun trackMenuCategory(locationId: Long, menuCategory: MenuCategory) {
        val categories: MutableSet<MenuCategory> = getMenuCategories(locationId)
        categories.add(menuCategory)
        viewedMenusByLocation[locationId] = categories
    }

    /**
     * @return true if the last impression time is greater than MINIMUM_IMPRESSION_MILLIS, else false
     */
    fun validImpression(): Boolean {
        val currentUptimeMillis = SystemClock.uptimeMillis()
        // The comparison is strict: a gap of exactly 250 ms fails and 251 ms passes. The timestamp
        // moves only on success.
        val isValidImpression = currentUptimeMillis - lastImpressionMillis > MINIMUM_IMPRESSION_MILLIS
        if (isValidImpression) {
            lastImpressionMillis = currentUptimeMillis
        }
        return isValidImpression
    }

    fun setImpression(category: MenuCategory) {
        _categories.value = category
    }

    /**
     * Returns current category and awaits [MINIMUM_IMPRESSION_MILLIS]
     * for updates. Updates and delays won't fire until next impression
     */
    fun getLastImpression(): Flow<MenuCategory> {
        // Nulls from clear are dropped, and a category is emitted only after 250 ms pass without a
        // newer one.
        return categories
            .filterNotNull()
            .debounce(MINIMUM_IMPRESSION_MILLIS)
    }

    private fun getMenuCategories(locationId: Long): MutableSet<MenuCategory> {
        val categories: MutableSet<MenuCategory>? = viewedMenusByLocation[locationId]
        return categories ?: LinkedHashSet()
    }

    fun clear() {
        _categories.value = null
    }
}
