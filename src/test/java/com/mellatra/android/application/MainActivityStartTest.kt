package com.mellatra.android.application

import android.content.Intent
import com.mellatra.android.R
import com.mellatra.android.application.AppHarness.click
import com.mellatra.android.application.AppHarness.clickTab
import com.mellatra.android.application.AppHarness.printScreen
import com.mellatra.android.application.AppHarness.start
import com.mellatra.android.application.AppHarness.waitForText
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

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

        click(menu.featureFlag)
        assertEquals(R.id.feature_flag_fragment, activity.mainNavController.currentDestination?.id)

        // Signed out, "My account" starts the sign-in.
        click(menu.mainMenuMyAccount)
        val signIn = shadowOf(activity).nextStartedActivity
        assertEquals("com.auth0.android.provider.AuthenticationActivity", signIn.component?.className)
    }

    private fun assertOpened(activity: MainActivity, url: String) {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(url, intent.dataString)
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
