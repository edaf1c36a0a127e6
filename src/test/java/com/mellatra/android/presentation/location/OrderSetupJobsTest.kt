/*
 * Runs whole user flows in MainActivity, started through AppHarness with animations off, against
 * the backend the companion starts once for the class. With the looper paused, each step clicks a
 * view found by id or text and then waits, usually on the nav controller's current destination,
 * before the next. Outcomes are read from the activity's menuCategoryViewModel: the tray's handoff
 * mode and the current location id. Private helpers reach into the order set-up's ViewPager2 for
 * the page on screen, so searches and store lists act on the visible tab only. One test stops the
 * backend and restarts it in finally, so the later tests still have it.
 */
package com.mellatra.android.presentation.location

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.mellatra.android.R
import com.mellatra.android.application.AppHarness
import com.mellatra.android.application.AppHarness.allTexts
import com.mellatra.android.application.AppHarness.click
import com.mellatra.android.application.AppHarness.findView
import com.mellatra.android.application.AppHarness.idle
import com.mellatra.android.application.AppHarness.pick
import com.mellatra.android.application.AppHarness.rowOf
import com.mellatra.android.application.AppHarness.waitForText
import com.mellatra.android.application.AppHarness.waitForView
import com.mellatra.android.application.AppHarness.waitUntil
import com.mellatra.android.application.AppHostTestRunner
import com.mellatra.android.application.MainActivity
import com.mellatra.android.application.MellaTraApplication
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.repository.UIResult
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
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
        val activity = AppHarness.startWithoutAnimations()
        openOrderSetup(activity)
        // Waiting for a store name makes sure the initial list has loaded before searching.
        waitForText(activity, "Rittenhouse")

        // Near an address the stores come nearest first, the first marked as the closest.
        search(activity, "79th")
        // Clicks the row of the address suggestion whose title is this exact address.
        click(rowOf(waitForView(activity) { it is TextView && it.id == R.id.search_location_title && it.text.toString() == "200 West 79th St" }))
        // The list reorders asynchronously after the address is chosen, so the test waits for the
        // new first store before comparing.
        waitUntil { storeNames(activity).firstOrNull() == "Upper West Side" }
        assertEquals(listOf("Upper West Side", "Midtown East", "Rittenhouse"), storeNames(activity))
        val list = currentPage(activity).findViewById<RecyclerView>(R.id.location_recyclerView)
        // Only laid-out rows are children, and the tall screen qualifier lets all three fit. Only
        // the first row shows its closest tag.
        assertEquals(listOf(true, false, false), (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.closest_tag).isShown })

        // Non-null here, since the name was just read from the list.
        click(rowOf(findView(activity) { it is TextView && it.id == R.id.title && it.text == "Upper West Side" }!!))
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.pickup_type_fragment }
        // Choosing indoor pick-up finishes set-up and returns home.
        click(rowOf(waitForView(activity) { it is TextView && it.text == activity.getString(R.string.indoor_pick_up) }))

        waitUntil { activity.mainNavController.currentDestination?.id == R.id.home_fragment }
        val tray = activity.menuCategoryViewModel.currentTray.value
        // 1002 is the id this backend gives Upper West Side.
        assertEquals("1002", activity.menuCategoryViewModel.currentLocation.value.locationId)
        assertEquals(TrayHandoffMode.IndoorPickup, tray.deliveryMode)
        // The header gives the store's pick-up window.
        waitForText(activity, "Next available: 20-25 min")
    }

    @Test
    fun entersADeliveryAddressAndGetsTheStoreThatDeliversThere() {
        val activity = AppHarness.startWithoutAnimations()
        openOrderSetup(activity)
        // Switches the pager to the delivery tab by clicking its tab.
        selectTab(activity, LocationsFragment.LocationTabs.DELIVERY)

        // No store delivers to Springfield: the sheet says so and offers another address.
        chooseAddress(activity, "Springfield", "500 Main St")
        // With an address no store serves, starting the order goes to the no-nearby-location sheet
        // instead of home.
        click(findView(activity) { it.id == R.id.start_order_button }!!)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.no_near_location_fragment }
        // All texts on screen; the list is printed in the failure message.
        val sheet = allTexts(activity)
        assertTrue(sheet.toString(), activity.getString(R.string.no_near_deliver_title) in sheet)
        click(waitForView(activity) { it.id == R.id.try_different_location_button })
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.locations_fragment }
        // Coming back from the sheet leaves the search field empty.
        assertEquals("", searchField(activity).text.toString())

        chooseAddress(activity, "45th", "300 East 45th St")
        (findView(activity) { it.id == R.id.pickup_location_aptFloorSuite_edit_text } as TextView).text = "5B"
        click(findView(activity) { it.id == R.id.start_order_button }!!)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.home_fragment }
        val tray = activity.menuCategoryViewModel.currentTray.value
        assertEquals(TrayHandoffMode.Delivery, tray.deliveryMode)
        // 1001 is Midtown East, as the curbside test also shows, so that is the store that
        // delivers to East 45th St.
        assertEquals("1001", activity.menuCategoryViewModel.currentLocation.value.locationId)
    }

    @Test
    fun choosesCurbsidePickUpWithTheCarsTypeAndColour() {
        val activity = AppHarness.startWithoutAnimations()
        openOrderSetup(activity)
        click(rowOf(waitForView(activity) { it is TextView && it.id == R.id.title && it.text == "Midtown East" }))
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.pickup_type_fragment }
        click(rowOf(waitForView(activity) { it is TextView && it.text == activity.getString(R.string.curbside) }))
        // Curbside leads to the car details page, unlike indoor pick-up, which goes straight home.
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.pickup_car_info_fragment }

        // Held before picking so the same button's enabled state can be checked after each choice.
        val startOrder = waitForView(activity) { it.id == R.id.start_order_button }
        click(findView(activity) { it.id == R.id.car_detail_type_edit_text }!!)
        // Picks the entry from the list the type field opens.
        pick(activity, "SUV")
        // A type alone is not enough to start.
        assertTrue("started without a colour", !startOrder.isEnabled)
        click(findView(activity) { it.id == R.id.car_detail_color_edit_text }!!)
        pick(activity, "Black")
        assertEquals("SUV", (findView(activity) { it.id == R.id.car_detail_type_edit_text } as TextView).text.toString())
        assertEquals("Black", (findView(activity) { it.id == R.id.car_detail_color_edit_text } as TextView).text.toString())
        // With both type and colour chosen, the button is enabled.
        assertTrue(startOrder.isEnabled)

        click(startOrder)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.home_fragment }
        assertEquals(TrayHandoffMode.Curbside, activity.menuCategoryViewModel.currentTray.value.deliveryMode)
        assertEquals("1001", activity.menuCategoryViewModel.currentLocation.value.locationId)
    }

    @Test
    fun emptyingTheSearchBringsTheStoresBack() {
        val activity = AppHarness.startWithoutAnimations()
        openOrderSetup(activity)
        // Waits for the unfiltered list before searching.
        waitForText(activity, "Rittenhouse")
        search(activity, "Walnut")
        // A suggestion row appears for the typed text.
        waitForView(activity) { it is TextView && it.id == R.id.search_location_title && it.text.toString() == "1800 Walnut St" }

        // Clearing the text and idling must restore the list, with no other action needed.
        search(activity, "")
        idle()
        // Without an address the stores come in this order, not the nearest-first order seen after
        // choosing 79th St.
        assertEquals(listOf("Midtown East", "Upper West Side", "Rittenhouse"), storeNames(activity))
        // No suggestion row is left on screen.
        assertTrue(findView(activity) { it.id == R.id.search_location_title } == null)
    }

    @Test
    fun aRegionRequestThatFailsLeavesItsError() {
        val activity = AppHarness.startWithoutAnimations()
        // Gets the LocationsViewModel scoped to the activity, so the call below runs on that
        // instance.
        val locationsViewModel = ViewModelProvider(activity)[LocationsViewModel::class.java]
        // The backend is out of reach: the region request fails.
        AppHarness.stopBackend()
        try {
            locationsViewModel.getAllRegions()
            // Waits on the request's own state before checking the regions flow.
            waitUntil { locationsViewModel.getAllRegionsState.value is LocationsViewModel.GetAllRegionsState.Error }
            // What a collector of the regions reads now is the failure, not an idle state.
            assertTrue(locationsViewModel.regions.value.toString(), locationsViewModel.regions.value is UIResult.Error)
        } finally {
            // Restarted even if an assertion fails, because the class-level start runs only once.
            AppHarness.startBackend()
        }
    }

    // ---- the app ----

    /** The hero page's top bar: "select your location" opens the order set-up. */
    private fun openOrderSetup(activity: MainActivity) {
        // The hero page's top bar container is the click target.
        click(waitForView(activity) { it.id == R.id.order_info_container })
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.locations_fragment }
    }

    private fun currentPage(activity: MainActivity): View {
        // ViewPager2 holds its pages in an internal RecyclerView, its first child.
        val pager = findView(activity) { it.id == R.id.location_view_pager } as ViewPager2
        val recycler = pager.getChildAt(0) as RecyclerView
        // The holder at currentItem is the page on screen; the not-null assertion fails if that
        // page has not been laid out yet.
        return recycler.findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
    }

    private fun selectTab(activity: MainActivity, tab: LocationsFragment.LocationTabs) {
        // The enum's ordinal is used as the tab index, so this relies on the tabs being in the
        // enum's declaration order.
        click((findView(activity) { it.id == R.id.tabs } as TabLayout).getTabAt(tab.ordinal)!!.view)
    }

    private fun searchField(activity: MainActivity): TextView =
        currentPage(activity).findViewById(R.id.pickup_location_search_edit_text)

    private fun search(activity: MainActivity, text: String) {
        // The search field of the page on screen, so each tab keeps its own field.
        val field = searchField(activity)
        field.requestFocus()
        // The field is focused first, then its text is set directly rather than typed.
        field.text = text
        // Idling lets the work the text change posts run before the caller checks results.
        idle()
    }

    private fun chooseAddress(activity: MainActivity, typed: String, address: String) {
        // The typed text only filters; the click picks the suggestion whose title equals the full
        // address.
        search(activity, typed)
        click(rowOf(waitForView(activity) { it is TextView && it.id == R.id.search_location_title && it.text.toString() == address }))
    }

    /** The store names of the pick-up list, in the order shown. */
    private fun storeNames(activity: MainActivity): List<String> {
        // Read from the current page, so the other tab's list is never counted.
        val list = currentPage(activity).findViewById<RecyclerView>(R.id.location_recyclerView)
        // A hidden list gives an empty result rather than stale rows, so waits on the first name
        // keep polling.
        if (list.visibility != View.VISIBLE) return emptyList()
        // Only attached children are read, so rows scrolled off screen would be missing.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    companion object {
        /**
         * Started once before every test in the class runs.
         */
        @BeforeClass
        @JvmStatic
        fun startBackend() = AppHarness.startBackend()

        /**
         * Stopped once after the last test.
         */
        @AfterClass
        @JvmStatic
        fun stopBackend() = AppHarness.stopBackend()
    }
}
