/*
 * Turns menu data into what the menu screen shows: drawable icons and tab entries for categories,
 * a product's position in the category list, the options matching an order's choices, and
 * categories trimmed to products that have items or are available now. Every function is stateless
 * and works only on its arguments. The one shared value is the constant icon map at the end, which
 * both icon functions read. filterCategoriesNoIcon appends tab entries one-for-one and in the same
 * order as the categories it returns.
 */
package com.mellatra.android.util.ui

import com.mellatra.android.R
import com.mellatra.android.data.menu.CategorizedOption
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.menu.MenuCategoryTab
import com.mellatra.android.data.menu.Option
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.order.model.Choices

import java.time.LocalTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

object MenuUtils {


    const val IMAGE_SIZE_LARGE = "_lg"
    const val IMAGE_SIZE_EXTRA_LARGE = "_xlg"
    const val IMAGE_SIZE_SMALL = "_sm"
    const val IMAGE_SIZE_MEDIUM = "_md"

    fun getTabIconForCategory(menuCategory: MenuCategory): Int? {
        // Lowercasing lets mixed-case icon names match the lowercase map keys. A null icon gives a
        // null key, which then falls back to the burger icon.
        val category = menuCategory.icon?.lowercase()
        // A null result here is how filterCategoriesNoIcon knows to drop utensils categories.
        if (menuCategory.isUtensils) {
            return null
        }
        // An unknown icon falls back to ic_burger, so every non-utensils category gets an icon.
        // For example, "Soda" becomes ic_soda and "pizza" becomes ic_burger.
        return categoryToIcon[category] ?: categoryToIcon[ICON_BURGER]
    }

    /**
     * Mutates the caller's tab list. Since only utensils categories yield a null icon, those are
     * the only ones skipped. A null description is stored as an empty string.
     */
    fun filterCategoriesNoIcon(
        menuCategories: List<MenuCategory>,
        menuCategoryTabs: ArrayList<MenuCategoryTab>
    ): ArrayList<MenuCategory> {
        val updated = ArrayList<MenuCategory>()
        for (category in menuCategories) {
            val categoryIcon = getTabIconForCategory(category)
            categoryIcon?.let {
                menuCategoryTabs.add(
                    MenuCategoryTab(
                        categoryName = category.name,
                        categoryIcon = categoryIcon,
                        categoryDescription = category.description.orEmpty()
                    )
                )
                updated.add(category)
            }
        }
        return updated
    }

    /**
     * Matches products by id, and a null product list counts as empty. If a product sits in
     * several categories, the first one wins. The result is -1 when nothing matches, including for
     * an empty list.
     */
    fun getSelectedProductCategoryPosition(
        product: Product,
        menuCategoryList: ArrayList<MenuCategory>
    ): Int {
        for (categoryPosition in menuCategoryList.indices) {
            val category = menuCategoryList[categoryPosition]
            category.products.orEmpty().let {
                val existsInCategory = it.any { productInCategory -> product.id == productInCategory.id }
                if (existsInCategory) {
                    return categoryPosition
                }
            }
        }
        return -1
    }

    /**
     * Runs the same id search but also returns the index inside the category. For example, a
     * product at the head of the third category gives (2, 0). A miss gives (-1, -1).
     */
    fun getSelectedProductPosition(
        product: Product,
        menuCategoryList: ArrayList<MenuCategory>
    ): Pair<Int, Int> {
        for (categoryPosition in menuCategoryList.indices) {
            val category = menuCategoryList[categoryPosition]
            category.products.orEmpty().let {
                for (productPosition in it.indices) {
                    val productInCategory = it[productPosition]
                    if (product.id == productInCategory.id) {
                        return Pair(categoryPosition, productPosition)
                    }
                }
            }
        }
        return Pair(-1, -1)
    }

    /**
     * Choices whose option is missing from optionsMap, or has null or empty baseCalories, are
     * dropped, and duplicate choices count twice. For example, ids 5 and 7, where only 5 maps to
     * "120", give [120]. A non-numeric value makes toInt throw.
     */
    fun getCaloriesForSelectedOptions(product: Product, choices: List<Choices>, optionsMap: Map<Long, Option>): List<Int> {
        return choiceIds(choices)
            .mapNotNull { optionId -> optionsMap[optionId] }
            .filter { option -> !option.baseCalories.isNullOrEmpty() }
            .mapNotNull { option -> option.baseCalories?.toInt() }
    }

    private fun choiceIds(choices: List<Choices>): List<Long> =
        choices.map { it.optionId.toLong() }

    /**
     * Flattens every option group of the product into one list, treating null groups as empty.
     */
    private fun getProductOptions(product: Product): List<Option> =
        product.categorizedOptions.orEmpty().map { it.options.orEmpty() }.flatten()

    /**
     * The result follows the product's option order, not the choice order. Repeated choice ids do
     * not repeat an option.
     */
    fun findModifierOptions(product: Product, choices: List<Choices>): List<Option> {
        val choiceIds = choices.map { it.optionId.toLong() }
        return getProductOptions(product).filter { option -> option.id in choiceIds }
    }

