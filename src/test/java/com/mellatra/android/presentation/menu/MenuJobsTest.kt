package com.mellatra.android.presentation.menu

import android.app.Dialog
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.R
import com.mellatra.android.application.AppHostTestRunner
import com.mellatra.android.application.MainActivity
import com.mellatra.android.application.MellaTraApplication
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.presentation.home.MenuCategoryFragment
import com.mellatra.android.presentation.location.LocationsFragment
import com.mellatra.android.presentation.location.PickupViewModel
import com.mellatra.stub.backend.BackendServer
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * The menu jobs, from the app's start against the stand-in backend: browse the chosen store's
 * menu and pick a category, quick-add products, customize one on its detail page, and choose
 * pick-up or delivery for an order started from the menu.
 */
@RunWith(AppHostTestRunner::class)
@Config(application = MellaTraApplication::class, qualifiers = "w411dp-h2400dp")
@LooperMode(LooperMode.Mode.PAUSED)
class MenuJobsTest {

    @Test
    fun browsesTheChosenStoresMenuAndPicksACategory() {
        val activity = start()
        chooseStore(activity)
        clickTab(activity, R.string.bottom_tab_orders)

        val texts = waitForText(activity, "Classic Burger")
        assertTrue(texts.toString(), listOf("Burgers", "Fries", "Shakes & Drinks", "Classic Burger", "Veggie Burger").all { it in texts })

        // The drawer lists the categories; picking one scrolls the menu to it.
        val category = findView(activity) { it is TextView && it.text == "Shakes & Drinks" && isIn(it, activity.binding.mainMenu.root) }
        assertNotNull("no category in the drawer", category)
        rowOf(category!!).performClick()
        idle()
        val menuList = menuList(activity)
        val first = (menuList.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstVisibleItemPosition()
        val title = menuList.findViewHolderForAdapterPosition(first)!!.itemView.findViewById<TextView>(R.id.category_title)
        assertEquals("Shakes & Drinks", title.text.toString())
    }

    @Test
    fun quickAddsProductsAndTheBagCountGoesUp() {
        val activity = start()
        chooseStore(activity)
        clickTab(activity, R.string.bottom_tab_orders)
        waitForText(activity, "Cheese Fries")

        // No choice to make: straight into the bag.
        click(addToBagButtonOf(activity, "Cheese Fries"))
        waitUntil { bagCount(activity) == 1 }

        // A size to choose: the quick-add sheet.
        click(addToBagButtonOf(activity, "Fries"))
        val large = waitForView(activity) { it is TextView && it.text == "Large" }
        click(rowOf(large))
        click(waitForView(activity) { it.id == R.id.add_to_bag_button && isInDialog(activity, it) })
        waitUntil { bagCount(activity) == 2 }

        val tray = activity.menuCategoryViewModel.currentTray.value
        assertEquals(listOf(3004L, 3003L), tray.products.map { it.productId })
        assertTrue(bagTabDescription(activity), bagTabDescription(activity).contains("2"))
    }

    @Test
    fun customizesAProductOnItsDetailPage() {
        val activity = start()
        chooseStore(activity)
        clickTab(activity, R.string.bottom_tab_orders)
        waitForText(activity, "Classic Burger")

        click(rowOf(findView(activity) { it is TextView && it.text == "Classic Burger" }!!))
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.product_detail_fragment }
        val price = { (findView(activity) { it.id == R.id.total_text } as TextView).text.toString() }
        val single = price()

        click(rowOf(waitForView(activity) { it is TextView && it.text == "Double" }))
        val double = price()
        click(findView(activity) { it.id == R.id.customize_accordion }!!.findViewById(R.id.heading_container))
        click(rowOf(waitForView(activity) { it is TextView && it.text == "Bacon" }))
        val withBacon = price()
        click(findView(activity) { it.id == R.id.plus }!!)
        val twice = price()
        assertTrue("$single $double $withBacon $twice", single != double && double != withBacon && withBacon != twice)

        click(findView(activity) { it.id == R.id.add_to_bag_button && it.isShown }!!)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.home_fragment }
        val line = activity.menuCategoryViewModel.currentTray.value.products.single()
        assertEquals(3001L, line.productId)
        assertEquals(2, line.quantity)
        assertEquals(setOf("40102", "40201"), line.choices.map { it.optionId }.toSet())
    }

    @Test
    fun theOrderTypeSheetHandsItsChoiceBackToTheMenu() {
        val activity = start()
        clickTab(activity, R.string.bottom_tab_orders)
        // No store yet: the generic menu offers to start an order.
        waitForText(activity, "Classic Burger")
        val row = rowOf(findView(activity) { it is TextView && it.text == "Classic Burger" }!!)
        click(row.findViewById(R.id.start_order_button))

        val delivery = waitForView(activity) { it.id == R.id.right_cta && isInDialog(activity, it) }
        assertEquals(activity.getString(R.string.select_order_type_delivery), (delivery as TextView).text.toString())
        click(delivery)
        waitUntil { activity.mainNavController.currentDestination?.id != R.id.home_fragment && dialogs(activity).isEmpty() }

        val entry = activity.mainNavController.currentBackStackEntry!!
        assertEquals(R.id.order_setup_nav_graph, entry.destination.parent?.id)
        assertEquals(LocationsFragment.LocationTabs.DELIVERY, entry.arguments?.getSerializable("defaultTabIndex"))
        assertEquals("Classic Burger", activity.menuCategoryViewModel.selectedProductState?.selectedProduct?.name)
    }

    @Test
    fun addingWithoutTheRequiredSizeShowsItsMessage() {
        val activity = start()
        chooseStore(activity)
        clickTab(activity, R.string.bottom_tab_orders)
        waitForText(activity, "Classic Burger")

        click(addToBagButtonOf(activity, "Classic Burger"))
        click(waitForView(activity) { it.id == R.id.add_to_bag_button && isInDialog(activity, it) })

        val message = findView(activity) { it.id == R.id.error_text_view && it.isShown && isInDialog(activity, it) } as TextView?
        assertNotNull("no message shown", message)
        assertEquals(activity.getString(R.string.quick_add_select_one_error), message!!.text.toString())
        assertEquals(0, bagCount(activity))
    }

    // ---- the app ----

    private fun start(): MainActivity {
        // The sheets wait for their animations; the test runs with animations off, as on a device
        // with "remove animations" set.
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    /**
     * Starts a pick-up order at the backend's first store, as the pick-up screens do once a
     * store and a pick-up type are chosen.
     */
    private fun chooseStore(activity: MainActivity) {
        val pickup = ViewModelProvider(activity)[PickupViewModel::class.java]
        pickup.getLatestLocationResult(
            Location(locationId = "1001", ssmaId = 1001, oloId = 51001, name = "Midtown East"),
            TrayHandoffMode.IndoorPickup,
            userLoggedIn = false
        )
        waitUntil { activity.menuCategoryViewModel.hasPickupOrDeliveryLocationSet() }
    }

    private fun bagCount(activity: MainActivity): Int =
        activity.menuCategoryViewModel.currentTray.value.products.sumOf { it.quantity }

    private fun menuList(activity: MainActivity): RecyclerView {
        val home = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
        val host = home.childFragmentManager.fragments.first { it is NavHostFragment }
        val menu = host.childFragmentManager.fragments.first { it is MenuCategoryFragment }
        return menu.requireView().findViewById(R.id.menuRecyclerView)
    }

    private fun addToBagButtonOf(activity: MainActivity, productName: String): View {
        val name = waitForView(activity) { it is TextView && it.id == R.id.item_name && it.text == productName }
        return rowOf(name).findViewById(R.id.add_to_bag_button)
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
        waitUntil { allTexts(activity).also { texts = it }.contains(expected) }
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

    // ---- the bottom bar ----

    private fun tabNodes(activity: MainActivity): List<SemanticsNode> {
        val composeView = activity.binding.bottomBarCompose as ComposeView
        val root = (composeView.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        val nodes = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            if (node.config.getOrNull(SemanticsProperties.ContentDescription) != null) nodes += node
            node.children.forEach { collect(it) }
        }
        collect(root)
        return nodes
    }

    private fun description(node: SemanticsNode) =
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ").orEmpty()

    private fun bagTabDescription(activity: MainActivity): String {
        val name = activity.getString(R.string.bottom_tab_bag)
        return tabNodes(activity).map { description(it) }.first { it.split(" ").contains(name) && it.contains("Tab") }
    }

    private fun clickTab(activity: MainActivity, label: Int) {
        val name = activity.getString(label)
        val tab = tabNodes(activity).first { node ->
            description(node).split(" ").contains(name) && description(node).contains("Tab")
        }
        tab.config.getOrNull(SemanticsActions.OnClick)!!.action!!.invoke()
        idle()
    }

    companion object {
        private lateinit var backend: BackendServer.Handle
        private var previousProxySelector: ProxySelector? = null

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer.start(0)
            System.setProperty("mellatra.backend.url", backend.url())
            // Requests to any host but this machine go to a closed local port.
            previousProxySelector = ProxySelector.getDefault()
            ProxySelector.setDefault(object : ProxySelector() {
                override fun select(uri: URI): List<Proxy> =
                    if (uri.host == "127.0.0.1" || uri.host == "localhost") listOf(Proxy.NO_PROXY)
                    else listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 9)))

                override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) = Unit
            })
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            ProxySelector.setDefault(previousProxySelector)
            System.clearProperty("mellatra.backend.url")
            backend.stop()
        }
    }
}
