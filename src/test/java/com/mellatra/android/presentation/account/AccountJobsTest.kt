package com.mellatra.android.presentation.account

import android.accounts.AccountManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.auth0.android.provider.AuthenticationActivity
import com.auth0.android.provider.WebAuthProvider
import com.google.gson.JsonParser
import com.mellatra.android.R
import com.mellatra.android.application.AppHostTestRunner
import com.mellatra.android.application.MainActivity
import com.mellatra.android.application.MellaTraApplication
import com.mellatra.android.data.manager.account.MellaTraAccountGeneral
import com.mellatra.android.presentation.authentication.MellaTraAuthenticatorActivity
import com.mellatra.android.presentation.debug.DebugFragment
import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.stub.backend.BackendServer
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/**
 * The account jobs, from the app's start against the stand-in backend (its sign-in stand-in acting
 * as the hosted sign-in page, the test as the browser): sign up, sign in and sign out; edit the
 * profile and the allergens; the offers inbox signed in and out; the generic dialog; the app
 * version check; the QA tools; live chat.
 */
@RunWith(AppHostTestRunner::class)
@Config(application = MellaTraApplication::class, qualifiers = "w411dp-h2400dp")
@LooperMode(LooperMode.Mode.PAUSED)
class AccountJobsTest {

    private lateinit var backend: BackendServer.Handle
    private var previousProxySelector: ProxySelector? = null

    @Before
    fun startBackend() {
        startBackend(null)
    }

