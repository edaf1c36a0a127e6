package com.mellatra.android.presentation.checkout.order

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.IntentCompat
import com.auth0.android.provider.AuthenticationActivity
import com.auth0.android.provider.WebAuthProvider
import com.mellatra.android.R
import com.mellatra.android.application.AppHarness
import com.mellatra.android.application.AppHarness.idle
import com.mellatra.android.application.AppHarness.start
import com.mellatra.android.application.AppHarness.openDrawer
import com.mellatra.android.application.AppHostTestRunner
import com.mellatra.android.application.MainActivity
import com.mellatra.android.application.MellaTraApplication
import com.mellatra.android.util.AuthPreferenceUtils
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/**
 * The jobs after an order that need a signed-in user, from the app's start against the stand-in
 * backend: see past orders, open one and reorder it into a new bag; rate an order in the survey.
 */
@RunWith(AppHostTestRunner::class)
@Config(application = MellaTraApplication::class)
@LooperMode(LooperMode.Mode.PAUSED)
class OrderHistoryAndRatingJobsTest : AfterOrderJobsBase() {

    @Test
    fun seesPastOrdersOpensOneAndReordersItIntoANewBag() {
        val activity = start()
        signIn(activity, "past.orders@example.test")
        placeOrder("DELIVERY")
        val orderId = finishedOrder()

        openOrderDetails(activity)
        assertEquals(orderId, currentFragment(activity).arguments?.getString("orderId"))
        // Two Classic Burgers (Single, $7.49, on a $0 base): the line's price is the subtotal.
        val subtotal = waitForView(activity) { it.id == R.id.subtotal_text && (it as TextView).text.isNotEmpty() } as TextView
        assertEquals("$14.98", subtotal.text.toString())
        assertEquals("$14.98", (waitForView(activity) { it.id == R.id.order_product_price } as TextView).text.toString())
        // A finished order's help opens straight on the further options.
        click(waitForView(activity) { it.id == R.id.get_support_link })
        waitForView(activity) { it is TextView && it.text == "Delivery issue" }
        activity.onBackPressedDispatcher.onBackPressed()
        click(waitForView(activity) { it.id == R.id.reorder_fab })

        waitUntil { activity.mainNavController.currentDestination?.id == R.id.tray_detail_fragment }
        hasText(activity, "Classic Burger")
    }

    @Test
    fun ratesAnOrderInTheSurveyWithTheOrdersData() {
        val activity = start()
        signIn(activity, "rater@example.test")
        val orderId = finishedOrder()

        openOrderHistory(activity)
        click(waitForView(activity) { it.id == R.id.rate_order_cta })
        assertEquals(R.id.ryo_survey_web_view_fragment, activity.mainNavController.currentDestination?.id)

        val webView = currentFragment(activity).requireView().findViewById<WebView>(R.id.webView)
        waitUntil { shadowOf(webView).lastLoadedUrl != null }
        val url = Uri.parse(shadowOf(webView).lastLoadedUrl)
        val data = String(Base64.getDecoder().decode(url.getQueryParameter("Q_EED")!!.replace("-", "+")))
        val number = orderDetails(orderId).getAsJsonObject("providerDetails").get("displayOrderNumber").asString
        assertTrue(data, data.contains("\"oloorderid\":\"$number\"") && data.contains("Classic Burger"))
        assertTrue(data, data.contains("\"email\":\"rater@example.test\""))
    }

    /** An order placed two hours ago, accepted and since made by the kitchen; returns its id. */
    private fun finishedOrder(): String {
        val orderId = placeOrder("PICKUP").get("id").asString
        orderStatus(orderId)
        AppHarness.backend.backdateOrder(orderId, 120)
        return orderId
    }

    /** The account's order history, from the drawer's "My account" and its "View all". */
    private fun openOrderHistory(activity: MainActivity) {
        openDrawer(activity)
        click(activity.binding.mainMenu.mainMenuMyAccount)
        click(waitForView(activity) { it.id == R.id.order_history_overview_view_all_link })
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.order_history_fragment }
    }

    /** The account's order history, then the details of its latest order. */
    private fun openOrderDetails(activity: MainActivity) {
        openOrderHistory(activity)
        // The delivery placed before says so in its row.
        hasText(activity, "Delivery, Midtown East")
        click(waitForView(activity) { it.id == R.id.order_details_button })
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.order_details_fragment }
    }

    /**
     * Signs in from the drawer's "My account", the test playing the browser on the backend's
     * hosted sign-in page with [email].
     */
    private fun signIn(activity: MainActivity, email: String) {
        openDrawer(activity)
        click(activity.binding.mainMenu.mainMenuMyAccount)
        var started: Intent? = null
        waitUntil {
            started = shadowOf(activity).nextStartedActivity
            started?.component?.className == AuthenticationActivity::class.java.name
        }
        val page = IntentCompat.getParcelableExtra(started!!, "com.auth0.android.EXTRA_AUTHORIZE_URI", Uri::class.java)!!
        val connection = URL(AppHarness.backend.url() + page.encodedPath + "?" + page.encodedQuery + "&login_hint=" + Uri.encode(email))
            .openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        val location = connection.getHeaderField("Location")
        connection.disconnect()
        WebAuthProvider.resume(Intent(Intent.ACTION_VIEW, Uri.parse(location)))
        waitUntil { activity.hasUserAccount() && AuthPreferenceUtils.getRefreshToken() != null }
        idle()
    }

    private fun hasText(activity: MainActivity, text: String) = waitForView(activity) { it is TextView && it.text.toString() == text }
}
