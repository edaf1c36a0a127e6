package com.mellatra.android.application

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.R
import com.mellatra.stub.backend.BackendServer
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import java.util.concurrent.TimeUnit

/**
 * The app's start, as a user meets it: MellaTraApplication and MainActivity against the stand-in
 * backend open on the hero page with the backend's hero feed; the bottom bar's four tabs switch
 * screens; the drawer's items open what they name.
 */
@RunWith(AppHostTestRunner::class)
@Config(application = MellaTraApplication::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MainActivityStartTest {

    @Test
    fun opensOnTheHeroPageWithTheBackendsHeroFeed() {
        val activity = start()

        assertEquals(R.id.heroPageFragment, activity.mainNavController.currentDestination?.id)
        val texts = waitForText(activity, "Shake it up")
        printScreen(activity, texts)
        assertTrue(texts.toString(), "Shake it up" in texts)
    }

    @Test
    fun theBottomBarsFourTabsSwitchScreens() {
        val activity = start()

        clickTab(activity, R.string.bottom_tab_orders)
        assertEquals(R.id.home_fragment, activity.mainNavController.currentDestination?.id)
        clickTab(activity, R.string.bottom_tab_bag)
        assertEquals(R.id.tray_detail_fragment, activity.mainNavController.currentDestination?.id)
        clickTab(activity, R.string.bottom_tab_offers)
        assertEquals(R.id.inbox_user_not_login_fragment, activity.mainNavController.currentDestination?.id)
        clickTab(activity, R.string.bottom_tab_home)
        assertEquals(R.id.heroPageFragment, activity.mainNavController.currentDestination?.id)
    }

    @Test
    fun theDrawersItemsOpenWhatTheyName() {
        val activity = start()
        val menu = activity.binding.mainMenu

        menu.mainMenuCareersLink.performClick()
        assertOpened(activity, activity.getString(R.string.url_drawer_careers))
        menu.mainMenuPrivacyPolicy.performClick()
        assertOpened(activity, activity.getString(R.string.url_drawer_privacy_policy))
        menu.mainMenuLiveChatLink.performClick()
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith("https://restaurant.example/app-contact?gsk="))

        menu.featureFlag.performClick()
        idle()
        assertEquals(R.id.feature_flag_fragment, activity.mainNavController.currentDestination?.id)

        // Signed out, "My account" starts the sign-in.
        menu.mainMenuMyAccount.performClick()
        idle()
        val signIn = shadowOf(activity).nextStartedActivity
        assertEquals("com.auth0.android.provider.AuthenticationActivity", signIn.component?.className)
    }

    private fun start(): MainActivity {
        val controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return controller.get()
    }

    private fun idle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** The texts of the visible text views, waiting (up to ten seconds) for [expected] to appear. */
    private fun waitForText(activity: MainActivity, expected: String): List<String> {
        var texts = emptyList<String>()
        repeat(100) {
            idle()
            texts = visibleTexts(activity.window.decorView)
            if (expected in texts) return texts
        }
        return texts
    }

    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is RecyclerView -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** Prints what the first screen shows and, where Robolectric can draw, saves a screenshot. */
    private fun printScreen(activity: MainActivity, texts: List<String>) {
        println("First screen (${activity.mainNavController.currentDestination?.label ?: "heroPageFragment"}):")
        texts.forEach { println("  $it") }
        println("  bottom bar: " + tabNodes(activity).joinToString(" | ") { description(it) })
        val root = activity.window.decorView
        if (root.width > 0 && root.height > 0) {
            try {
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                val file = File(System.getProperty("mellatra.screenshot", "target/first-screen.png"))
                file.parentFile?.mkdirs()
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("  screenshot: ${file.absolutePath}")
            } catch (e: Exception) {
                println("  no screenshot: ${e.message}")
            }
        }
    }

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

    private fun clickTab(activity: MainActivity, label: Int) {
        val name = activity.getString(label)
        val tab = tabNodes(activity).first { node ->
            description(node).split(" ").contains(name) && description(node).contains("Tab")
        }
        val onClick = tab.config.getOrNull(SemanticsActions.OnClick)
        assertNotNull("tab $name is not clickable", onClick)
        onClick!!.action!!.invoke()
        idle()
    }

    private fun assertOpened(activity: MainActivity, url: String) {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(url, intent.dataString)
    }

    companion object {
        private lateinit var backend: BackendServer.Handle
        private var previousProxySelector: ProxySelector? = null

        @BeforeClass
        @JvmStatic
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

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            ProxySelector.setDefault(previousProxySelector)
            System.clearProperty("mellatra.backend.url")
            backend.stop()
        }
    }
}
