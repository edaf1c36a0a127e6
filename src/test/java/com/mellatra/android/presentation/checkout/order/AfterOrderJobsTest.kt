package com.mellatra.android.presentation.checkout.order

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.mellatra.android.R
import com.mellatra.android.application.AppHarness
import com.mellatra.android.application.AppHarness.idle
import com.mellatra.android.application.AppHarness.start
import com.mellatra.android.application.AppHostTestRunner
import com.mellatra.android.application.MellaTraApplication
import com.mellatra.android.presentation.support.SupportScreen
import com.mellatra.android.util.SupportFlowOrigin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/**
 * The jobs after an order is placed, from the app's start against the stand-in backend: the
 * processing screen polls until the backend accepts the order, then tracks it (pick-up and
 * delivery), and the next order starts at the store then chosen; cancel from the review sheet; help with an order and a refund. Orders are placed on the backend for the app's
 * guest (its device id), as checkout would.
 */
@RunWith(AppHostTestRunner::class)
@Config(application = MellaTraApplication::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AfterOrderJobsTest : AfterOrderJobsBase() {

    @Test
    fun theProcessingScreenPollsTheBackendUntilTheOrderIsAcceptedThenTracksIt() {
        val activity = start()
        val order = placeOrder("PICKUP")

        confirm(activity, order)
        assertEquals(R.id.productShowcaseFragment, activity.mainNavController.currentDestination?.id)

        waitUntil { activity.mainNavController.currentDestination?.id == R.id.order_tracking_fragment }
        assertEquals("Success", orderStatus(order.get("id").asString))
        // The tracking screen shows the order the backend accepted.
        waitForView(activity) { it.id == R.id.order_number_text && (it as TextView).text.startsWith("Order #") }
        // Its survey card opens the feedback page; its close button goes home.
        click(waitForView(activity) { it.id == R.id.order_survey_card_view })
        assertEquals(activity.getString(R.string.url_feedback), shadowOf(activity).nextStartedActivity.dataString)
        click(waitForView(activity) { it.id == R.id.close_order_button })
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.heroPageFragment }

        // The next order starts at the store chosen from the top bar.
        click(waitForView(activity) { it.id == R.id.order_info_container })
        click(AppHarness.rowOf(waitForView(activity) { it is TextView && it.id == R.id.title && it.text == "Upper West Side" }))
        click(AppHarness.rowOf(waitForView(activity) { it is TextView && it.text == activity.getString(R.string.indoor_pick_up) }))
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.home_fragment }
        assertEquals("1002", activity.menuCategoryViewModel.currentLocation.value.locationId)
    }

    @Test
    fun aDeliveryOrdersTrackingOpensTheCourierPageTheBackendReportsAndCancelsIt() {
        val activity = start()
        val order = placeOrder("DELIVERY", scheduledInHours = 3)

        confirm(activity, order)

        waitUntil { activity.mainNavController.currentDestination?.id == R.id.delivery_order_tracking_fragment }
        val webView = currentFragment(activity).requireView().findViewById<WebView>(R.id.webView)
        waitUntil { shadowOf(webView).lastLoadedUrl != null }
        assertEquals("https://delivery.example/track/" + order.get("id").asString, shadowOf(webView).lastLoadedUrl)

        cancelFromTheReviewSheet(activity)
        waitUntil { activity.binding.cancelledCardView.visibility == View.VISIBLE }
        assertEquals(R.id.heroPageFragment, activity.mainNavController.currentDestination?.id)
    }

    @Test
    fun theCourierPagesHelpLinkTappedBeforeTheOrderLoadedOpensSupportForThatOrder() {
        val activity = start()
        val order = placeOrder("DELIVERY", scheduledInHours = 3)
        confirm(activity, order)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.delivery_order_tracking_fragment }
        val supportScreens = listOf(R.id.more_support_options_fragment, R.id.order_get_support_fragment)
        val orderIds = mutableListOf<String?>()
        activity.mainNavController.addOnDestinationChangedListener { _, destination, args ->
            if (destination.id in supportScreens) orderIds += args?.getString("orderId")
        }

        // The help link of the courier page, tapped while the order is still loading: support
        // opens once it has loaded, for that order. The page takes taps once its client is set.
        val webView = currentFragment(activity).requireView().findViewById<WebView>(R.id.webView)
        waitUntil { shadowOf(webView).webViewClient is TrackingWebViewClient }
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://developer.uber.com/help")
        waitUntil { activity.mainNavController.currentDestination?.id in supportScreens }
        repeat(3) { idle() }
        assertEquals(orderIds.map { order.get("id").asString }, orderIds)
    }

    @Test
    fun aScheduledOrderIsCancelledFromItsReviewSheetAndTheHeroPageSaysSo() {
        val activity = start()
        val order = placeOrder("PICKUP", scheduledInHours = 3)
        confirm(activity, order)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.order_tracking_fragment }
        waitForView(activity) { it.id == R.id.order_number_text && (it as TextView).text.isNotEmpty() }

        cancelFromTheReviewSheet(activity)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.heroPageFragment }
        waitUntil { activity.binding.cancelledCardView.visibility == View.VISIBLE }
        assertEquals("CANCELLED", orderDetails(order.get("id").asString).getAsJsonObject("status").get("order").asString)
    }

    @Test
    fun getsHelpWithAnOrderAndAsksForARefundTheBackendRecords() {
        val activity = start()
        val orderId = placeOrder("PICKUP").get("id").asString
        orderStatus(orderId)
        val issuesBefore = AppHarness.backend.supportIssueCount()

        // Where tracking's help link leads for an order still being made.
        activity.onNavigateToSupport(SupportScreen.SUPPORT_SCREEN, SupportFlowOrigin.ORDER_TRACKING, orderId, false, orderId)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.order_get_support_fragment }
        click(waitForView(activity) { it.id == R.id.call_support_layout })
        assertEquals("tel:15555550123", shadowOf(activity).nextStartedActivity.dataString)
        click(waitForView(activity) { it.id == R.id.more_support_action_button })
        click(waitForView(activity) { it is TextView && it.text == "Timeliness" }.parent as View)
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.support_notes_screen_fragment }

        val note = waitForView(activity) { it.id == R.id.additional_issue_details_edit_text } as TextView
        val submit = waitForView(activity) { it.id == R.id.submit_issue_button }
        // A note of blanks is no note: it can't be sent.
        note.text = "   "
        idle()
        assertFalse(submit.isEnabled)
        note.text = "It came half an hour late."
        idle()
        click(submit)

        waitUntil { activity.mainNavController.currentDestination?.id == R.id.refund_process_success_screen_fragment }
        assertEquals(issuesBefore + 1, AppHarness.backend.supportIssueCount())
        assertEquals("FULLY_REFUNDED", orderDetails(orderId).getAsJsonObject("status").get("refund").asString)
        click(waitForView(activity) { it.id == R.id.visit_contact_us_external_link })
        assertEquals(activity.getString(R.string.url_contact_us), shadowOf(activity).nextStartedActivity.dataString)
        click(waitForView(activity) { it.id == R.id.start_new_order })
        waitUntil { activity.mainNavController.currentDestination?.id == R.id.home_fragment }
    }

}
