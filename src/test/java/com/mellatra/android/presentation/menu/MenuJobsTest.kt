/*
 * Runs menu flows in MainActivity from a fresh start against the backend the companion starts once
 * per class, mostly after AppHarness picks a store and opens the orders tab. Steps find views by
 * id or text, clicking whole rows through rowOf, and wait on texts, dialogs or the nav
 * controller's destination, since the main looper is paused. Results are checked both on screen
 * (prices, order of views, the bag tab's description) and in the activity's menuCategoryViewModel
 * tray and location. Private helpers measure a view's screen position, total the bag's quantities,
 * and walk the fragment tree to the menu's RecyclerView.
 */
package com.mellatra.android.presentation.menu

import android.view.Gravity
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.R
import com.mellatra.android.application.AppHarness
import com.mellatra.android.application.AppHarness.chooseStore
import com.mellatra.android.application.AppHarness.click
import com.mellatra.android.application.AppHarness.clickTab
import com.mellatra.android.application.AppHarness.dialogs
import com.mellatra.android.application.AppHarness.findView
import com.mellatra.android.application.AppHarness.isInDialog
import com.mellatra.android.application.AppHarness.rowOf
import com.mellatra.android.application.AppHarness.waitForText
import com.mellatra.android.application.AppHarness.waitForView
import com.mellatra.android.application.AppHarness.waitUntil
import com.mellatra.android.application.AppHostTestRunner
import com.mellatra.android.application.MainActivity
import com.mellatra.android.application.MellaTraApplication
import com.mellatra.android.presentation.home.MenuCategoryFragment
import com.mellatra.android.presentation.location.LocationsFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.util.ReflectionHelpers

/**
 * The menu jobs, from the app's start against the stand-in backend: browse the chosen store's
 * menu and pick a category, quick-add products, customize one on its detail page, and choose
 * pick-up or delivery for an order started from the menu.
 */
@RunWith(AppHostTestRunner::class)
@Config(application = MellaTraApplication::class, qualifiers = "w411dp-h2400dp")
@LooperMode(LooperMode.Mode.PAUSED)
class MenuJobsTest {

