package com.mellatra.android.application

import android.content.Intent
import android.graphics.Rect
import android.widget.ImageView
import com.mellatra.android.R
import com.mellatra.android.application.AppHarness.click
import com.mellatra.android.application.AppHarness.clickTab
import com.mellatra.android.application.AppHarness.printScreen
import com.mellatra.android.application.AppHarness.start
import com.mellatra.android.application.AppHarness.waitForText
import com.mellatra.android.application.AppHarness.waitForView
import com.mellatra.android.application.AppHarness.waitUntil
import com.mellatra.android.application.AppHarness.openDrawer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun opensOnTheHeroPageWithTheBackendsHeroFeed() {
        val activity = start()

        assertEquals(R.id.heroPageFragment, activity.mainNavController.currentDestination?.id)
        // waitForText idles up to 100 rounds and fails with "timed out" if the hero feed's text
        // never shows; the texts it returns feed both the printout and the assertion message.
        val texts = waitForText(activity, "Shake it up")
        printScreen(activity, texts)
        assertTrue(texts.toString(), "Shake it up" in texts)
        // The top bar's menu button, bell and logo show their art where a user can tap them.
        for (id in listOf(R.id.menus_image_view, R.id.item_bell_image_view, R.id.shake_shack_logo)) {
            val icon = activity.findViewById<ImageView>(id)
            // The drawable is null when the art never loaded, and getGlobalVisibleRect is false
            // when the icon is zero-sized or clipped away entirely; the resource entry name labels
            // any failure.
            assertTrue(activity.resources.getResourceEntryName(id), icon.drawable != null && icon.getGlobalVisibleRect(Rect()))
        }
    }

    @Test
    fun theBottomBarsFourTabsSwitchScreens() {
        val activity = start()

        // Each tab is reached from the screen the previous click opened, so every switch starts
        // from a different destination.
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

        // openDrawer first waits for the drawer to be fully closed, so each later call also waits
        // out the close that the previous item's click starts.
        openDrawer(activity)
        click(menu.mainMenuCareersLink)
        // nextStartedActivity takes the oldest recorded intent off the queue, so each check
        // consumes one intent and the next check sees the following one.
        assertOpened(activity, activity.getString(R.string.url_drawer_careers))
        openDrawer(activity)
        click(menu.mainMenuPrivacyPolicy)
        assertOpened(activity, activity.getString(R.string.url_drawer_privacy_policy))
        openDrawer(activity)
        click(menu.mainMenuLiveChatLink)
        // Only the prefix is checked, because the rest of the query varies.
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith("https://restaurant.example/app-contact?gsk="))

        openDrawer(activity)
        click(menu.featureFlag)
        assertEquals(R.id.feature_flag_fragment, activity.mainNavController.currentDestination?.id)

        // Signed out, "My account" starts the sign-in.
        activity.onBackPressedDispatcher.onBackPressed()
        // Back leaves the feature-flag screen before the drawer is opened again.
        openDrawer(activity)
        click(menu.mainMenuMyAccount)
        val signIn = shadowOf(activity).nextStartedActivity
        assertEquals("com.auth0.android.provider.AuthenticationActivity", signIn.component?.className)
    }

    /** The top bar's menu button opens the drawer, which slides in frame by frame as drawing moves it. */
    private fun assertOpened(activity: MainActivity, url: String) {
        // Takes one intent and requires a VIEW action whose data equals the URL string exactly.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(url, intent.dataString)
    }

    companion object {
        /**
         * Runs once before any test; stopBackend restores the previous proxy selector and clears
         * the backend URL property.
         */
        @BeforeClass
        @JvmStatic
        fun startBackend() = AppHarness.startBackend()

        @AfterClass
        @JvmStatic
        fun stopBackend() = AppHarness.stopBackend()
    }
}