    private fun startBackend(dataDir: Path?) {
        backend = if (dataDir == null) BackendServer.start(0) else BackendServer.start(0, dataDir)
        System.setProperty("mellatra.backend.url", backend.url())
        // Every call to a host other than this machine goes to a closed local port.
        previousProxySelector = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.host == "127.0.0.1" || uri.host == "localhost") listOf(Proxy.NO_PROXY)
                else listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 9)))

            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) = Unit
        })
    }

    @After
    fun stopBackend() {
        ProxySelector.setDefault(previousProxySelector)
        System.clearProperty("mellatra.backend.url")
        backend.stop()
    }

    @Test
    fun signsUpSignsInAndSignsOut() {
        val activity = start()

        // Sign up: a new address on the hosted page.
        signIn(activity, "new.customer@example.test")
        assertEquals(listOf("new.customer@example.test"), accountNames(activity))
        assertTrue(activity.hasUserAccount())

        // Sign out from the account overview.
        activity.mainNavController.navigate(R.id.account_overview_fragment)
        idle()
        click(activity.findViewById(R.id.sign_out_link))
        browserReturns(activity)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.home_fragment }
        assertTrue(accountNames(activity).isEmpty())
        assertEquals(null, AuthPreferenceUtils.getRefreshToken())

        // Sign in again with the account made above.
        signIn(activity, "new.customer@example.test")
        assertEquals(listOf("new.customer@example.test"), accountNames(activity))
    }

    @Test
    fun editsTheProfileAndTheAllergensTheBackendKeeps() {
        val activity = start()
        signIn(activity, "profile.owner@example.test")

        activity.mainNavController.navigate(R.id.account_overview_fragment)
        idle()
        activity.mainNavController.navigate(R.id.profile_action)
        waitUntil { (activity.findViewById<TextView>(R.id.email_edit_text)?.text?.toString() ?: "") == "profile.owner@example.test" }
        activity.findViewById<TextView>(R.id.first_name_edit_text).text = "Ann"
        activity.findViewById<TextView>(R.id.last_name_edit_text).text = "Lee"
        activity.findViewById<TextView>(R.id.phone_number_edit_text).text = "2125550101"
        idle()
        click(activity.findViewById(R.id.save_profile_button))
        waitUntil { profileField("personalInfo", "firstName") == "Ann" }
        assertEquals("Lee", profileField("personalInfo", "lastName"))
        assertEquals("+12125550101", profileField("communicationDetails", "phone", "phoneNumber"))

        activity.mainNavController.navigate(R.id.account_overview_fragment)
        idle()
        activity.mainNavController.navigate(R.id.user_allergens_action)
        val milk = waitForView(activity) { it is TextView && it.text == "Milk" }
        click(milk.parent as View)
        click(activity.findViewById(R.id.user_allergens_save_button))
        waitUntil { allergenNames().contains("Milk") }
    }

    @Test
    fun readsTheOffersInboxSignedOutAndSignedIn() {
        val activity = start()

        // Signed out: an invitation to sign in.
        activity.mainNavController.navigate(R.id.inbox_user_not_login_fragment)
        idle()
        assertNotNull(waitForView(activity) { it.id == R.id.sign_in_or_create_account_button && it.isShown })

        // Signed in: the inbox; with Braze's feed empty it shows that there are no offers.
        signIn(activity, "reader@example.test")
        activity.mainNavController.navigate(R.id.notification_inbox_fragment)
        val text = activity.getString(R.string.no_offers_yet)
        assertNotNull(waitForView(activity) { it is TextView && it.text == text && it.isShown })
    }

    @Test
    fun theGenericDialogShowsTheErrorAndHandsBackThePressedButton() {
        val activity = start()
        signIn(activity, "dialog.user@example.test")
        activity.mainNavController.navigate(R.id.account_overview_fragment)
        idle()
        activity.mainNavController.navigate(R.id.profile_action)
        waitUntil { (activity.findViewById<TextView>(R.id.email_edit_text)?.text?.toString() ?: "") == "dialog.user@example.test" }

        // An edited profile left with back: the dialog asks, and its button is handed back to the
        // profile screen, which then leaves for the account overview.
        activity.findViewById<TextView>(R.id.first_name_edit_text).text = "Changed"
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.genericDialogFragment, activity.mainNavController.currentDestination?.id)
        assertEquals(activity.getString(R.string.disregard_profile_title), visibleDialogText(activity, R.id.title_text_view))
        click(dialogView(activity, R.id.positive_button_black))
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.account_overview_fragment }
    }

    @Test
    fun aForceUpdateFileAskingForANewerVersionShowsTheUpdatePrompt() {
        stopBackend()
        val data = Files.createTempDirectory("backend-data")
        Files.list(Paths.get(System.getProperty("user.dir")).resolve("../../stubs/backend/data").normalize()).use { files ->
            files.forEach { Files.copy(it, data.resolve(it.fileName)) }
        }
        Files.writeString(
            data.resolve("force-update.json"),
            """{"Android": {"version_code": 999999, "update_required": 1, "display_message": "Please update.", "app_store_link": "market://details?id=com.mellatra.android"}}"""
        )
        startBackend(data)

        val activity = start()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Please update.", shadowOf(dialog).message.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("market://details?id=com.mellatra.android", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun theQaToolsOpenTheirTabsAndAFeatureFlagCanBeSwitched() {
        val activity = start()

        activity.mainNavController.navigate(R.id.debug_fragment_action)
        idle()
        val debug = currentFragment(activity) as DebugFragment
        val tabs = debug.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.debug_tab_layout)
        assertEquals(listOf("Shortcuts", "Network", "Environment"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(2)!!.select()
        waitForView(activity) { it.id == R.id.debug_dump_text_view && (it as TextView).text.startsWith("Application: com.mellatra.android") }
        debug.dismiss()
        idle()

        activity.binding.mainMenu.featureFlag.performClick()
        idle()
        val row = waitForView(activity) { it.id == R.id.feature_checkbox }
        val box = (row as com.mellatra.android.view.widgets.checkbox.CheckBoxComponent).checkBox
        val before = box.isChecked
        click(box)
        click(activity.findViewById(R.id.feature_flag_save_button))
        waitUntil { activity.isFinishing }
        assertEquals(!before, box.isChecked)
    }

    @Test
    fun liveChatOpensWithTheSignedInUsersDetails() {
        val activity = start()
        signIn(activity, "chat.user@example.test")
        waitUntil { activity.viewModel.getUserEmail() == "chat.user@example.test" }

        activity.binding.mainMenu.mainMenuLiveChatLink.performClick()
        val url = Uri.parse(shadowOf(activity).nextStartedActivity.dataString)
        val details = String(java.util.Base64.getDecoder().decode(url.getQueryParameter("gsk")))
        assertTrue(details, details.contains("\"email\":\"chat.user@example.test\""))
    }

    @Test
    fun aSignUpWithAnInvalidEmailShowsItsMessage() {
        val activity = Robolectric.buildActivity(MellaTraAuthenticatorActivity::class.java).setup().get()
        idle()
        click(activity.findViewById(R.id.create_account_text_view))
        idle()
        activity.findViewById<TextView>(R.id.email_edit_text).text = "not-an-email"
        idle()
        val layout = activity.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.email_text_input_layout)
        assertEquals(activity.getString(R.string.create_account_invalid_email), layout.error?.toString())
        assertFalse(activity.findViewById<View>(R.id.create_account_button).isEnabled)
    }

    // ---- the app, the browser, the backend ----

    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    /**
     * Signs in from the drawer's "My account", the test playing the browser on the hosted sign-in
     * page with [email].
     */
    private fun signIn(activity: MainActivity, email: String) {
        activity.binding.mainMenu.mainMenuMyAccount.performClick()
        idle()
        browserReturns(activity, email)
        waitUntil { activity.hasUserAccount() && AuthPreferenceUtils.getRefreshToken() != null }
        idle()
    }

    /**
     * Plays the browser: opens the page the sign-in service asked for (on the stand-in backend)
     * and hands its redirect back to the app.
     */
    private fun browserReturns(activity: MainActivity, email: String? = null) {
        var started: Intent? = null
        waitUntil {
            started = shadowOf(activity).nextStartedActivity
            started?.component?.className == AuthenticationActivity::class.java.name
        }
        val page = IntentCompat.getParcelableExtra(started!!, AuthenticationActivity.EXTRA_AUTHORIZE_URI, Uri::class.java)!!
        val query = page.encodedQuery + (email?.let { "&login_hint=" + Uri.encode(it) } ?: "")
        val connection = URL(backend.url() + page.encodedPath + "?" + query).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        val location = connection.getHeaderField("Location") ?: error("no redirect from ${page.path}: ${connection.responseCode}")
        connection.disconnect()
        WebAuthProvider.resume(Intent(Intent.ACTION_VIEW, Uri.parse(location)))
        idle()
    }

    private fun accountNames(activity: MainActivity) =
        AccountManager.get(activity).getAccountsByType(MellaTraAccountGeneral.ACCOUNT_TYPE).map { it.name }

    /** The signed-in user's profile as the backend keeps it. */
    private fun profile(): com.google.gson.JsonObject {
        val tokens = AuthPreferenceUtils.getAuthTokens()
        val connection = URL(backend.url() + "/v3/customers").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer " + tokens.first)
        val body = connection.inputStream.bufferedReader().readText()
        return JsonParser.parseString(body).asJsonObject.getAsJsonObject("data").getAsJsonObject("customer")
    }

    private fun profileField(vararg path: String): String? {
        var element: com.google.gson.JsonElement = profile()
        for (key in path) element = element.asJsonObject.get(key) ?: return null
        return if (element.isJsonNull) null else element.asString
    }

    private fun allergenNames(): List<String> =
        profile().getAsJsonArray("allergens").map { it.asJsonObject.get("allergenName").asString }

    // ---- screens ----

    private fun currentFragment(activity: MainActivity): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.fragments.last()
    }

    private fun dialogView(activity: MainActivity, id: Int): View =
        (currentFragment(activity) as androidx.fragment.app.DialogFragment).requireView().findViewById(id)

    private fun visibleDialogText(activity: MainActivity, id: Int) = (dialogView(activity, id) as TextView).text.toString()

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
        assertTrue("condition not met in time", condition())
    }

    private fun waitForView(activity: MainActivity, test: (View) -> Boolean): View {
        var found: View? = null
        waitUntil {
            found = allRoots(activity).firstNotNullOfOrNull { find(it, test) }
            found != null
        }
        return found!!
    }

    private fun allRoots(activity: MainActivity): List<View> {
        val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
        return dialogs + activity.window.decorView
    }

    private fun find(view: View, test: (View) -> Boolean): View? {
        if (test(view)) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        }
        return null
    }
}