    @Test
    @Config(qualifiers = "w411dp-h731dp")
    fun browsesTheChosenStoresMenuAndPicksACategory() {
        val activity = AppHarness.startWithoutAnimations()
        chooseStore(activity)
        clickTab(activity, R.string.bottom_tab_orders)

        // waitForText returns the texts on screen, reused for the row check below.
        val texts = waitForText(activity, "Classic Burger")
        // The section title, the product name and its price-with-calories line all appear.
        assertTrue(texts.toString(), listOf("Burgers", "Classic Burger", "$7.49 · 550 cal").all { it in texts })

        // The drawer, opened from the top bar, lists the categories; picking one scrolls the menu to it.
        click(findView(activity) { it.id == R.id.menus_image_view_container }!!)
        // The drawer slides in frame by frame, as drawing moves it.
        val drawer = activity.binding.drawerLayout
        // Calling computeScroll inside the condition advances the drawer's settling on each poll;
        // without it the drawer would never report open.
        waitUntil { drawer.computeScroll(); drawer.isDrawerOpen(Gravity.START) }
        val drawerTexts = AppHarness.visibleTexts(activity.binding.mainMenu.menuRecyclerView)
        // The drawer lists the categories in upper case, while the section header below is in
        // mixed case.
        assertEquals(listOf("BURGERS", "FRIES", "SHAKES & DRINKS", "UTENSILS"), drawerTexts)
        val category = findView(activity) { it is TextView && it.text == "SHAKES & DRINKS" }
        click(rowOf(category!!))
        waitForText(activity, "Vanilla Shake")
        val menuList = menuList(activity)
        // Casts to LinearLayoutManager, so this relies on the menu using one.
        val first = (menuList.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstVisibleItemPosition()
        // The first visible item must be the picked category's header, which proves the list
        // scrolled to it.
        val title = menuList.findViewHolderForAdapterPosition(first)!!.itemView.findViewById<TextView>(R.id.category_title)
        assertEquals("Shakes & Drinks", title.text.toString())
    }

    @Test
    fun quickAddsProductsAndTheBagCountGoesUp() {
        val activity = AppHarness.startWithoutAnimations()
        chooseStore(activity)
        clickTab(activity, R.string.bottom_tab_orders)
        waitForText(activity, "Cheese Fries")
        // A row reads its name, then its price and calories, then its button.
        val row = rowOf(waitForView(activity) { it is TextView && it.id == R.id.item_name && it.text == "Cheese Fries" })
        // Each view's on-screen top, for the three views of one row.
        val (name, price, button) = listOf(R.id.item_name, R.id.price_and_calories, R.id.add_to_bag_button).map { top(row.findViewById(it)) }
        // Strict comparisons, so views sharing a top edge also fail.
        assertTrue("name $name, price $price, button $button", name < price && price < button)

        // No choice to make: straight into the bag.
        click(addToBagButtonOf(activity, "Cheese Fries"))
        // The bag count totals quantities, so one added product gives 1.
        waitUntil { bagCount(activity) == 1 }

        // A size to choose: the quick-add sheet.
        click(addToBagButtonOf(activity, "Fries"))
        // Fries has sizes, so its button opens a sheet instead of adding.
        val large = waitForView(activity) { it is TextView && it.text == "Large" }
        click(rowOf(large))
        // Restricted to the dialog, since every menu row has a button with the same id.
        click(waitForView(activity) { it.id == R.id.add_to_bag_button && isInDialog(activity, it) })
        waitUntil { bagCount(activity) == 2 }
        // The sheet closes once the product is in the bag.
        waitUntil { dialogs(activity).isEmpty() }

        val tray = activity.menuCategoryViewModel.currentTray.value
        // The tray keeps the order of adding: Cheese Fries first, then Fries.
        assertEquals(listOf(3004L, 3003L), tray.products.map { it.productId })
        // The Large choice is stored on the Fries line by its option id.
        assertEquals(listOf("40402"), tray.products.last().choices.map { it.optionId })
        // The bag tab's spoken description carries the count.
        assertTrue(bagTabDescription(activity), bagTabDescription(activity).contains("2"))
    }

    @Test
    fun customizesAProductOnItsDetailPage() {
        // A var, because recreating the activity below replaces it.
        var activity = AppHarness.startWithoutAnimations()
        chooseStore(activity)
        clickTab(activity, R.string.bottom_tab_orders)
        waitForText(activity, "Classic Burger")

        click(rowOf(findView(activity) { it is TextView && it.text == "Classic Burger" }!!))
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.product_detail_fragment }
        // The lambda reads the var each time it is called, so after recreation it finds the total
        // in the new activity.
        val price = { (findView(activity) { it.id == R.id.total_text } as TextView).text.toString() }
        val single = price()

        click(rowOf(waitForView(activity) { it is TextView && it.text == "Double" }))
        val double = price()
        click(findView(activity) { it.id == R.id.customize_accordion }!!.findViewById(R.id.heading_container))
        click(rowOf(waitForView(activity) { it is TextView && it.text == "Bacon" }))
        val withBacon = price()
        val plus = findView(activity) { it.id == R.id.item_footer_layout }!!.findViewById<ImageView>(R.id.plus)
        assertNotNull("the quantity's plus has no art", plus.drawable)
        click(plus)
        val twice = price()
        // Each step changes the total: 7.49 base, Double adds 3.00 to 10.49, Bacon adds 1.50 to
        // 11.99, and the plus doubles it to 23.98.
        assertEquals(listOf("$7.49", "$10.49", "$11.99", "$23.98"), listOf(single, double, withBacon, twice).map { it.trim() })
        // Turning the device rebuilds the page: the choices and the quantity stay.
        activity = ReflectionHelpers.getField<ActivityController<MainActivity>>(shadowOf(activity), "controller").recreate().get()
        // Idling lets the recreated screen restore its state before the price is read.
        AppHarness.idle()
        // The total after recreation is still the doubled price with bacon.
        assertEquals("$23.98", price().trim())
        // A screen reader closes the open section through the heading's collapse action.
        val customize = findView(activity) { it.id == R.id.customize_accordion }!!
        // performAccessibilityAction returns true only if the collapse was handled.
        assertTrue(customize.findViewById<View>(R.id.heading_container).performAccessibilityAction(AccessibilityNodeInfo.ACTION_COLLAPSE, null))
        assertFalse(customize.findViewById<View>(R.id.content).isShown)

        // Limited to the shown button, as other views with this id exist in the hierarchy.
        click(findView(activity) { it.id == R.id.add_to_bag_button && it.isShown }!!)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.home_fragment }
        // single() also fails if more than one line was added.
        val line = activity.menuCategoryViewModel.currentTray.value.products.single()
        assertEquals(3001L, line.productId)
        assertEquals(2, line.quantity)
        // Compared as a set, so the order of choices does not matter.
        assertEquals(setOf("40102", "40201"), line.choices.map { it.optionId }.toSet())
    }

    @Test
    fun theOrderTypeSheetHandsItsChoiceBackToTheMenu() {
        val activity = AppHarness.startWithoutAnimations()
        // No store is chosen in this test.
        clickTab(activity, R.string.bottom_tab_orders)
        // No store yet: the generic menu offers to start an order.
        waitForText(activity, "Classic Burger")
        val row = rowOf(findView(activity) { it is TextView && it.text == "Classic Burger" }!!)
        // Without a store, the row's button starts an order instead of adding to the bag.
        click(row.findViewById(R.id.start_order_button))

        // The sheet's right button is the delivery choice.
        val delivery = waitForView(activity) { it.id == R.id.right_cta && isInDialog(activity, it) }
        assertEquals(activity.getString(R.string.select_order_type_delivery), (delivery as TextView).text.toString())
        val title = findView(activity) { it.id == R.id.title_text_view && isInDialog(activity, it) }!!
        // The title's top must be above the delivery button's.
        assertTrue("the sheet's title is not above its buttons", top(title) < top(delivery))
        click(delivery)
        // Waits for both the navigation away from home and the sheet's closing.
        waitUntil { activity.mainNavController.currentDestination?.id != R.id.home_fragment && dialogs(activity).isEmpty() }

        val entry = activity.mainNavController.currentBackStackEntry!!
        // The destination lies inside the order set-up graph.
        assertEquals(R.id.order_setup_nav_graph, entry.destination.parent?.id)
        // The delivery choice arrives as the defaultTabIndex argument.
        assertEquals(LocationsFragment.LocationTabs.DELIVERY, entry.arguments?.getSerializable("defaultTabIndex"))
        // The product that started the order is kept in the view model while set-up runs.
        assertEquals("Classic Burger", activity.menuCategoryViewModel.selectedProductState?.selectedProduct?.name)
    }

    @Test
    fun startingAnOrderFromAProductPageOpensItAgainAtTheChosenStore() {
        val activity = AppHarness.startWithoutAnimations()
        clickTab(activity, R.string.bottom_tab_orders)
        waitForText(activity, "Classic Burger")
        click(rowOf(findView(activity) { it is TextView && it.text == "Classic Burger" }!!))
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.product_detail_fragment }

        // No store yet: the page's button starts an order; pick-up at a store.
        click(findView(activity) { it.id == R.id.add_to_bag_button && it.isShown }!!)
        // The left button is the pick-up choice, which leads to the store list.
        click(waitForView(activity) { it.id == R.id.left_cta && isInDialog(activity, it) })
        click(rowOf(waitForView(activity) { it is TextView && it.id == R.id.title && it.text == "Midtown East" }))
        click(rowOf(waitForView(activity) { it is TextView && it.text == activity.getString(R.string.indoor_pick_up) }))

        // Finishing set-up returns to the product page, not to home.
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.product_detail_fragment }
        // Midtown East's id.
        assertEquals("1001", activity.menuCategoryViewModel.currentLocation.value.locationId)
        // The product page shows the same product again.
        assertEquals("Classic Burger", (findView(activity) { it.id == R.id.item_name && it.isShown } as TextView).text.toString())
    }

    @Test
    fun aQuickAddTheStoreRefusesShowsTheErrorAndAddsNothing() {
        val activity = AppHarness.startWithoutAnimations()
        // Upper West Side does not sell the Vanilla Shake.
        click(waitForView(activity) { it.id == R.id.order_info_container })
        // The store chosen here is Upper West Side, not the one chooseStore picks.
        click(rowOf(waitForView(activity) { it is TextView && it.id == R.id.title && it.text == "Upper West Side" }))
        click(rowOf(waitForView(activity) { it is TextView && it.text == activity.getString(R.string.indoor_pick_up) }))
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.home_fragment }

        click(addToBagButtonOf(activity, "Vanilla Shake"))
        click(rowOf(waitForView(activity) { it is TextView && it.text == "Chocolate" && isInDialog(activity, it) }))
        click(waitForView(activity) { it.id == R.id.add_to_bag_button && isInDialog(activity, it) })

        // Waits for the error dialog's title.
        waitForView(activity) { it is TextView && it.text == activity.getString(R.string.base_error_title) && isInDialog(activity, it) }
        // The refused product is not added.
        assertEquals(0, bagCount(activity))
    }

    @Test
    fun addingWithoutTheRequiredSizeShowsItsMessage() {
        val activity = AppHarness.startWithoutAnimations()
        chooseStore(activity)
        clickTab(activity, R.string.bottom_tab_orders)
        waitForText(activity, "Classic Burger")

        click(addToBagButtonOf(activity, "Classic Burger"))
        // Submits the sheet without choosing a size.
        click(waitForView(activity) { it.id == R.id.add_to_bag_button && isInDialog(activity, it) })

        // The shown error text inside the sheet; null if none is found.
        val message = findView(activity) { it.id == R.id.error_text_view && it.isShown && isInDialog(activity, it) } as TextView?
        assertNotNull("no message shown", message)
        assertEquals(activity.getString(R.string.quick_add_select_one_error), message!!.text.toString())
        // Nothing is added while the required choice is missing.
        assertEquals(0, bagCount(activity))
    }

    // ---- the app ----

    private fun top(view: View): Int = IntArray(2).also { view.getLocationOnScreen(it) }[1]

    /**
     * Sums quantities, not lines: one line with quantity 2 counts as 2.
     */
    private fun bagCount(activity: MainActivity): Int =
        activity.menuCategoryViewModel.currentTray.value.products.sumOf { it.quantity }

    /**
     * Walks the primary navigation fragments down to the home fragment, then its NavHostFragment,
     * then the MenuCategoryFragment. Each first call throws if that fragment is absent.
     */
    private fun menuList(activity: MainActivity): RecyclerView {
        val home = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
        val host = home.childFragmentManager.fragments.first { it is NavHostFragment }
        val menu = host.childFragmentManager.fragments.first { it is MenuCategoryFragment }
        return menu.requireView().findViewById(R.id.menuRecyclerView)
    }

    private fun addToBagButtonOf(activity: MainActivity, productName: String): View {
        // Waits for the product's name, then takes the button from the same row.
        val name = waitForView(activity) { it is TextView && it.id == R.id.item_name && it.text == productName }
        return rowOf(name).findViewById(R.id.add_to_bag_button)
    }

    /**
     * The bag tab, found by its label, and its content description.
     */
    private fun bagTabDescription(activity: MainActivity): String =
        AppHarness.description(AppHarness.tab(activity, R.string.bottom_tab_bag))

    companion object {
        // Started once before every test in the class runs.
        @BeforeClass
        @JvmStatic
        fun startBackend() = AppHarness.startBackend()

        // Stopped once after the last test.
        @AfterClass
        @JvmStatic
        fun stopBackend() = AppHarness.stopBackend()
    }
}