    fun getCategorizedOptions(product: Product): List<CategorizedOption> {
        return product.categorizedOptions.orEmpty()
    }

    /**
     * Type matching is exact and case-sensitive, so any other type contributes nothing.
     */
    fun findSizeOrFlavorOptions(categorizedOptions: List<CategorizedOption>): List<Option> {
        val sizeOrFlavorOptions = mutableListOf<Option>()
        categorizedOptions.forEach { option ->
            when (option.type) {
                "SIZE",
                "SIZE/FLAVOR",
                "FLAVOR" -> sizeOrFlavorOptions.addAll(option.options.orEmpty())
            }
        }
        return sizeOrFlavorOptions
    }

    fun findSizeOrFlavorOptionIds(product: Product): List<Long> {
        // Options without an id are left out.
        return findSizeOrFlavorOptions(getCategorizedOptions(product)).mapNotNull { it.id }
    }

    /**
     * Drops categories that have no products. Because sortedBy puts false before true and is
     * stable, names starting with "break" move to the front, and so do null names, since null ==
     * false is false. All other categories keep their relative order.
     */
    fun setBreakfastCategory(categories: List<MenuCategory>) : List<MenuCategory> {
        return categories
            .filter { it.products.orEmpty().isNotEmpty() }
            .sortedBy { it.name?.lowercase()?.startsWith("break") == false }
    }

    /**
     * Shifts UTC now by offsetHours to get local time. For example, UTC 14:30 Tuesday with offset
     * -5 gives 09:30 "tuesday". A tuesday 06:00–11:00 entry then matches. Both bounds are
     * exclusive, so exactly 06:00 does not match. A time that is not in HH:mm form throws.
     */
    private fun filterRestrictedProductsAvailability(product: Product, offsetHours: Int) : Boolean {
        val zoned = ZonedDateTime.now(ZoneOffset.UTC).plusHours(offsetHours.toLong())
        val day = zoned.dayOfWeek.name.lowercase(Locale.getDefault())
        val formatter = DateTimeFormatter.ofPattern("HH:mm")
        return product.availability.orEmpty().any { availability ->
            val areSameDay = availability.dayOfTheWeek?.lowercase(Locale.getDefault()) == day
            val startTime = LocalTime.parse(availability.startTime, formatter)
            // "24:00" cannot be parsed as a LocalTime, so it is treated as the very end of the day
            val endTime = if (availability.endTime == "24:00") {
                LocalTime.of(23, 59, 59, 999_000_000)
            } else {
                LocalTime.parse(availability.endTime, formatter)
            }
            val currentTime = zoned.toLocalTime()
            areSameDay && currentTime > startTime && currentTime < endTime
        }
    }

    /**
     * Products that are not restricted always stay. A category left with no products, or with a
     * null list, is removed, and copy keeps its other fields.
     */
    fun filterAvailableProducts(
        menuCategories: List<MenuCategory>,
        utcOffset: Int?
    ): List<MenuCategory> =
        menuCategories.mapNotNull { category ->
            val filteredProducts = category.products?.filter { product ->
                when (product.restrictedAvailability) {
                    null, false -> true
                    // Without an offset, every restricted product is hidden.
                    true -> utcOffset != null && filterRestrictedProductsAvailability(
                        product,
                        utcOffset
                    )
                }
            }
            if (filteredProducts.isNullOrEmpty()) null else category.copy(products = filteredProducts)
        }

    private const val ICON_BURGERS_AND_CHICKEN = "burgers & chicken"
    private const val ICON_BURGER = "burger"
    private const val ICON_CHICKEN = "chicken"
    private const val ICON_FRIES = "fries"
    private const val ICON_HOT_DOGS = "hot dogs"
    const val ICON_SHAKES = "shakes_custards"
    private const val ICON_BREAKFAST = "breakfast"
    const val ICON_DRINKS = "drinks"
    private const val ICON_RETAIL = "retail"
    private const val ICON_CATERING = "catering"
    private const val ICON_LIMITED_TIME = "lto"
    private const val ICON_GRAB_N_GO = "grabngo"
    private const val LIFESTYLE = "lifestyle"
    private const val SODA = "soda"

    /**
     * Lookups use the lowercased icon name. Both burger keys point to the same drawable.
     */
    private val categoryToIcon = mapOf(
        ICON_BREAKFAST to R.drawable.ic_breakfast,
        ICON_LIMITED_TIME to R.drawable.ic_limited_time,
        ICON_BURGER to R.drawable.ic_burger,
        ICON_BURGERS_AND_CHICKEN to R.drawable.ic_burger,
        ICON_CHICKEN to R.drawable.ic_chickens,
        ICON_FRIES to R.drawable.ic_fries,
        ICON_HOT_DOGS to R.drawable.ic_hotdogs,
        ICON_SHAKES to R.drawable.ic_custards,
        ICON_DRINKS to R.drawable.ic_drinks,
        ICON_RETAIL to R.drawable.ic_retail,
        ICON_CATERING to R.drawable.ic_catering,
        ICON_GRAB_N_GO to R.drawable.ic_grabngo,
        LIFESTYLE to R.drawable.ic_lifestyle,
        SODA to R.drawable.ic_soda
    )
}
