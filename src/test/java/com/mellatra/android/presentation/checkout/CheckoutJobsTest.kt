package com.mellatra.android.presentation.checkout

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.core.content.IntentCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.auth0.android.provider.AuthenticationActivity
import com.auth0.android.provider.WebAuthProvider
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.mellatra.android.R
import com.mellatra.android.application.AppHarness
import com.mellatra.android.application.AppHarness.backend
import com.mellatra.android.application.AppHarness.click
import com.mellatra.android.application.AppHarness.clickTab
import com.mellatra.android.application.AppHarness.allTexts
import com.mellatra.android.application.AppHarness.findView
import com.mellatra.android.application.AppHarness.idle
import com.mellatra.android.application.AppHarness.isInDialog
import com.mellatra.android.application.AppHarness.rowOf
import com.mellatra.android.application.AppHarness.visibleTexts
import com.mellatra.android.application.AppHarness.waitForView
import com.mellatra.android.application.AppHarness.openDrawer
import com.mellatra.android.application.AppHostTestRunner
import com.mellatra.android.application.MainActivity
import com.mellatra.android.application.MellaTraApplication
import com.mellatra.android.data.authentication.model.OloAuthenticationContactInfoRequest
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.location.LocationFlags
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.GlobalSettingsDataStore
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel
import com.mellatra.android.presentation.location.LocationsFragment
import com.mellatra.android.presentation.location.PickupViewModel
import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.stub.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/**
 * The payment and checkout jobs, from the app's start against the stand-in backend: choose how to
 * pay, save and remove cards and gift cards, give a guest's contact details and verify the phone,
 * and place an order (declined by the billing stand-in until the test lets it accept).
 */
@RunWith(AppHostTestRunner::class)
@Config(application = MellaTraApplication::class)
@LooperMode(LooperMode.Mode.PAUSED)
class CheckoutJobsTest {

    @After
    fun declinePaymentsAgain() = BackendServer.Handle.setPaymentsAccepted(false)

    @Test
    fun choosesHowToPayWithTheBackendsTotalsAPromoCodeAndAGiftCard() {
        val activity = start()
        val refused = backend.answered(405)
        signIn(activity, "payer@example.test")
        bagWithCheeseFries(activity)
        openPaymentType(activity)

        // Cheese Fries 4.49 and the store's 8.875% tax, as the backend prices them.
        waitUntil { text(activity, R.id.total_text) == "$4.89" }
        assertEquals("$4.49", text(activity, R.id.subtotal_text))
        assertEquals("$0.40", text(activity, R.id.taxes_text))
        // Google Pay's stand-in says it is not available: its row stays hidden.
        assertFalse(activity.findViewById<View>(R.id.checkout_payment_credit_card_radio_button).isShown)

        // A wrong promo code is refused; the apply icon stays on screen for the next one.
        val couponLayout = activity.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.coupon_code_input_layout)
        activity.findViewById<TextView>(R.id.coupon_code_edit_text).text = "NOSUCH"
        click(couponLayout.findViewById(R.id.text_input_end_icon))
        waitUntil { couponLayout.error == "This promo code is not valid." }
        // A promo code: 10% off, the tax on what is left (the backend's tray prices it).
        activity.findViewById<TextView>(R.id.coupon_code_edit_text).text = "FRIES10"
        click(couponLayout.findViewById(R.id.text_input_end_icon))
        waitUntil { text(activity, R.id.total_text) == "$4.40" }
        assertEquals("-$0.45", text(activity, R.id.discounts_text))

