package com.mellatra.android.presentation.checkout.traydetail

import android.app.Dialog
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.R
import com.mellatra.android.application.AppHarness
import com.mellatra.android.application.AppHostTestRunner
import com.mellatra.android.application.MainActivity
import com.mellatra.android.application.MellaTraApplication
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.presentation.location.PickupViewModel
import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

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
        val activity = start()
        chooseStore(activity)
        AppHarness.clickTab(activity, R.string.bottom_tab_orders)
        addToBag(activity, "Cheese Fries")
        addToBag(activity, "Veggie Burger")
        waitUntil { activity.menuCategoryViewModel.currentTray.value.products.size == 2 }

        AppHarness.clickTab(activity, R.string.bottom_tab_bag)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.tray_detail_fragment }
        assertEquals("\$12.98", waitForSubtotal(activity, "\$12.98"))

        // Three cheese fries: 3 x 4.49 + 8.49.
        click(quantityOf(activity, "Cheese Fries"))
        pick(activity, "3")
        assertEquals("\$21.96", waitForSubtotal(activity, "\$21.96"))
        assertEquals("3", quantityOf(activity, "Cheese Fries").text.toString())

        // The burger goes.
        click(quantityOf(activity, "Veggie Burger"))
        pick(activity, "Remove")
        assertEquals("\$13.47", waitForSubtotal(activity, "\$13.47"))
        waitUntil { bagLines(activity) == listOf("Cheese Fries") }
        assertEquals(listOf(3004L), activity.menuCategoryViewModel.currentTray.value.products.map { it.productId })
    }

    @Test
    fun aQuantityOverTheCategorysCapacityIsRefused() {
        val activity = start()
        chooseStore(activity)
        AppHarness.clickTab(activity, R.string.bottom_tab_orders)
        // Shakes & Drinks hold at most six a bag.
        addToBag(activity, "Lemonade", size = "Regular")
        AppHarness.clickTab(activity, R.string.bottom_tab_bag)
        waitForSubtotal(activity, "\$3.29")

        click(quantityOf(activity, "Lemonade"))
        pick(activity, "7")
        waitForView(activity) { it is TextView && it.text == activity.getString(R.string.quantity_limit_error_headline) }
        assertEquals(listOf(1), activity.menuCategoryViewModel.currentTray.value.products.map { it.quantity })
        assertEquals("1", quantityOf(activity, "Lemonade").text.toString())
    }

    // ---- the app ----

    private fun start(): MainActivity {
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    /** A pick-up order at the first store, as the order set-up starts it. */
    private fun chooseStore(activity: MainActivity) {
        ViewModelProvider(activity)[PickupViewModel::class.java].getLatestLocationResult(
            Location(locationId = "1001", ssmaId = 1001, oloId = 51001, name = "Midtown East"),
            TrayHandoffMode.IndoorPickup,
            userLoggedIn = false
        )
        waitUntil { activity.menuCategoryViewModel.hasPickupOrDeliveryLocationSet() }
    }

    /** The menu's add button of [productName]; where the quick-add sheet opens, its add button. */
    private fun addToBag(activity: MainActivity, productName: String, size: String? = null) {
        val count = activity.menuCategoryViewModel.currentTray.value.products.size
        val name = waitForView(activity) { it is TextView && it.id == R.id.item_name && it.text == productName }
        click(itemOf(name).findViewById(R.id.add_to_bag_button))
        waitUntil {
            activity.menuCategoryViewModel.currentTray.value.products.size > count ||
                findView(activity) { it.id == R.id.add_to_bag_button && isInDialog(activity, it) } != null
        }
        if (size != null) click(rowOf(waitForView(activity) { it is TextView && it.text == size && isInDialog(activity, it) }))
        findView(activity) { it.id == R.id.add_to_bag_button && isInDialog(activity, it) }?.let { click(it) }
        waitUntil { activity.menuCategoryViewModel.currentTray.value.products.size > count }
    }

    private fun bagRow(activity: MainActivity, productName: String): View =
        itemOf(waitForView(activity) { it is TextView && it.id == R.id.tray_item_title && it.text == productName })

    private fun quantityOf(activity: MainActivity, productName: String): TextView =
        bagRow(activity, productName).findViewById(R.id.tray_item_quantity)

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

    private fun waitForSubtotal(activity: MainActivity, expected: String): String {
        var shown = ""
        repeat(100) {
            shown = (findView(activity) { it.id == R.id.subtotal_amount } as TextView?)?.text?.toString().orEmpty()
            if (shown == expected) return shown
            idle()
        }
        return shown
    }

    /** Chooses [choice] in the open radio-group dialog and confirms it. */
    private fun pick(activity: MainActivity, choice: String) {
        click(waitForView(activity) { it is RadioButton && it.text == choice })
        click(findView(activity) { it.id == R.id.car_info_dialog_ok }!!)
    }

    /** The list item that holds [view]. */
    private fun itemOf(view: View): View {
        var current: View = view
        while (true) {
            val parent = current.parent as? View ?: return view
            if (parent is RecyclerView) return current
            current = parent
        }
    }

    /** The clickable row (or the list item) that holds [view]. */
    private fun rowOf(view: View): View {
        var current: View = view
        while (true) {
            if (current.hasOnClickListeners()) return current
            val parent = current.parent as? View ?: return view
            if (parent is RecyclerView) return current
            current = parent
        }
    }

    private fun isInDialog(activity: MainActivity, view: View) =
        dialogs(activity).any { dialog -> dialog.window?.decorView?.let { isIn(view, it) } == true }

    private fun isIn(view: View, root: View): Boolean {
        var current: View? = view
        while (current != null) {
            if (current === root) return true
            current = current.parent as? View
        }
        return false
    }

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    private fun idle() {
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    private fun waitUntil(condition: () -> Boolean) {
        repeat(100) {
            if (condition()) return
            idle()
        }
        assertTrue("timed out", condition())
    }

    private fun waitForView(activity: MainActivity, predicate: (View) -> Boolean): View {
        var found: View? = null
        waitUntil { findView(activity, predicate).also { found = it } != null }
        return found!!
    }


    private fun dialogs(activity: MainActivity): List<Dialog> {
        fun collect(manager: FragmentManager): List<Dialog> = manager.fragments.flatMap { fragment: Fragment ->
            val own = (fragment as? DialogFragment)?.dialog?.takeIf { it.isShowing }
            listOfNotNull(own) + collect(fragment.childFragmentManager)
        }
        return collect(activity.supportFragmentManager)
    }

    private fun roots(activity: MainActivity): List<View> =
        dialogs(activity).mapNotNull { it.window?.decorView } + activity.window.decorView

    private fun findView(activity: MainActivity, predicate: (View) -> Boolean): View? {
        fun search(view: View): View? {
            if (view.visibility != View.VISIBLE) return null
            if (predicate(view)) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) search(view.getChildAt(i))?.let { return it }
            return null
        }
        return roots(activity).firstNotNullOfOrNull { search(it) }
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
