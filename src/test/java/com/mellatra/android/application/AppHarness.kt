package com.mellatra.android.application

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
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
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.R
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.presentation.location.PickupViewModel
import com.mellatra.stub.backend.BackendServer
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.TimeUnit

/**
 * What the job tests share: the stand-in backend (started in-process, the app pointed at it, every
 * other host routed to a closed local port), the app's start, and reading and driving its screens.
 */
object AppHarness {
    lateinit var backend: BackendServer.Handle
    private var previousProxySelector: ProxySelector? = null

    fun startBackend() {
        backend = BackendServer.start(0)
        System.setProperty("mellatra.backend.url", backend.url())
        // Every request the app or its libraries make to a host other than this machine goes
        // to a closed local port, so nothing leaves the machine.
        previousProxySelector = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.host == "127.0.0.1" || uri.host == "localhost") listOf(Proxy.NO_PROXY)
                else listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 9)))

            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) = Unit
        })
    }

    fun stopBackend() {
        ProxySelector.setDefault(previousProxySelector)
        System.clearProperty("mellatra.backend.url")
        backend.stop()
    }

    fun start(): MainActivity {
        installBrowser()
        val controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return controller.get()
    }

    /**
     * [start] with animations off, as on a device with "remove animations" set: the sheets wait
     * for their animations.
     */
    fun startWithoutAnimations(): MainActivity {
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        return start()
    }

    /**
     * Starts a pick-up order at the backend's first store, as the pick-up screens do once a
     * store and a pick-up type are chosen.
     */
    fun chooseStore(activity: MainActivity) {
        ViewModelProvider(activity)[PickupViewModel::class.java].getLatestLocationResult(
            Location(locationId = "1001", ssmaId = 1001, oloId = 51001, name = "Midtown East"),
            TrayHandoffMode.IndoorPickup,
            userLoggedIn = false
        )
        waitUntil { activity.menuCategoryViewModel.hasPickupOrDeliveryLocationSet() }
    }

    /** A device has a web browser: sign-in (Auth0's web page) and the app's links look for one. */
    private fun installBrowser() {
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packageManager.addActivityIfNotPresent(browser)
        packageManager.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    fun idle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** The texts of the visible text views (dialogs' too), waiting for [expected] to appear. */
    fun waitForText(activity: MainActivity, expected: String): List<String> {
        var texts = emptyList<String>()
        waitUntil { allTexts(activity).also { texts = it }.contains(expected) }
        return texts
    }

    fun allTexts(activity: MainActivity): List<String> = roots(activity).flatMap { visibleTexts(it) }

    fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is RecyclerView -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /**
     * Taps [view] as a user can: scrolled into sight first where a scrolling parent holds it, then
     * shown, inside its window and not of zero size, else the test fails.
     */
    fun click(view: View) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        idle()
        val visible = Rect()
        assertTrue(
            "${describe(view)} is not on screen to tap (${view.width}x${view.height}, shown ${view.isShown})",
            view.isShown && view.getGlobalVisibleRect(visible) && !visible.isEmpty
        )
        view.performClick()
        idle()
    }

    /** Opens the drawer as a user does: the top bar's menu button, once the drawer is closed. */
    fun openDrawer(activity: MainActivity) {
        val drawer = activity.binding.drawerLayout
        waitUntil { drawer.computeScroll(); !drawer.isDrawerVisible(Gravity.START) }
        click(waitForView(activity) { it.id == R.id.menus_image_view_container })
        waitUntil { drawer.computeScroll(); drawer.isDrawerOpen(Gravity.START) }
    }

    private fun describe(view: View): String =
        if (view.id == View.NO_ID) view.javaClass.simpleName
        else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)

    fun waitUntil(condition: () -> Boolean) {
        repeat(100) {
            if (condition()) return
            idle()
        }
        assertTrue("timed out", condition())
    }

    fun waitForView(activity: MainActivity, predicate: (View) -> Boolean): View {
        var found: View? = null
        waitUntil { findView(activity, predicate).also { found = it } != null }
        return found!!
    }

    /** The first visible view [predicate] takes, in the open dialogs first, then in the activity. */
    fun findView(activity: MainActivity, predicate: (View) -> Boolean): View? {
        fun search(view: View): View? {
            if (view.visibility != View.VISIBLE) return null
            if (predicate(view)) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) search(view.getChildAt(i))?.let { return it }
            return null
        }
        return roots(activity).firstNotNullOfOrNull { search(it) }
    }

    /** The showing dialogs of the activity's dialog fragments, nested ones too. */
    fun dialogs(activity: MainActivity): List<Dialog> {
        fun collect(manager: FragmentManager): List<Dialog> = manager.fragments.flatMap { fragment: Fragment ->
            val own = (fragment as? DialogFragment)?.dialog?.takeIf { it.isShowing }
            listOfNotNull(own) + collect(fragment.childFragmentManager)
        }
        return collect(activity.supportFragmentManager)
    }

    fun roots(activity: MainActivity): List<View> =
        dialogs(activity).mapNotNull { it.window?.decorView } + activity.window.decorView

    fun isInDialog(activity: MainActivity, view: View) =
        dialogs(activity).any { dialog -> dialog.window?.decorView?.let { isIn(view, it) } == true }

    private fun isIn(view: View, root: View): Boolean {
        var current: View? = view
        while (current != null) {
            if (current === root) return true
            current = current.parent as? View
        }
        return false
    }

    /** The list item that holds [view]. */
    fun itemOf(view: View): View {
        var current: View = view
        while (true) {
            val parent = current.parent as? View ?: return view
            if (parent is RecyclerView) return current
            current = parent
        }
    }

    /** The clickable row (or the list item) that holds [view]. */
    fun rowOf(view: View): View {
        var current: View = view
        while (true) {
            if (current.hasOnClickListeners()) return current
            val parent = current.parent as? View ?: return view
            if (parent is RecyclerView) return current
            current = parent
        }
    }

    /** Chooses [choice] in the open radio-group dialog and confirms it. */
    fun pick(activity: MainActivity, choice: String) {
        click(waitForView(activity) { it is RadioButton && it.text == choice })
        click(findView(activity) { it.id == R.id.car_info_dialog_ok }!!)
    }

    /** Prints what the first screen shows and, where Robolectric can draw, saves a screenshot. */
    fun printScreen(activity: MainActivity, texts: List<String>) {
        println("First screen (${activity.mainNavController.currentDestination?.label ?: "heroPageFragment"}):")
        texts.forEach { println("  $it") }
        println("  bottom bar: " + tabNodes(activity).joinToString(" | ") { description(it) })
        screenshot(activity, System.getProperty("mellatra.screenshot", "target/first-screen.png"))
    }

    /**
     * Draws the activity's window and its open dialogs over it into the PNG [path] (a test with
     * @GraphicsMode(NATIVE) draws the real screen).
     */
    fun screenshot(activity: MainActivity, path: String) {
        val root = activity.window.decorView
        if (root.width == 0 || root.height == 0) return
        try {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            root.draw(canvas)
            dialogs(activity).mapNotNull { it.window?.decorView }.forEach { dialogRoot ->
                val at = IntArray(2).also { dialogRoot.getLocationOnScreen(it) }
                canvas.save()
                canvas.translate(at[0].toFloat(), at[1].toFloat())
                dialogRoot.draw(canvas)
                canvas.restore()
            }
            val file = File(path)
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  screenshot: ${file.absolutePath}")
        } catch (e: Exception) {
            println("  no screenshot: ${e.message}")
        }
    }

    fun tabNodes(activity: MainActivity): List<SemanticsNode> {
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

    fun description(node: SemanticsNode) =
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ").orEmpty()

    /** The bottom bar's tab named [label]. */
    fun tab(activity: MainActivity, label: Int): SemanticsNode {
        val name = activity.getString(label)
        return tabNodes(activity).first { node ->
            description(node).split(" ").contains(name) && description(node).contains("Tab")
        }
    }

    fun clickTab(activity: MainActivity, label: Int) {
        val onClick = tab(activity, label).config.getOrNull(SemanticsActions.OnClick)
        assertNotNull("tab ${activity.getString(label)} is not clickable", onClick)
        onClick!!.action!!.invoke()
        idle()
    }
}
