package com.mellatra.android.presentation.account

import android.accounts.AccountManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.auth0.android.provider.AuthenticationActivity
import com.auth0.android.provider.WebAuthProvider
import com.braze.models.cards.Card
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import com.mellatra.android.LoginNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.application.AppHarness
import com.mellatra.android.application.AppHarness.clickTab
import com.mellatra.android.application.AppHarness.idle
import com.mellatra.android.application.AppHarness.start
import com.mellatra.android.application.AppHarness.openDrawer
import com.mellatra.android.application.AppHostTestRunner
import com.mellatra.android.application.MainActivity
import com.mellatra.android.application.MellaTraApplication
import com.mellatra.android.data.featureflag.FeatureFlag
import com.mellatra.android.data.featureflag.FeatureFlagDatastore
import com.mellatra.android.data.manager.account.MellaTraAccountAuthenticator
import com.mellatra.android.data.manager.account.MellaTraAccountGeneral
import com.mellatra.android.data.order.model.GuestUserBody
import com.mellatra.android.data.settings.GlobalSettingsDataStore
import com.mellatra.android.presentation.authentication.MellaTraAuthenticatorActivity
import com.mellatra.android.presentation.debug.DebugFragment
import com.mellatra.android.presentation.error.GenericDialogButtonType
import com.mellatra.android.presentation.error.GenericDialogKey
import com.mellatra.android.presentation.notifications.NotificationInboxFragment
import com.mellatra.android.presentation.notifications.handleContentCardClicked
import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.android.view.widgets.checkbox.CheckBoxComponent
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowDialog

/**
 * The account jobs, from the app's start against the stand-in backend (its sign-in stand-in acting
 * as the hosted sign-in page, the test as the browser): sign up, sign in and sign out; edit the
 * profile and the allergens; the offers inbox signed in and out; the generic dialog; the QA tools;
 * live chat; contact details the backend refuses; and a sign-up with an invalid e-mail and the
 * create-password sheet in the account authenticator's screens. (The app
 * version check has its own class: it needs other backend data.)
 */