        // A gift card whose balance covers the order is applied to it: nothing is left to pay.
        addGiftCard(activity, "6006499876543210", "4321")
        waitUntil { text(activity, R.id.total_text) == "$0.00" }
        assertEquals("$4.40 applied", text(activity, R.id.gift_card_applied))
        assertEquals("-$4.40", text(activity, R.id.gift_card_text))
        // With no card and no Google Pay, the gift card alone lets the customer go on.
        assertTrue(activity.findViewById<View>(R.id.payment_continue_button).isEnabled)
        // The backend answered each call of the signed-in run (the subscription read with no profile id too).
        assertEquals(refused, backend.answered(405))
    }

    @Test
    fun savesACardAndAGiftCardSeesThemListedAndRemovesTheCard() {
        val activity = start()
        signIn(activity, "wallet@example.test")

        // A card is saved to the account (the billing stand-in lets it be tokenized) and listed.
        BackendServer.Handle.setPaymentsAccepted(true)
        openPaymentMethods(activity)
        click(activity.findViewById(R.id.add_card_view))
        fillCard(activity)
        click(activity.findViewById(R.id.new_card_payment_save_button))
        waitUntil { destination(activity) == R.id.payment_methods_fragment && "Mine" in listTexts(activity, R.id.payment_methods_recycler_view) }
        assertEquals(1, walletCards().size())

        // The saved card is removed from the account's cards.
        click(activity.findViewById<RecyclerView>(R.id.payment_methods_recycler_view).getChildAt(0))
        waitUntil { destination(activity) == R.id.new_card_payment_fragment }
        click(activity.findViewById(R.id.remove_link))
        click(waitForView(activity) { it.id == R.id.positive_button_black && it.isShown })
        waitUntil { walletCards().size() == 0 }
        // The app goes back to the list, which no longer has the card (nor an earlier list's copy of it).
        waitUntil { destination(activity) == R.id.payment_methods_fragment && "Mine" !in listTexts(activity, R.id.payment_methods_recycler_view) }

        // Back to the home screen, then a gift card is kept for the order; its details list it with its balance.
        repeat(3) { if (destination(activity) != R.id.heroPageFragment) activity.onBackPressedDispatcher.onBackPressed().also { idle() } }
        bagWithCheeseFries(activity)
        openPaymentType(activity)
        addGiftCard(activity, "6006491234567890", "1234")
        click(activity.findViewById(R.id.gift_card_see_details))
        waitUntil { listTexts(activity, R.id.gift_cards_recycler_view).any { it.contains("7890") } }
        // Its dialog's "Remove" takes it off; with none left the app goes back to payment type.
        click(activity.findViewById(R.id.gift_card_remove))
        click(waitForView(activity) { it is TextView && it.text == activity.getString(R.string.remove_gift_card_confirm) && isInDialog(activity, it) })
        waitUntil { destination(activity) == R.id.checkout_payment_type_fragment }
    }

    @Test
    fun aGuestGivesContactDetailsAndVerifiesThePhoneWithTheIssuedCode() {
        storePhoneVerificationConfig()
        val activity = start()
        bagWithCheeseFries(activity)
        activity.mainNavController.navigate(R.id.checkout_contact_info_nav_graph)
        idle()

        fillContact(activity, "Ada", "Guest", "ada.guest@example.test", "2125550147")
        click(activity.findViewById(R.id.contact_save_button))
        verifyPhone(activity, "2125550147")
        assertTrue(allTexts(activity).toString(), allTexts(activity).any { it.contains("ada.guest@example.test") })
    }

    @Test
    fun placesAnOrderThatIsDeclinedUntilTheBillingAcceptsIt() {
        val activity = start()
        bagWithCheeseFries(activity)
        activity.mainNavController.navigate(R.id.checkout_payment_type_fragment)
        idle()

        payWithANewCard(activity)
        // Pick-up as soon as possible: the store's preparation time.
        waitUntil { text(activity, R.id.pickup_time_title) == "Ready in 15-20 min" }
        // The pick-up time sheet's ASAP row gives the same window.
        click(activity.findViewById(R.id.pickup_time_edit_button))
        waitForView(activity) { it is TextView && it.text == "ASAP: 15-20 min" }
        click(waitForView(activity) { it.id == R.id.close_bottom_sheet_btn })
        waitUntil { destination(activity) == R.id.checkout_fragment }
        // The backend's tips are shares of the subtotal: 15% of $4.49 is chosen first.
        assertEquals(listOf("10%", "15%"), listOf(text(activity, R.id.tipping_second_chip), text(activity, R.id.tipping_third_chip)))
        assertEquals("$0.67", text(activity, R.id.tip_text))

        // A tip, pay: the billing stand-in declines the charge and the app says the order failed.
        click(activity.findViewById(R.id.tipping_second_chip))
        click(activity.findViewById(R.id.pay_fab))
        waitUntil { destination(activity) == R.id.genericDialogFragment }
        assertTrue(allTexts(activity).toString(), activity.getString(R.string.uh_oh) in allTexts(activity))
        click(waitForView(activity) { it.id == R.id.positive_button_black && it.isShown })
        waitUntil { destination(activity) == R.id.checkout_fragment }

        // The test lets the billing accept: the order is placed and the app goes on to it.
        // (The tracking screen moves on by itself as the order progresses; the visit is recorded.)
        BackendServer.Handle.setPaymentsAccepted(true)
        val visited = mutableListOf<Int>()
        activity.mainNavController.addOnDestinationChangedListener { _, destination, _ -> visited += destination.id }
        click(activity.findViewById(R.id.pay_fab))
        waitUntil { R.id.order_tracking_fragment in visited }
    }

    @Test
    fun aDeliveryOrdersFeesOpenInTheirSheet() {
        val activity = start()
        // Delivery to an address the first store serves, chosen in the order set-up.
        click(waitForView(activity) { it.id == R.id.order_info_container })
        (waitForView(activity) { it.id == R.id.tabs } as TabLayout).getTabAt(LocationsFragment.LocationTabs.DELIVERY.ordinal)!!.select()
        idle()
        val pager = waitForView(activity) { it.id == R.id.location_view_pager } as ViewPager2
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
        page.findViewById<TextView>(R.id.pickup_location_search_edit_text).apply { requestFocus(); text = "45th" }
        click(rowOf(waitForView(activity) { it is TextView && it.id == R.id.search_location_title && it.text.toString() == "300 East 45th St" }))
        click(waitForView(activity) { it.id == R.id.start_order_button })
        waitUntil { destination(activity) == R.id.home_fragment && activity.menuCategoryViewModel.hasPickupOrDeliveryLocationSet() }
        click(rowOf(waitForView(activity) { it is TextView && it.id == R.id.item_name && it.text == "Cheese Fries" }).findViewById(R.id.add_to_bag_button))
        waitUntil { activity.menuCategoryViewModel.currentTray.value.products.isNotEmpty() }
        activity.mainNavController.navigate(R.id.checkout_payment_type_fragment)
        idle()
        payWithANewCard(activity)

        // The fee's info icon opens the sheet with the backend's delivery fee.
        click(waitForView(activity) { it.id == R.id.fee_item_tooltip_icon })
        waitUntil { destination(activity) == R.id.fee_details_fragment }
        assertTrue(allTexts(activity).toString(), listOf("Delivery Fee", "$3.99").all { it in allTexts(activity) })
    }

    @Test
    fun aSignedInCustomerGivesContactDetailsOnceAndThenGoesStraightToPaying() {
        storePhoneVerificationConfig()
        val activity = start()
        signIn(activity, "new.payer@example.test")
        bagWithCheeseFries(activity)
        openPaymentType(activity)
        payWithANewCard(activity)

        // The account has no phone yet: paying asks for the contact details, once.
        click(activity.findViewById(R.id.pay_fab))
        waitUntil { destination(activity) == R.id.contact_info_fragment }
        fillContact(activity, "Nia", "New", "new.payer@example.test", "2125550161")
        click(activity.findViewById(R.id.contact_save_button))
        verifyPhone(activity, "2125550161")

        // Paying again goes to the billing (which declines), not back to the form.
        click(activity.findViewById(R.id.pay_fab))
        waitUntil { destination(activity) != R.id.checkout_fragment }
        assertEquals(R.id.genericDialogFragment, destination(activity))
    }

    @Test
    fun theBagShowsTheSignedInCustomersNameAndInitials() {
        val activity = start()
        namedAccount("named.payer@example.test", "Pia", "Payer")
        signIn(activity, "named.payer@example.test")
        bagWithCheeseFries(activity)
        clickTab(activity, R.string.bottom_tab_bag)
        waitUntil { destination(activity) == R.id.tray_detail_fragment && text(activity, R.id.tray_detail_user_fullname_text_view) == "Pia Payer" }
        assertEquals("PP", text(activity, R.id.tray_detail_user_initials_text_view))
    }

    @Test
    fun anEmptyRequiredContactFieldIsMarkedAndKeepsTheGuestOnTheForm() {
        val activity = start()
        bagWithCheeseFries(activity)
        activity.mainNavController.navigate(R.id.checkout_contact_info_nav_graph)
        idle()

        fillContact(activity, "", "Guest", "no.name@example.test", "2125550148")
        click(activity.findViewById(R.id.contact_save_button))
        val layout = activity.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.contact_info_first_name_text_input_layout)
        assertEquals(activity.getString(R.string.first_name_error), layout.error?.toString())
        assertEquals(R.id.contact_info_fragment, destination(activity))
    }

    @Test
    fun aCheckoutContactUpdateThroughTheOlderServiceLeavesTheContactDetailsOutOfLoading() {
        val activity = start()
        val users = ViewModelProvider(activity)[AccountOverviewViewModel::class.java].userRepository
        val settings = GlobalSettingsDataStore(RuntimeEnvironment.getApplication())
        // The remote configuration turns the newer customer service off: the older one is asked.
        runBlocking {
            settings.saveSS2RemoteConfigsToDataStore("""{"global": true, "location": true, "menu": true, "order": true, "payment": true, "customer": false, "loyalty": true}""")
            try {
                users.updateOloUserCheckoutContactDetails(
                    "olo-token",
                    OloAuthenticationContactInfoRequest(emailaddress = "ada@example.test", contactnumber = "2125550147", firstname = "Ada", lastname = "Guest"),
                    "customer-1",
                ).collect { }
            } finally {
                settings.saveSS2RemoteConfigsToDataStore("""{"global": true, "location": true, "menu": true, "order": true, "payment": true, "customer": true, "loyalty": true}""")
            }
        }
        assertNotEquals(UIResult.Loading(true), users.oloContactDetails.value)
    }

    // ---- the jobs' steps ----

    private var current: MainActivity? = null

    private fun start(): MainActivity {
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        return AppHarness.start().also { current = it }
    }

    /**
     * Starts a pick-up order at the backend's first store (as its data file describes it), as the
     * pick-up screens do once a store is chosen, and quick-adds Cheese Fries.
     */
    private fun bagWithCheeseFries(activity: MainActivity) {
        val pickup = ViewModelProvider(activity)[PickupViewModel::class.java]
        pickup.getLatestLocationResult(
            Location(
                locationId = "1001", ssmaId = 1001, oloId = 51001, name = "Midtown East", timezone = "America/New_York",
                flags = LocationFlags(
                    isAvailable = true, isOnlineOrderingAvailable = true, isAsapOrderingAvailable = true,
                    isOrderAheadAvailable = true, isDemo = false, isAndroidTippingEnabled = true,
                    isHighConfusionShack = false, isAndroidGiftCardRedemptionEnabled = true,
                ),
                pickupPrepDuration = 900,
            ),
            TrayHandoffMode.IndoorPickup,
            userLoggedIn = activity.hasUserAccount()
        )
        waitUntil { activity.menuCategoryViewModel.hasPickupOrDeliveryLocationSet() }
        clickTab(activity, R.string.bottom_tab_orders)
        val name = waitForView(activity) { it is TextView && it.id == R.id.item_name && it.text == "Cheese Fries" }
        click(rowOf(name).findViewById(R.id.add_to_bag_button))
        waitUntil { activity.menuCategoryViewModel.currentTray.value.products.sumOf { it.quantity } == 1 }
    }

    /** From the bag's checkout button to the payment type (signed in). */
    private fun openPaymentType(activity: MainActivity) {
        clickTab(activity, R.string.bottom_tab_bag)
        waitUntil { activity.findViewById<View>(R.id.checkout_button)?.isEnabled == true }
        click(activity.findViewById(R.id.checkout_button))
        waitUntil { destination(activity) == R.id.checkout_payment_type_fragment }
    }

    private fun addGiftCard(activity: MainActivity, number: String, pin: String) {
        click(activity.findViewById(R.id.add_new_gift_card))
        waitUntil { destination(activity) == R.id.new_gift_card_payment_fragment }
        activity.findViewById<TextView>(R.id.new_gift_card_number_edit_text).text = number
        activity.findViewById<TextView>(R.id.new_gift_card_pin_on_card_edit_text).text = pin
        idle()
        click(activity.findViewById(R.id.new_gift_card_payment_add_button))
        click(waitForView(activity) { it.id == R.id.positive_button_green && it.isShown })
        waitUntil { destination(activity) == R.id.checkout_payment_type_fragment }
    }

    /** From payment type: a new card for this order (the billing stand-in lets it be tokenized), then on to checkout. */
    private fun payWithANewCard(activity: MainActivity) {
        BackendServer.Handle.setPaymentsAccepted(true)
        click(activity.findViewById(R.id.add_new_card))
        fillCard(activity)
        click(activity.findViewById(R.id.new_card_payment_save_button))
        waitUntil { destination(activity) == R.id.checkout_payment_type_fragment }
        BackendServer.Handle.setPaymentsAccepted(false)
        waitUntil { activity.findViewById<View>(R.id.payment_continue_button).isEnabled }
        click(activity.findViewById(R.id.payment_continue_button))
        waitUntil { destination(activity) == R.id.checkout_fragment }
    }

    private fun fillCard(activity: MainActivity) {
        waitUntil { destination(activity) == R.id.new_card_payment_fragment }
        activity.findViewById<TextView>(R.id.new_credit_card_number_edit_text).text = "4111111111111111"
        activity.findViewById<TextView>(R.id.new_card_name_on_card_edit_text).text = "Pat Payer"
        activity.findViewById<TextView>(R.id.new_card_exp_date__edit_text).text = "12/2030"
        activity.findViewById<TextView>(R.id.new_card_cvv_edit_text).text = "123"
        activity.findViewById<TextView>(R.id.new_card_zip_code_edit_text).text = "10001"
        activity.findViewById<TextView>(R.id.custom_card_name_edit_text).text = "Mine"
        idle()
    }

    /** Saves a card to the account from its payment methods, with the billing accepting. */
    private fun saveCard(activity: MainActivity) {
        BackendServer.Handle.setPaymentsAccepted(true)
        openPaymentMethods(activity)
        click(activity.findViewById(R.id.add_card_view))
        fillCard(activity)
        click(activity.findViewById(R.id.new_card_payment_save_button))
        waitUntil { walletCards().size() == 1 }
        BackendServer.Handle.setPaymentsAccepted(false)
        waitUntil { destination(activity) == R.id.payment_methods_fragment }
    }

    /**
     * The phone verification's limits come from the remote configuration, which the app keeps as
     * it fetched it; the test stores what that service would hand out.
     */
    private fun storePhoneVerificationConfig() = runBlocking {
        GlobalSettingsDataStore(RuntimeEnvironment.getApplication()).saveAppWebRemoteConfigsResponse(
            """{"showOtp":false,"otpConfig":{"maxResendAttempts":3,"expiryInMinutes":300,"resendCooldownInSeconds":30,""" +
                """"noOfDigits":6,"maxSubmitCodeEntryAttempts":5,"blockedTimeInMinutes":24}}"""
        )
    }

    /** Enters the code the backend issued for [phone] and goes on to checkout. */
    private fun verifyPhone(activity: MainActivity, phone: String) {
        waitUntil { destination(activity) == R.id.phone_number_verification_fragment }
        waitUntil { backend.issuedCode(phone) != null }
        activity.findViewById<TextView>(R.id.otp_input_text).text = backend.issuedCode(phone)
        idle()
        click(activity.findViewById(R.id.submit_code_button))
        waitUntil { destination(activity) == R.id.checkout_fragment }
    }

    private fun fillContact(activity: MainActivity, first: String, last: String, email: String, phone: String) {
        activity.findViewById<TextView>(R.id.contact_info_first_name_edit_text).text = first
        activity.findViewById<TextView>(R.id.contact_info_last_name_edit_text).text = last
        activity.findViewById<TextView>(R.id.contact_info_email_edit_text).text = email
        activity.findViewById<TextView>(R.id.contact_info_phone_number_edit_text).text = phone
        idle()
    }

    /** The top bar's menu button opens the drawer. */
    /** The account's payment methods, from the drawer's My account (signed in). */
    private fun openPaymentMethods(activity: MainActivity) {
        openDrawer(activity)
        click(activity.binding.mainMenu.mainMenuMyAccount)
        waitUntil { destination(activity) == R.id.account_overview_fragment }
        click(waitForView(activity) { it.id == R.id.payment_methods_container })
        waitUntil { destination(activity) == R.id.payment_methods_fragment }
    }

    // ---- sign-in (the test plays the browser on the stand-in's hosted page) ----

    private fun signIn(activity: MainActivity, email: String) {
        openDrawer(activity)
        click(activity.binding.mainMenu.mainMenuMyAccount)
        var started: Intent? = null
        waitUntil {
            started = shadowOf(activity).nextStartedActivity
            started?.component?.className == AuthenticationActivity::class.java.name
        }
        val page = IntentCompat.getParcelableExtra(started!!, "com.auth0.android.EXTRA_AUTHORIZE_URI", Uri::class.java)!!
        val connection = URL(backend.url() + page.encodedPath + "?" + page.encodedQuery + "&login_hint=" + Uri.encode(email))
            .openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        val location = connection.getHeaderField("Location")
        connection.disconnect()
        WebAuthProvider.resume(Intent(Intent.ACTION_VIEW, Uri.parse(location)))
        waitUntil { activity.hasUserAccount() && AuthPreferenceUtils.getRefreshToken() != null }
        idle()
    }

    /** An account the customer made and named earlier: signed up with a password, its name saved on the backend. */
    private fun namedAccount(email: String, firstName: String, lastName: String) {
        val client = OkHttpClient()
        val json = "application/json".toMediaType()
        fun call(request: Request): com.google.gson.JsonObject = client.newCall(request).execute().use {
            assertTrue(it.toString(), it.isSuccessful)
            JsonParser.parseString(it.body!!.string()).asJsonObject
        }
        call(Request.Builder().url(backend.url() + "/dbconnections/signup").post("""{"email":"$email","password":"Secret-123"}""".toRequestBody(json)).build())
        val token = call(
            Request.Builder().url(backend.url() + "/oauth/token")
                .post("""{"grant_type":"password","username":"$email","password":"Secret-123"}""".toRequestBody(json)).build()
        ).get("access_token").asString
        call(
            Request.Builder().url(backend.url() + "/v3/customers").header("Authorization", "Bearer $token")
                .patch("""{"customer":{"personalInfo":{"firstName":"$firstName","lastName":"$lastName"}}}""".toRequestBody(json)).build()
        )
    }

    /** The signed-in user's saved cards, as the backend keeps them. */
    private fun walletCards(): com.google.gson.JsonArray {
        val connection = URL(backend.url() + "/v3/payment/wallet").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer " + AuthPreferenceUtils.getAuthTokens().first)
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write("{}".toByteArray()) }
        val body = connection.inputStream.bufferedReader().readText()
        return JsonParser.parseString(body).asJsonObject.getAsJsonObject("data").getAsJsonArray("walletDetails")
    }

    // ---- screens ----

    private fun destination(activity: MainActivity) = activity.mainNavController.currentDestination?.id

    private fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id)?.text?.toString()

    private fun waitUntil(condition: () -> Boolean) {
        repeat(100) {
            if (condition()) return
            idle()
        }
        assertTrue("timed out on " + current?.let { it.mainNavController.currentDestination?.label.toString() + " " + allTexts(it) }, condition())
    }

    private fun listTexts(activity: MainActivity, id: Int): List<String> =
        activity.findViewById<View>(id)?.let { visibleTexts(it) } ?: emptyList()

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() = AppHarness.startBackend()

        @AfterClass
        @JvmStatic
        fun stopBackend() = AppHarness.stopBackend()
    }
}
