/*
 * Holds mutable menu data, hero content and ordering flags in one process-wide object that any
 * screen can read or overwrite. Only isMenuLoaded is volatile; the other fields have no
 * synchronization, so writes made on one thread have no guarantee of being visible on another.
 */
package com.mellatra.android.presentation.home.utils

import com.mellatra.android.data.drupal.HeroResponseItem
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.presentation.home.MenuCategoryAdapter

// Process-wide menu and ordering state shared between screens.
object MenuLoadState {

    @Volatile
    var isMenuLoaded: Boolean = false

    var menuCategories: List<MenuCategory> = emptyList()

    /**
     * Unlike menuCategories, this is one fixed list that is changed in place and never reassigned.
     */
    val categoryList: ArrayList<MenuCategory> = ArrayList()

    // Drupal homepage hero content.
    var homePageList: List<HeroResponseItem> = ArrayList()

    var filteredCategories: List<MenuCategory> = emptyList()

    var mSortedCategory: List<MenuCategory> = emptyList()

    var visibleCategoriesForPicker: List<MenuCategory> = emptyList()

    var menuCategoryAdapter: MenuCategoryAdapter? = null

    /** Active fulfillment mode. `null` = unset. */
    var deliveryMode: String? = null

    var locationId: Int = 0

    var isShowCustomizeButton: Boolean = false

    var isReorder: Boolean = false

    var isFromTrackOrder: Boolean = false

    var isOnBackLocation: Boolean = false
}