@RunWith(AppHostTestRunner::class)
@Config(application = MellaTraApplication::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AccountJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() = AppHarness.startBackend()

        @AfterClass
        @JvmStatic
        fun stopBackend() = AppHarness.stopBackend()
    }

    private val backend get() = AppHarness.backend

    @Test
    fun signsUpSignsInAndSignsOut() {
        val activity = start()

        // Sign up: a new address on the hosted page.
        signIn(activity, "new.customer@example.test")
        assertEquals(listOf("new.customer@example.test"), accountNames(activity))
        assertTrue(activity.hasUserAccount())
        // The new account is a customer of the backend too.
        waitUntil { runCatching { profileField("communicationDetails", "email", "emailAddress") }.getOrNull() == "new.customer@example.test" }

        // Sign out from the account overview.
        openAccount(activity)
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
        storePhoneVerification(on = true)
        val activity = start()
        signIn(activity, "profile.owner@example.test")
        // A new account is asked for a verified phone first; the user leaves that for later.
        click(AppHarness.waitForView(activity) { it.id == R.id.verify_later_button })

        openProfile(activity, "profile.owner@example.test")
        // Its delete account link opens the account deletion page.
        click(activity.findViewById(R.id.delete_account_link))
        assertEquals(activity.getString(R.string.url_delete_acocunt), shadowOf(activity).nextStartedActivity.dataString)
        fillProfile(activity, "Ann", "Lee", "2125550101")
        click(activity.findViewById(R.id.save_profile_button))
        waitUntil { profileField("personalInfo", "firstName") == "Ann" }
        assertEquals("Lee", profileField("personalInfo", "lastName"))

        // The new number is verified with the code the backend issued for it.
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.phone_number_verification_fragment }
        waitUntil { backend.issuedCode("2125550101") != null }
        // The code is on its way: the phone field shows no error.
        assertEquals(null, activity.findViewById<TextInputLayout>(R.id.phone_text_input_layout).error)
        activity.findViewById<TextView>(R.id.otp_input_text).text = backend.issuedCode("2125550101")
        idle()
        click(activity.findViewById(R.id.submit_code_button))
        waitUntil { profileField("communicationDetails", "phone", "verificationStatus", "isVerified") == "true" }
        assertEquals("+12125550101", profileField("communicationDetails", "phone", "phoneNumber"))
        storePhoneVerification(on = false)

        // The right code closes the screen for good: the user is back on the profile and leaves it
        // for the account overview and its allergens row.
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.profile_fragment }
        repeat(10) { idle() }
        assertEquals(R.id.profile_fragment, activity.mainNavController.currentDestination?.id)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        click(AppHarness.waitForView(activity) { it.id == R.id.allergens_container })
        val milk = waitForView(activity) { it is TextView && it.text == "Milk" }
        click(milk.parent as View)
        click(activity.findViewById(R.id.user_allergens_save_button))
        waitUntil { allergenNames().contains("Milk") }
        // The overview and the list opened again show the saved allergen at once.
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.account_overview_fragment }
        val overview = activity.findViewById<View>(R.id.allergens_container)
        assertEquals("Milk", overview.findViewById<TextView>(R.id.property_description).text.toString())
        click(overview)
        val row = waitForView(activity) { it.id == R.id.allergen_name && (it as TextView).text == "Milk" }.parent as View
        assertTrue(row.findViewById<CheckBoxComponent>(R.id.allergen_check_box_component).checkBox.isChecked)
    }

    @Test
    fun readsTheOffersInboxSignedOutAndSignedIn() {
        val activity = start()

        // Signed out: an invitation to sign in.
        clickTab(activity, R.string.bottom_tab_offers)
        assertNotNull(waitForView(activity) { it.id == R.id.sign_in_or_create_account_button && it.isShown })

        // Signed in: the inbox; with Braze's feed empty it shows that there are no offers.
        signIn(activity, "reader@example.test")
        clickTab(activity, R.string.bottom_tab_home)
        clickTab(activity, R.string.bottom_tab_offers)
        val text = activity.getString(R.string.no_offers_yet)
        assertNotNull(waitForView(activity) { it is TextView && it.text == text && it.isShown })
    }

    @Test
    fun aChallengeJoinedFromTheOffersInboxIsKept() {
        val activity = start()
        signIn(activity, "challenger@example.test")
        clickTab(activity, R.string.bottom_tab_offers)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.notification_inbox_fragment }
        val inbox = currentFragment(activity) as NotificationInboxFragment

        // The challenge card's button, with no offers remote configuration: the inbox list in use
        // is Braze's own, and the joined challenge is kept.
        val card = Card(JSONObject("""{"id":"challenge-1","ca":1700000000,"ea":-1,"e":{"feedTypes":"inbox"}}"""))
        inbox.handleContentCardClicked(card, isChallengeInitiator = true)
        waitUntil { inbox.getCachedJoinChallengeCards().contains("challenge-1") }
    }

    @Test
    fun theGenericDialogShowsABackendErrorAndHandsBackThePressedButton() {
        val activity = start()
        signIn(activity, "dialog.user@example.test")
        openProfile(activity, "dialog.user@example.test")

        // A number whose exchange begins with 0 is no North American one: the backend refuses the
        // save, and the dialog tells so; its button goes back to the profile screen.
        fillProfile(activity, "Dee", "Lo", "2120550101")
        click(activity.findViewById(R.id.save_profile_button))
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.genericDialogFragment }
        assertEquals(activity.getString(R.string.uh_oh), visibleDialogText(activity, R.id.title_text_view))
        assertEquals(activity.getString(R.string.generic_request_error_message), visibleDialogText(activity, R.id.message_text_view))
        val profile = activity.mainNavController.getBackStackEntry(R.id.profile_fragment)
        click(dialogView(activity, R.id.positive_button_black))
        assertEquals(GenericDialogButtonType.POSITIVE_BUTTON, profile.savedStateHandle.get<GenericDialogButtonType>(GenericDialogKey.DEFAULT.key))
        assertEquals(R.id.profile_fragment, activity.mainNavController.currentDestination?.id)

        // Left with back, the unsaved profile asks; the profile screen takes the answer and leaves
        // for the account overview.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(activity.getString(R.string.disregard_profile_title), visibleDialogText(activity, R.id.title_text_view))
        assertEquals(activity.getString(R.string.disregard_profile_text), visibleDialogText(activity, R.id.message_text_view))
        click(dialogView(activity, R.id.positive_button_black))
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.account_overview_fragment }
    }

    @Test
    fun theQaToolsOpenTheirTabsAndAFeatureFlagCanBeSwitched() {
        val activity = start()

        activity.mainNavController.navigate(R.id.debug_fragment_action)
        idle()
        val debug = currentFragment(activity) as DebugFragment
        val tabs = debug.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.debug_tab_layout)
        assertEquals(listOf("Shortcuts", "Network", "Environment"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The Network tab reads the device log (logcat), which a JVM does not have: the pager goes
        // straight to the Environment tab.
        debug.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.debug_view_pager).setCurrentItem(2, false)
        val dump = waitForView(activity) { it.id == R.id.debug_dump_text_view && (it as TextView).text.startsWith("Application: com.mellatra.android") }
        assertTrue((dump as TextView).text.toString(), dump.text.contains("Version: 1.0 (1)"))
        assertEquals("Version 1.0 (1)", activity.binding.mainMenu.mainMenuVersion.text.toString())
        debug.dismiss()
        idle()

        openDrawer(activity)
        click(activity.binding.mainMenu.featureFlag)
        val row = waitForView(activity) { it.id == R.id.feature_checkbox }
        val box = (row as com.mellatra.android.view.widgets.checkbox.CheckBoxComponent).checkBox
        val before = box.isChecked
        click(box)
        click(activity.findViewById(R.id.feature_flag_save_button))
        waitUntil { activity.isFinishing }
        assertEquals(!before, box.isChecked)

        // The app opened again shows the drawer's menus the flag chooses; then the flag is put back.
        val menu = start().binding.mainMenu
        val shown = listOf(menu.newMenuLayout.visibility, menu.oldMenuLayout.visibility)
        val flag = FeatureFlag.FEATURE_FLAG_NEED_HELP_REBRANDING.feature
        runBlocking { FeatureFlagDatastore(RuntimeEnvironment.getApplication()).updateFeatureFlagDatastore(listOf(flag.copy(enabled = before))) }
        flag.enabled = before
        assertEquals(if (before) listOf(View.GONE, View.VISIBLE) else listOf(View.VISIBLE, View.GONE), shown)
    }

    @Test
    fun liveChatOpensWithTheSignedInUsersDetails() {
        val activity = start()
        signIn(activity, "chat.user@example.test")
        waitUntil { activity.viewModel.getUserEmail() == "chat.user@example.test" }

        openDrawer(activity)
        click(activity.binding.mainMenu.mainMenuLiveChatLink)
        val url = Uri.parse(shadowOf(activity).nextStartedActivity.dataString)
        val details = String(java.util.Base64.getDecoder().decode(url.getQueryParameter("gsk")))
        assertTrue(details, details.contains("\"email\":\"chat.user@example.test\""))
        // A user without a first name is named by no "null".
        assertFalse(details, details.contains("null"))
    }

    @Test
    fun aSignUpWithAnInvalidEmailShowsItsMessage() {
        // The system's "add account" for the app: the account authenticator's intent.
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val intent = androidx.core.os.BundleCompat.getParcelable(
            MellaTraAccountAuthenticator(app).addAccount(null, MellaTraAccountGeneral.ACCOUNT_TYPE, MellaTraAccountGeneral.AUTH_TOKEN_TYPE_FULL_ACCESS, null, null)!!,
            AccountManager.KEY_INTENT, Intent::class.java
        )
        val activity = Robolectric.buildActivity(MellaTraAuthenticatorActivity::class.java, intent).setup().get()
        idle()
        click(activity.findViewById(R.id.create_account_text_view))
        idle()
        activity.findViewById<TextView>(R.id.email_edit_text).text = "not-an-email"
        idle()
        val layout = activity.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.email_text_input_layout)
        assertEquals(activity.getString(R.string.create_account_invalid_email), layout.error?.toString())
        assertFalse(activity.findViewById<View>(R.id.create_account_button).isEnabled)
    }

    @Test
    fun contactDetailsTheBackendRefusesChangeNothingOfTheAccount() {
        val activity = start()
        signIn(activity, "contact.refused@example.test")
        openProfile(activity, "contact.refused@example.test")
        activity.mainNavController.navigate(R.id.checkout_contact_info_nav_graph)
        waitUntil { activity.findViewById<TextView>(R.id.contact_info_email_edit_text)?.text.toString() == "contact.refused@example.test" }

        // A number whose exchange begins with 0 is no North American one: the backend refuses the
        // profile save, the form says so, and neither the name nor the number is kept elsewhere.
        activity.findViewById<TextView>(R.id.contact_info_first_name_edit_text).text = "Cy"
        activity.findViewById<TextView>(R.id.contact_info_last_name_edit_text).text = "Ro"
        activity.findViewById<TextView>(R.id.contact_info_phone_number_edit_text).text = "2120550101"
        idle()
        click(activity.findViewById(R.id.contact_save_button))
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.genericDialogFragment }
        repeat(5) { idle() }
        assertEquals(null, profileField("communicationDetails", "phone", "phoneNumber"))
        assertEquals(null, profileField("personalInfo", "firstName"))
    }

    @Test
    fun theCreatePasswordSheetSignsInWithThePasswordAndShowsWhenItIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        val intent = androidx.core.os.BundleCompat.getParcelable(
            MellaTraAccountAuthenticator(app).addAccount(null, MellaTraAccountGeneral.ACCOUNT_TYPE, MellaTraAccountGeneral.AUTH_TOKEN_TYPE_FULL_ACCESS, null, null)!!,
            AccountManager.KEY_INTENT, Intent::class.java
        )
        val activity = Robolectric.buildActivity(MellaTraAuthenticatorActivity::class.java, intent).setup().get()
        idle()
        val navController = (activity.supportFragmentManager.findFragmentById(R.id.login_nav_host_fragment) as NavHostFragment).navController
        navController.navigate(
            LoginNavGraphDirections.actionLoginFragmentToCreatePasswordFragment(
                GuestUserBody("Gus", "Guest", "no.account.yet@example.test", "2125550199"), isGuest = true
            )
        )
        idle()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        sheet.findViewById<TextView>(R.id.password_edit_text).text = "Secret#123"
        sheet.findViewById<TextView>(R.id.confirm_password_edit_text).text = "Secret#123"
        idle()

        // The sign-in service knows no such account: the spinner gives way to the save button
        // again and the sheet says that the sign-in failed.
        click(sheet.findViewById(R.id.save_password_button))
        waitUntil { navController.currentDestination?.id == R.id.genericDialogFragment }
        assertTrue(sheet.findViewById<View>(R.id.save_password_button).isShown)
        assertFalse(sheet.findViewById<View>(R.id.spinnerLayout).isShown)
    }

    // ---- the app, the browser, the backend ----

    /**
     * Signs in from the drawer's "My account", the test playing the browser on the hosted sign-in
     * page with [email].
     */
    private fun signIn(activity: MainActivity, email: String) {
        openDrawer(activity)
        click(activity.binding.mainMenu.mainMenuMyAccount)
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
        val page = IntentCompat.getParcelableExtra(started!!, "com.auth0.android.EXTRA_AUTHORIZE_URI", Uri::class.java)!!
        val query = page.encodedQuery + (email?.let { "&login_hint=" + Uri.encode(it) } ?: "")
        val connection = URL(backend.url() + page.encodedPath + "?" + query).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        val location = connection.getHeaderField("Location") ?: error("no redirect from ${page.path}: ${connection.responseCode}")
        connection.disconnect()
        WebAuthProvider.resume(Intent(Intent.ACTION_VIEW, Uri.parse(location)))
        idle()
    }

    /**
     * Stores the web remote configuration as the app keeps it once fetched, with phone numbers
     * verified by a code [on] or not (the settings store outlives a test).
     */
    private fun storePhoneVerification(on: Boolean) = runBlocking {
        GlobalSettingsDataStore(RuntimeEnvironment.getApplication()).saveAppWebRemoteConfigsResponse(
            """{"showOtp":$on,"otpConfig":{"maxResendAttempts":3,"expiryInMinutes":300,"resendCooldownInSeconds":30,""" +
                """"noOfDigits":6,"maxSubmitCodeEntryAttempts":5,"blockedTimeInMinutes":24}}"""
        )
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

    /** Opens the drawer with the top bar's menu button, as a user does. */
    /** The account overview, from the drawer's "My account". */
    private fun openAccount(activity: MainActivity) {
        openDrawer(activity)
        click(activity.binding.mainMenu.mainMenuMyAccount)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.account_overview_fragment }
    }

    private fun openProfile(activity: MainActivity, email: String) {
        openAccount(activity)
        click(AppHarness.waitForView(activity) { it.id == R.id.profile_container })
        waitUntil { (activity.findViewById<TextView>(R.id.email_edit_text)?.text?.toString() ?: "") == email }
    }

    private fun fillProfile(activity: MainActivity, first: String, last: String, phone: String) {
        activity.findViewById<TextView>(R.id.first_name_edit_text).text = first
        activity.findViewById<TextView>(R.id.last_name_edit_text).text = last
        activity.findViewById<TextView>(R.id.phone_number_edit_text).text = phone
        idle()
    }

    private fun currentFragment(activity: MainActivity): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.fragments.last()
    }

    private fun dialogView(activity: MainActivity, id: Int): View =
        (currentFragment(activity) as androidx.fragment.app.DialogFragment).requireView().findViewById(id)

    private fun visibleDialogText(activity: MainActivity, id: Int) = (dialogView(activity, id) as TextView).text.toString()

    private fun click(view: View) = AppHarness.click(view)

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
