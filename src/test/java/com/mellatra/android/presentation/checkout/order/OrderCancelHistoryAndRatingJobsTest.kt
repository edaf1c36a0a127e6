package com.mellatra.android.presentation.checkout.order

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.auth0.android.provider.AuthenticationActivity
import com.auth0.android.provider.WebAuthProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mellatra.android.R
import com.mellatra.android.application.AppHarness
import com.mellatra.android.application.AppHarness.idle
import com.mellatra.android.application.AppHarness.start
import com.mellatra.android.application.AppHostTestRunner
import com.mellatra.android.application.MainActivity
import com.mellatra.android.application.MellaTraApplication
import com.mellatra.android.data.network.SSMAAuthInterceptor
import com.mellatra.android.data.order.model.GuestUserBody
import com.mellatra.android.presentation.confirmation.ProductShowcaseFragmentArgs
import com.mellatra.android.presentation.support.SupportScreen
import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.android.util.SupportFlowOrigin
import com.mellatra.android.data.order.model.toMappedSMMAOrderStatusResponseResult
import com.mellatra.android.data.menu.menu_ss2.mapToSS1OrderDetailsResponse
import com.mellatra.stub.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.order.model.OrderStatusTimer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.robolectric.RuntimeEnvironment
import java.time.ZoneId
import java.util.Base64
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/**
 * The jobs after an order that don't pass yet (see the report): cancel from the review sheet,
 * history and reorder, rating.
 */
@RunWith(AppHostTestRunner::class)
@Config(application = MellaTraApplication::class, qualifiers = "w411dp-h2400dp")
@LooperMode(LooperMode.Mode.PAUSED)
class OrderCancelHistoryAndRatingJobsTest : AfterOrderJobsBase() {

    @Test
    fun aScheduledOrderIsCancelledFromItsReviewSheetAndTheHeroPageSaysSo() {
        val activity = start()
        val order = placeOrder("PICKUP", scheduledInHours = 3)
        confirm(activity, order)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.order_tracking_fragment }
        waitForView(activity) { it.id == R.id.order_number_text && (it as TextView).text.isNotEmpty() }

        // The button answers once the tracking screen has the order's status; the user taps again.
        val details = waitForView(activity) { it.id == R.id.order_detail_button }
        waitUntil {
            details.performClick()
            activity.mainNavController.currentDestination?.id == R.id.order_review_fragment
        }
        click(waitForView(activity) { it.id == R.id.order_review_cancel_button })
        assertEquals(R.id.cancel_order_fragment, activity.mainNavController.currentDestination?.id)
        click(waitForView(activity) { it.id == R.id.cancel_order_button })

        waitUntil { activity.mainNavController.currentDestination?.id == R.id.heroPageFragment }
        waitUntil { activity.binding.cancelledCardView.visibility == View.VISIBLE }
        assertEquals("CANCELLED", orderDetails(order.get("id").asString).getAsJsonObject("status").get("order").asString)
    }

    @Test
    fun seesPastOrdersOpensOneAndReordersItIntoANewBag() {
        val activity = start()
        signIn(activity, "past.orders@example.test")
        val orderId = finishedOrder()

        openOrderDetails(activity)
        assertEquals(orderId, currentFragment(activity).arguments?.getString("orderId"))
        click(waitForView(activity) { it.id == R.id.reorder_fab })

        waitUntil { activity.mainNavController.currentDestination?.id == R.id.tray_detail_fragment }
        hasText(activity, "Classic Burger")
    }

    @Test
    fun ratesAnOrderInTheSurveyWithTheOrdersData() {
        val activity = start()
        signIn(activity, "rater@example.test")
        val orderId = finishedOrder()

        activity.mainNavController.navigate(R.id.account_overview_fragment)
        idle()
        activity.mainNavController.navigate(R.id.order_history_action)
        click(waitForView(activity) { it.id == R.id.rate_order_cta })
        assertEquals(R.id.ryo_survey_web_view_fragment, activity.mainNavController.currentDestination?.id)

        val webView = currentFragment(activity).requireView().findViewById<WebView>(R.id.webView)
        waitUntil { shadowOf(webView).lastLoadedUrl != null }
        val url = Uri.parse(shadowOf(webView).lastLoadedUrl)
        val data = String(Base64.getDecoder().decode(url.getQueryParameter("Q_EED")!!.replace("-", "+")))
        val number = orderDetails(orderId).getAsJsonObject("providerDetails").get("displayOrderNumber").asString
        assertTrue(data, data.contains("\"oloorderid\":\"$number\"") && data.contains("Classic Burger") && data.contains("rater@example.test"))
    }

    /** An order placed two hours ago, accepted and since made by the kitchen; returns its id. */
    private fun finishedOrder(): String {
        val orderId = placeOrder("PICKUP").get("id").asString
        orderStatus(orderId)
        AppHarness.backend.backdateOrder(orderId, 120)
        return orderId
    }

    /** The account's order history, then the details of its latest order. */
    private fun openOrderDetails(activity: MainActivity) {
        activity.mainNavController.navigate(R.id.account_overview_fragment)
        idle()
        activity.mainNavController.navigate(R.id.order_history_action)
        click(waitForView(activity) { it.id == R.id.whole_layout })
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.order_details_fragment }
    }

    /**
     * Signs in from the drawer's "My account", the test playing the browser on the backend's
     * hosted sign-in page with [email].
     */
    private fun signIn(activity: MainActivity, email: String) {
        activity.binding.mainMenu.mainMenuMyAccount.performClick()
        idle()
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
