/*
 * Drives the bag screen against the harness's backend, which the companion starts before the first
 * test and stops after the last. Each test starts the activity without animations, chooses a
 * store, adds products from the orders tab, then opens the bag tab and edits quantities through
 * the picker. Assertions read both the views and the view model's current tray, so both the screen
 * and the state behind it are checked. The helpers find a product's row by its title text. Every
 * wait polls the paused main looper with idle until its condition holds.
 */
package com.mellatra.android.presentation.checkout.traydetail

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.fragment.NavHostFragment
import com.auth0.android.provider.AuthenticationActivity
import com.mellatra.android.R
import com.mellatra.android.application.AppHarness
import com.mellatra.android.application.AppHarness.chooseStore
import com.mellatra.android.application.AppHarness.click
import com.mellatra.android.application.AppHarness.findView
import com.mellatra.android.application.AppHarness.idle
import com.mellatra.android.application.AppHarness.isInDialog
import com.mellatra.android.application.AppHarness.itemOf
import com.mellatra.android.application.AppHarness.pick
import com.mellatra.android.application.AppHarness.rowOf
import com.mellatra.android.application.AppHarness.waitForView
import com.mellatra.android.application.AppHarness.waitUntil
import com.mellatra.android.application.AppHostTestRunner
import com.mellatra.android.application.MainActivity
import com.mellatra.android.application.MellaTraApplication
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The bag, from the app's start against the stand-in backend: change a product's quantity, remove
 * one, and see the subtotal the backend computes.
 */
@RunWith(AppHostTestRunner::class)
@Config(application = MellaTraApplication::class, qualifiers = "w411dp-h2400dp")
@LooperMode(LooperMode.Mode.PAUSED)
class BagJobsTest {

    @Test
    fun editsTheBagAndSeesTheBackendsSubtotal() {
        val activity = AppHarness.startWithoutAnimations()
        chooseStore(activity)
        AppHarness.clickTab(activity, R.string.bottom_tab_orders)
        addToBag(activity, "Cheese Fries")
        addToBag(activity, "Veggie Burger")
        // Both products must be in the view model's tray before the bag tab opens, so the bag
        // draws both lines.
        waitUntil { activity.menuCategoryViewModel.currentTray.value.products.size == 2 }

        AppHarness.clickTab(activity, R.string.bottom_tab_bag)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.tray_detail_fragment }
        // waitForSubtotal returns the last text shown even when it never matches, so a failure
        // here reports the wrong subtotal instead of a bare timeout.
        assertEquals("\$12.98", waitForSubtotal(activity, "\$12.98"))
        // Each line shows the backend's line total.
        assertEquals(listOf("\$4.49", "\$8.49"), listOf("Cheese Fries", "Veggie Burger").map { priceOf(activity, it) })

        // Three cheese fries: 3 x 4.49 + 8.49.
        click(quantityOf(activity, "Cheese Fries"))
        pick(activity, "3")
        // The picker's 3 gives 3 × 4.49 = 13.47, plus the burger's 8.49, making 21.96.
        assertEquals("\$21.96", waitForSubtotal(activity, "\$21.96"))
        assertEquals("3", quantityOf(activity, "Cheese Fries").text.toString())
        // The row's price is polled rather than read once; 13.47 is the fries' line at quantity 3.
        waitUntil { priceOf(activity, "Cheese Fries") == "\$13.47" }

        // The burger goes.
        click(quantityOf(activity, "Veggie Burger"))
        pick(activity, "Remove")
        // Removing the 8.49 burger leaves 21.96 − 8.49 = 13.47, the fries alone.
        assertEquals("\$13.47", waitForSubtotal(activity, "\$13.47"))
        waitUntil { bagLines(activity) == listOf("Cheese Fries") }
        // The view model's tray must also drop the burger, not just the screen.
        assertEquals(listOf(3004L), activity.menuCategoryViewModel.currentTray.value.products.map { it.productId })

