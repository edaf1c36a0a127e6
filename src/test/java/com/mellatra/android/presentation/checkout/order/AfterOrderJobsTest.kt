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
import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.android.data.order.model.toMappedSMMAOrderStatusResponseResult
import com.mellatra.android.data.menu.menu_ss2.mapToSS1OrderDetailsResponse
import com.mellatra.stub.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.first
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
 * The jobs after an order is placed, from the app's start against the stand-in backend: the
 * processing screen, tracking, review and cancel, history and reorder, rating, support and refunds.
 * Orders are placed on the backend for the app's guest (its device id), as checkout would.
 */
@RunWith(AppHostTestRunner::class)
@Config(application = MellaTraApplication::class, qualifiers = "w411dp-h2400dp")
@LooperMode(LooperMode.Mode.PAUSED)
class AfterOrderJobsTest {

    /** The phone is where the store is: the backend gives the store's local times. */
    @Before
    fun setDeviceZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
    }

    @Test
    fun theProcessingScreenPollsTheBackendUntilTheOrderIsAcceptedThenTracksIt() {
        org.robolectric.shadows.ShadowLog.stream = System.out // DEBUG
        val activity = start()
        val order = placeOrder("PICKUP")

        confirm(activity, order)
        assertEquals(R.id.productShowcaseFragment, activity.mainNavController.currentDestination?.id)

        waitUntil { activity.mainNavController.currentDestination?.id == R.id.order_tracking_fragment }
        assertEquals("Success", orderStatus(order.get("id").asString))
        // The tracking screen shows the order the backend accepted.
        waitForView(activity) { it.id == R.id.order_number_text && (it as TextView).text.startsWith("Order #") }
    }

    @Test
    fun debugTracking() {
        org.robolectric.shadows.ShadowLog.stream = System.out // DEBUG
        val activity = start()
        val order = placeOrder("PICKUP")
        confirm(activity, order)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.order_tracking_fragment }
        repeat(30) { idle() }
        println("DEBUG timer " + com.mellatra.android.data.order.model.OrderStatusTimer.timerState.value)
        val vm = androidx.lifecycle.ViewModelProvider(activity)[com.mellatra.android.presentation.checkout.order.ordertracking.OrderTrackingViewModel::class.java]
        println("DEBUG tracker " + vm.orderTrackerState.value)
        println("DEBUG texts " + AppHarness.visibleTexts(activity.window.decorView))
        val trackerField = vm.javaClass.getDeclaredField("orderStatusTracker").apply { isAccessible = true }
        val tracker = trackerField.get(vm)
        for (name in listOf("recentOrdersJob", "clearOrdersJob", "fetchLatestOrderFromApi", "stateMonitoringJob")) {
            val f = tracker.javaClass.getDeclaredField(name).apply { isAccessible = true }
            println("DEBUG $name " + f.get(tracker))
        }
        val prefs = tracker.javaClass.getDeclaredField("accountPreferencesRepository").apply { isAccessible = true }.get(tracker) as com.mellatra.android.data.authentication.AccountPreferencesRepository
        println("DEBUG lastOrderId " + kotlinx.coroutines.runBlocking { prefs.lastOrderId.first() })
    }

    @Test
    fun aDeliveryOrdersTrackingOpensTheCourierPageTheBackendReports() {
        val activity = start()
        val order = placeOrder("DELIVERY")

        confirm(activity, order)

        waitUntil { activity.mainNavController.currentDestination?.id == R.id.delivery_order_tracking_fragment }
        val webView = currentFragment(activity).requireView().findViewById<WebView>(R.id.webView)
        waitUntil { shadowOf(webView).lastLoadedUrl != null }
        assertEquals("https://delivery.example/track/" + order.get("id").asString, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun aScheduledOrderIsCancelledFromItsReviewSheetAndTheHeroPageSaysSo() {
        val activity = start()
        val order = placeOrder("PICKUP", scheduledInHours = 3)
        confirm(activity, order)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.order_tracking_fragment }

        click(waitForView(activity) { it.id == R.id.order_detail_button })
        assertEquals(R.id.order_review_fragment, activity.mainNavController.currentDestination?.id)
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

    @Test
    fun getsHelpWithAnOrderAndAsksForARefundTheBackendRecords() {
        val activity = start()
        signIn(activity, "needs.help@example.test")
        val orderId = placeOrder("PICKUP").get("id").asString
        orderStatus(orderId)
        val issuesBefore = AppHarness.backend.supportIssueCount()

        openOrderDetails(activity)
        click(waitForView(activity) { it.id == R.id.get_support_link })
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.order_get_support_fragment }
        click(waitForView(activity) { it.id == R.id.more_support_action_button })
        click(waitForView(activity) { it is TextView && it.text == "Timeliness" }.parent as View)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.support_notes_screen_fragment }

        val note = waitForView(activity) { it.id == R.id.additional_issue_details_edit_text } as TextView
        val submit = waitForView(activity) { it.id == R.id.submit_issue_button }
        // A note of blanks is no note: the request can't be sent.
        note.text = "   "
        idle()
        assertFalse(submit.isEnabled)
        note.text = "It came half an hour late."
        idle()
        click(submit)

        waitUntil { activity.mainNavController.currentDestination?.id == R.id.refund_process_success_screen_fragment }
        assertEquals(issuesBefore + 1, AppHarness.backend.supportIssueCount())
        assertEquals("FULLY_REFUNDED", orderDetails(orderId).getAsJsonObject("status").get("refund").asString)
    }

    // ---- the backend, for the app's guest ----

    /**
     * Places an order of two items at the first store, paid with the wallet, for now or for
     * [scheduledInHours] from now; returns its id and executionArn.
     */
    private fun placeOrder(mode: String, scheduledInHours: Long = 0): JsonObject {
        val tray = call("POST", "/v3/baskets", """{"order":{"locationDetails":{"vendorId":51001},"handoffModeDetails":{"mode":"$mode"}}}""")
            .getAsJsonObject("data").getAsJsonObject("order")
        val trayId = tray.getAsJsonObject("basket").get("id").asString
        call("POST", "/v3/baskets/$trayId/products", """{"order":{"basket":{"products":[{"productId":3001,"quantity":2}]}}}""")
        if (scheduledInHours > 0) {
            val time = ZonedDateTime.now(ZoneId.of("America/New_York")).plusHours(scheduledInHours).format(DateTimeFormatter.ofPattern("yyyyMMdd HH:mm"))
            call("POST", "/v3/orders/timemode", """{"order":{"basket":{"id":"$trayId"},"timemode":"SCHEDULED","scheduledTime":"$time"}}""")
        }
        if (mode == "DELIVERY") {
            call(
                "PUT", "/v3/baskets/$trayId",
                """{"order":{"handoffModeDetails":{"mode":"DELIVERY","delivery":{"deliveryAddress":{"streetAddress":"1 Park Ave","city":"New York","zipCode":"10016"}}}}}"""
            )
        }
        return call("POST", "/v3/orders", """{"order":{"basket":{"id":"$trayId"},"payment":{"googlePay":{}}}}""")
            .getAsJsonObject("data").getAsJsonObject("order")
    }

    /** An order placed two hours ago, accepted and since made by the kitchen; returns its id. */
    private fun finishedOrder(): String {
        val orderId = placeOrder("PICKUP").get("id").asString
        orderStatus(orderId)
        AppHarness.backend.backdateOrder(orderId, 120)
        return orderId
    }

    private fun orderDetails(orderId: String): JsonObject =
        call("GET", "/v3/orders/$orderId", null).getAsJsonObject("data").getAsJsonObject("order")

    private fun orderStatus(orderId: String): String =
        call("GET", "/v3/orders/$orderId/status", null).getAsJsonObject("data").getAsJsonObject("status")
            .getAsJsonObject("orderSubmissionStatus").get("status").asString

    private fun call(method: String, path: String, body: String?): JsonObject {
        val connection = URL(AppHarness.backend.url() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("X-Device-Id", SSMAAuthInterceptor.DEVICE_ID.toString())
        AuthPreferenceUtils.getAuthTokens().first?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val text = (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).bufferedReader().readText()
        assertTrue("$method $path: ${connection.responseCode} $text", connection.responseCode < 400)
        return if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
    }

    // ---- screens ----

    /** The account's order history, then the details of its latest order. */
    private fun openOrderDetails(activity: MainActivity) {
        System.err.println("DEBUG before overview " + activity.hasUserAccount())
        activity.mainNavController.navigate(R.id.account_overview_fragment)
        idle()
        System.err.println("DEBUG overview " + debugWhere())
        activity.mainNavController.navigate(R.id.order_history_action)
        click(waitForView(activity) { it.id == R.id.whole_layout })
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.order_details_fragment }
    }

    /**
     * Signs in from the drawer's "My account", the test playing the browser on the backend's
     * hosted sign-in page with [email].
     */
    private fun signIn(activity: MainActivity, email: String) {
        lastActivity = activity
        org.robolectric.shadows.ShadowLog.stream = System.out // DEBUG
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

    /** Opens the processing screen for [order], where checkout goes once the backend took it. */
    private fun confirm(activity: MainActivity, order: JsonObject) {
        lastActivity = activity
        activity.mainNavController.navigate(
            R.id.productShowcaseFragment,
            ProductShowcaseFragmentArgs(
                activity.getString(R.string.processing_order), order.get("executionArn").asString, GUEST, order.get("id").asString, isGuest = true
            ).toBundle()
        )
        idle()
    }

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    private fun debugWhere(): String = try { lastActivity?.mainNavController?.currentDestination?.id.toString() + " " + (ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView } + lastActivity!!.window.decorView).flatMap { AppHarness.visibleTexts(it) } } catch (e: Exception) { e.toString() }
    private var lastActivity: MainActivity? = null

    private fun currentFragment(activity: MainActivity): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.fragments.last()
    }

    /** Runs the main looper in small steps (up to about 25 seconds) until [condition] holds. */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(1000) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(25)
        }
        assertTrue("condition not met in time; DEBUG at " + debugWhere(), condition())
    }

    private fun waitForView(activity: MainActivity, test: (View) -> Boolean): View {
        var found: View? = null
        waitUntil {
            val roots = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView } + activity.window.decorView
            found = roots.firstNotNullOfOrNull { find(it, test) }
            found != null
        }
        return found!!
    }

    private fun find(view: View, test: (View) -> Boolean): View? {
        if (view.isShown && test(view)) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        }
        return null
    }

    private fun hasText(activity: MainActivity, text: String) = waitForView(activity) { it is TextView && it.text.toString() == text }

    companion object {
        private val GUEST = GuestUserBody("Ann", "Lee", "ann.lee@example.test", "2125550101")

        private val deviceZone = TimeZone.getDefault()

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            AppHarness.startBackend()
            BackendServer.Handle.setPaymentsAccepted(true)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            BackendServer.Handle.setPaymentsAccepted(false)
            AppHarness.stopBackend()
            TimeZone.setDefault(deviceZone)
        }
    }
}
