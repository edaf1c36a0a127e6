package com.mellatra.android.presentation.location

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
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.mellatra.android.R
import com.mellatra.android.application.AppHarness
import com.mellatra.android.application.AppHostTestRunner
import com.mellatra.android.application.MainActivity
import com.mellatra.android.application.MellaTraApplication
import com.mellatra.android.data.order.model.TrayHandoffMode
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
 * The order set-up jobs, from the app's start against the stand-in backend: find a store for
 * pick-up, enter a delivery address, choose the pick-up type and the car.
 */
@RunWith(AppHostTestRunner::class)
@Config(application = MellaTraApplication::class, qualifiers = "w411dp-h2400dp")
@LooperMode(LooperMode.Mode.PAUSED)
class OrderSetupJobsTest {

    @Test
    fun findsAStoreForPickUpAndStartsAnOrderThere() {
        val activity = start()
        openOrderSetup(activity)
        waitForText(activity, "Rittenhouse")

        // Near an address the stores come nearest first, the first marked as the closest.
        search(activity, "79th")
        click(rowOf(waitForView(activity) { it is TextView && it.id == R.id.search_location_title && it.text.toString() == "200 West 79th St" }))
        waitUntil { storeNames(activity).firstOrNull() == "Upper West Side" }
        assertEquals(listOf("Upper West Side", "Midtown East", "Rittenhouse"), storeNames(activity))
        val list = currentPage(activity).findViewById<RecyclerView>(R.id.location_recyclerView)
        assertEquals(listOf(true, false, false), (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.closest_tag).isShown })

        click(rowOf(findView(activity) { it is TextView && it.id == R.id.title && it.text == "Upper West Side" }!!))
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.pickup_type_fragment }
        click(rowOf(waitForView(activity) { it is TextView && it.text == activity.getString(R.string.indoor_pick_up) }))

        waitUntil { activity.mainNavController.currentDestination?.id == R.id.home_fragment }
        val tray = activity.menuCategoryViewModel.currentTray.value
        assertEquals("1002", activity.menuCategoryViewModel.currentLocation.value.locationId)
        assertEquals(TrayHandoffMode.IndoorPickup, tray.deliveryMode)
    }

    @Test
    fun entersADeliveryAddressAndGetsTheStoreThatDeliversThere() {
        val activity = start()
        openOrderSetup(activity)
        selectTab(activity, LocationsFragment.LocationTabs.DELIVERY)

        // No store delivers to Springfield: the sheet says so and offers another address.
        chooseAddress(activity, "Springfield", "500 Main St")
        click(findView(activity) { it.id == R.id.start_order_button }!!)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.no_near_location_fragment }
        val sheet = allTexts(activity)
        assertTrue(sheet.toString(), activity.getString(R.string.no_near_deliver_title) in sheet)
        click(waitForView(activity) { it.id == R.id.try_different_location_button })
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.locations_fragment }
        assertEquals("", searchField(activity).text.toString())

        chooseAddress(activity, "45th", "300 East 45th St")
        (findView(activity) { it.id == R.id.pickup_location_aptFloorSuite_edit_text } as TextView).text = "5B"
        click(findView(activity) { it.id == R.id.start_order_button }!!)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.home_fragment }
        val tray = activity.menuCategoryViewModel.currentTray.value
        assertEquals(TrayHandoffMode.Delivery, tray.deliveryMode)
        assertEquals("1001", activity.menuCategoryViewModel.currentLocation.value.locationId)
    }

    @Test
    fun choosesCurbsidePickUpWithTheCarsTypeAndColour() {
        val activity = start()
        openOrderSetup(activity)
        click(rowOf(waitForView(activity) { it is TextView && it.id == R.id.title && it.text == "Midtown East" }))
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.pickup_type_fragment }
        click(rowOf(waitForView(activity) { it is TextView && it.text == activity.getString(R.string.curbside) }))
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.pickup_car_info_fragment }

        val startOrder = waitForView(activity) { it.id == R.id.start_order_button }
        click(findView(activity) { it.id == R.id.car_detail_type_edit_text }!!)
        pick(activity, "SUV")
        assertTrue("started without a colour", !startOrder.isEnabled)
        click(findView(activity) { it.id == R.id.car_detail_color_edit_text }!!)
        pick(activity, "Black")
        assertEquals("SUV", (findView(activity) { it.id == R.id.car_detail_type_edit_text } as TextView).text.toString())
        assertEquals("Black", (findView(activity) { it.id == R.id.car_detail_color_edit_text } as TextView).text.toString())
        assertTrue(startOrder.isEnabled)

        click(startOrder)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.home_fragment }
        assertEquals(TrayHandoffMode.Curbside, activity.menuCategoryViewModel.currentTray.value.deliveryMode)
        assertEquals("1001", activity.menuCategoryViewModel.currentLocation.value.locationId)
    }

    @Test
    fun emptyingTheSearchBringsTheStoresBack() {
        val activity = start()
        openOrderSetup(activity)
        waitForText(activity, "Rittenhouse")
        search(activity, "Walnut")
        waitForView(activity) { it is TextView && it.id == R.id.search_location_title && it.text.toString() == "1800 Walnut St" }

        search(activity, "")
        idle()
        assertEquals(listOf("Midtown East", "Upper West Side", "Rittenhouse"), storeNames(activity))
        assertTrue(findView(activity) { it.id == R.id.search_location_title } == null)
    }

    // ---- the app ----

    private fun start(): MainActivity {
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    /** The hero page's top bar: "select your location" opens the order set-up. */
    private fun openOrderSetup(activity: MainActivity) {
        click(waitForView(activity) { it.id == R.id.order_info_container })
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.locations_fragment }
    }

    private fun currentPage(activity: MainActivity): View {
        val pager = findView(activity) { it.id == R.id.location_view_pager } as ViewPager2
        val recycler = pager.getChildAt(0) as RecyclerView
        return recycler.findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
    }

    private fun selectTab(activity: MainActivity, tab: LocationsFragment.LocationTabs) {
        (findView(activity) { it.id == R.id.tabs } as TabLayout).getTabAt(tab.ordinal)!!.select()
        idle()
    }

    private fun searchField(activity: MainActivity): TextView =
        currentPage(activity).findViewById(R.id.pickup_location_search_edit_text)

    private fun search(activity: MainActivity, text: String) {
        val field = searchField(activity)
        field.requestFocus()
        field.text = text
        idle()
    }

    private fun chooseAddress(activity: MainActivity, typed: String, address: String) {
        search(activity, typed)
        click(rowOf(waitForView(activity) { it is TextView && it.id == R.id.search_location_title && it.text.toString() == address }))
    }

    /** The store names of the pick-up list, in the order shown. */
    private fun storeNames(activity: MainActivity): List<String> {
        val list = currentPage(activity).findViewById<RecyclerView>(R.id.location_recyclerView)
        if (list.visibility != View.VISIBLE) return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    /** Chooses [choice] in the open radio-group dialog and confirms it. */
    private fun pick(activity: MainActivity, choice: String) {
        click(waitForView(activity) { it is RadioButton && it.text == choice })
        click(findView(activity) { it.id == R.id.car_info_dialog_ok }!!)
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

    private fun waitForText(activity: MainActivity, expected: String): List<String> {
        var texts = emptyList<String>()
        repeat(100) {
            texts = allTexts(activity)
            if (expected in texts) return texts
            idle()
        }
        return texts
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

    private fun allTexts(activity: MainActivity): List<String> {
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        roots(activity).forEach { collect(it) }
        return texts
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