        // Signed out, the bag offers sign-in, and tapping it starts the sign-in.
        click(waitForView(activity) { it.id == R.id.tray_detail_sign_in_text && it.isShown })
        // Each nextStartedActivity call takes the next started intent off the queue, so the wait
        // passes once the sign-in activity's intent comes up.
        waitUntil { shadowOf(activity).nextStartedActivity?.component?.className == AuthenticationActivity::class.java.name }
    }

    @Test
    fun aQuantityOverTheCategorysCapacityIsRefused() {
        val activity = AppHarness.startWithoutAnimations()
        chooseStore(activity)
        AppHarness.clickTab(activity, R.string.bottom_tab_orders)
        // Shakes & Drinks hold at most six a bag.
        addToBag(activity, "Lemonade", size = "Regular")
        AppHarness.clickTab(activity, R.string.bottom_tab_bag)
        // The result is ignored; this only paces the test until the single lemonade's 3.29 is
        // shown.
        waitForSubtotal(activity, "\$3.29")

        click(quantityOf(activity, "Lemonade"))
        // 7 is one above the cap of six, so the error headline must show, and the quantity must
        // stay 1 in both the tray and the row.
        pick(activity, "7")
        waitForView(activity) { it is TextView && it.text == activity.getString(R.string.quantity_limit_error_headline) }
        assertEquals(listOf(1), activity.menuCategoryViewModel.currentTray.value.products.map { it.quantity })
        assertEquals("1", quantityOf(activity, "Lemonade").text.toString())
    }

    @Test
    fun theUtensilsRowKeepsOneWatcherHoweverOftenTheUserLeavesAndComesBack() {
        val activity = AppHarness.startWithoutAnimations()
        chooseStore(activity)
        AppHarness.clickTab(activity, R.string.bottom_tab_orders)
        addToBag(activity, "Cheese Fries")
        AppHarness.clickTab(activity, R.string.bottom_tab_bag)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.tray_detail_fragment }
        waitForView(activity) { it.id == R.id.check_box_component }
        // The bag fragment is the last child of the nav host's fragment manager, the one on top
        // after navigating to the bag.
        val bag = (activity.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.last()
        // The cast gives access to observerCount, the number of observers on the bag view's
        // lifecycle.
        val watchers = bag.viewLifecycleOwner.lifecycle as LifecycleRegistry

        // Each return to the app redraws the utensils row; its watch of the opt-in is replaced, not added to.
        leaveAndComeBack(activity)
        // The baseline is taken after one round, so observers added once on the first return are
        // counted in it; only growth over the next three rounds fails the test.
        val count = watchers.observerCount
        repeat(3) { leaveAndComeBack(activity) }
        assertEquals(count, watchers.observerCount)
    }

    // ---- the app ----

    /** The menu's add button of [productName]; where the quick-add sheet opens, its add button. */
    private fun addToBag(activity: MainActivity, productName: String, size: String? = null) {
        // The add counts as done only once the tray grows past this count.
        val count = activity.menuCategoryViewModel.currentTray.value.products.size
        val name = waitForView(activity) { it is TextView && it.id == R.id.item_name && it.text == productName }
        click(itemOf(name).findViewById(R.id.add_to_bag_button))
        // The add button either adds at once or opens the quick-add sheet; waiting for either
        // outcome lets the helper handle both.
        waitUntil {
            activity.menuCategoryViewModel.currentTray.value.products.size > count ||
                findView(activity) { it.id == R.id.add_to_bag_button && isInDialog(activity, it) } != null
        }
        // A size, when given, is chosen in the sheet before its add button is pressed.
        if (size != null) click(rowOf(waitForView(activity) { it is TextView && it.text == size && isInDialog(activity, it) }))
        // With no add button in a dialog the product went straight into the bag, and nothing more
        // is clicked.
        findView(activity) { it.id == R.id.add_to_bag_button && isInDialog(activity, it) }?.let { click(it) }
        waitUntil { activity.menuCategoryViewModel.currentTray.value.products.size > count }
    }

    /** Another window comes over the app (it is paused) and goes again, as the activity controller does it. */
    private fun leaveAndComeBack(activity: MainActivity) {
        val looper = shadowOf(Looper.getMainLooper())
        // The lifecycle calls are made by reflection on the activity; idle afterwards runs the
        // messages they posted.
        looper.runPaused { ReflectionHelpers.callInstanceMethod<Any>(activity, "performPause") }
        idle()
        looper.runPaused {
            // Reflection needs the exact parameter types, a primitive boolean and a String, or the
            // method is not found.
            ReflectionHelpers.callInstanceMethod<Any>(
                activity, "performResume",
                ClassParameter.from(Boolean::class.javaPrimitiveType, true), ClassParameter.from(String::class.java, "resume"),
            )
        }
        idle()
    }

    /**
     * Quantity and price are looked up inside the item holding the title, so they belong to that
     * product's row.
     */
    private fun bagRow(activity: MainActivity, productName: String): View =
        itemOf(waitForView(activity) { it is TextView && it.id == R.id.tray_item_title && it.text == productName })

    private fun quantityOf(activity: MainActivity, productName: String): TextView =
        bagRow(activity, productName).findViewById(R.id.tray_item_quantity)

    private fun priceOf(activity: MainActivity, productName: String): String =
        bagRow(activity, productName).findViewById<TextView>(R.id.tray_item_price).text.toString()

    /**
     * Walks the whole view tree from the decor view and collects bag titles in traversal order. A
     * view that is not VISIBLE is skipped along with everything under it, so rows hidden from
     * sight are not counted.
     */
    private fun bagLines(activity: MainActivity): List<String> {
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.id == R.id.tray_item_title) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(activity.window.decorView)
        return texts
    }

    /**
     * Tries up to 100 times, running one idle pass between reads. It returns at once on a match;
     * otherwise it returns the last text read, or empty text when no subtotal view exists.
     */
    private fun waitForSubtotal(activity: MainActivity, expected: String): String {
        var shown = ""
        repeat(100) {
            shown = (findView(activity) { it.id == R.id.subtotal_amount } as TextView?)?.text?.toString().orEmpty()
            if (shown == expected) return shown
            idle()
        }
        return shown
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() = AppHarness.startBackend()

        @AfterClass
        @JvmStatic
        fun stopBackend() = AppHarness.stopBackend()
    }
}
