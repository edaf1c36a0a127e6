package com.mellatra.android.presentation.checkout.order

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mellatra.android.R
import com.mellatra.android.application.AppHarness
import com.mellatra.android.application.AppHarness.idle
import com.mellatra.android.application.MainActivity
import com.mellatra.android.data.network.SSMAAuthInterceptor
import com.mellatra.android.data.order.model.GuestUserBody
import com.mellatra.android.presentation.confirmation.ProductShowcaseFragmentArgs
import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.stub.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.order.model.OrderStatusTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.robolectric.RuntimeEnvironment
import java.time.ZoneId
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * What the jobs after an order share: the stand-in backend (payments accepted), orders placed on
 * it for the app's guest or signed-in user as checkout would, signing in, and reading and driving
 * the screens.
 */
abstract class AfterOrderJobsBase {

    /**
     * The phone is where the store is (the backend gives the store's local times); and no order of
     * an earlier test is still tracked: the app keeps its last order in a preferences file and polls
     * it from a singleton, and both outlive one test's app in this JVM. Both are cleared off the
     * main thread while it runs: a poll of an earlier test may be editing the same preferences from
     * it, and the preferences finish that edit before they take the next.
     */
    @Before
    fun setUpThePhone() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        val cleared = CoroutineScope(Dispatchers.IO).async {
            AccountPreferencesRepository(RuntimeEnvironment.getApplication(), Dispatchers.IO).clearLastOrderId()
            withTimeoutOrNull(500) { OrderStatusTimer.resetOrderStatus() }
        }
        waitUntil { cleared.isCompleted }
        runBlocking { cleared.await() }
    }

    // ---- the backend, for the app's guest or signed-in user ----

    /**
     * Places an order of two items at the first store, paid with the wallet, for now or for
     * [scheduledInHours] from now; returns its id and executionArn.
     */
    protected fun placeOrder(mode: String, scheduledInHours: Long = 0): JsonObject {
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

    protected fun orderDetails(orderId: String): JsonObject =
        call("GET", "/v3/orders/$orderId", null).getAsJsonObject("data").getAsJsonObject("order")

    protected fun orderStatus(orderId: String): String =
        call("GET", "/v3/orders/$orderId/status", null).getAsJsonObject("data").getAsJsonObject("status")
            .getAsJsonObject("orderSubmissionStatus").get("status").asString

    protected fun call(method: String, path: String, body: String?): JsonObject {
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

    /** Opens the processing screen for [order], where checkout goes once the backend took it. */
    protected fun confirm(activity: MainActivity, order: JsonObject) {
        activity.mainNavController.navigate(
            R.id.productShowcaseFragment,
            ProductShowcaseFragmentArgs(
                activity.getString(R.string.processing_order), order.get("executionArn").asString, GUEST, order.get("id").asString, isGuest = true
            ).toBundle()
        )
        idle()
    }

    /** From the tracking screen, the order's review sheet, then its cancel sheet, and cancels. */
    protected fun cancelFromTheReviewSheet(activity: MainActivity) {
        // The button answers once the tracking screen has the order's status; the user taps again.
        val details = waitForView(activity) { it.id == R.id.order_detail_button }
        waitUntil {
            click(details)
            activity.mainNavController.currentDestination?.id == R.id.order_review_fragment
        }
        click(waitForView(activity) { it.id == R.id.order_review_cancel_button })
        assertEquals(R.id.cancel_order_fragment, activity.mainNavController.currentDestination?.id)
        click(waitForView(activity) { it.id == R.id.cancel_order_button })
    }

    protected fun click(view: View) = AppHarness.click(view)

    /** Opens the drawer with the top bar's menu button, as a user does. */
    protected fun currentFragment(activity: MainActivity): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.fragments.last()
    }

    /** Runs the main looper in small steps (up to about 25 seconds) until [condition] holds. */
    protected fun waitUntil(condition: () -> Boolean) {
        repeat(1000) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(25)
        }
        assertTrue("condition not met in time", condition())
    }

    protected fun waitForView(activity: MainActivity, test: (View) -> Boolean): View {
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

    companion object {
        val GUEST = GuestUserBody("Ann", "Lee", "ann.lee@example.test", "2125550101")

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
