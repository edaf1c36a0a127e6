/*
 * Checks that MParticleAnalytics and AnalyticsAdapter turn app events into mParticle SDK calls.
 * setUp installs an MParticle whose logEvent appends to events and whose Identity() serves the
 * map-backed user and counts logouts, and tearDown removes it. Dispatchers.Unconfined is passed
 * wherever a dispatcher is taken, so launched work starts in the calling thread. JUnit makes a new
 * instance per test, so events, logouts and user start empty each time.
 */
package com.mellatra.android.data.analytic

import android.app.Application
import com.mellatra.android.data.analytic.model.PurchaseEvent
import com.mellatra.android.data.analytic.model.PurchaseParams
import com.mellatra.android.data.analytic.model.UserAttribute
import com.mellatra.android.data.authentication.model.OloOrder
import com.mellatra.android.data.authentication.model.UserData
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.order.model.Taxes
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayProduct
import com.mparticle.BaseEvent
import com.mparticle.MParticle
import com.mparticle.MParticleTask
import com.mparticle.UserAttributeListener
import com.mparticle.commerce.Cart
import com.mparticle.commerce.CommerceEvent
import com.mparticle.consent.ConsentState
import com.mparticle.identity.BaseIdentityTask
import com.mparticle.identity.IdentityApi
import com.mparticle.identity.IdentityApiResult
import com.mparticle.identity.MParticleUser
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MParticleAnalyticsTest {

    /** The mParticle user the SDK would hold; its attributes live in a map. */
    private class DeviceUser : MParticleUser {
        /**
         * Backing map for every read and write below; tests seed it directly and compare it whole,
         * and LinkedHashMap keeps keys in insertion order.
         */
        val attributes = LinkedHashMap<String, Any>()
        override fun getId() = 42L
        override fun getCart(): Cart = Cart(RuntimeEnvironment.getApplication(), getId())
        /**
         * Hands out a copy, so a caller that walks the result while calling removeUserAttribute is
         * not changing the map it iterates.
         */
        override fun getUserAttributes(): Map<String, Any> = LinkedHashMap(attributes)
        override fun getUserAttributes(listener: UserAttributeListener?): Map<String, Any> = getUserAttributes()
        /**
         * Merges: keys absent from userAttributes keep their old values.
         */
        override fun setUserAttributes(userAttributes: Map<String, Any>): Boolean {
            attributes.putAll(userAttributes)
            return true
        }
        override fun getUserIdentities(): Map<MParticle.IdentityType, String> = emptyMap()
        override fun setUserAttribute(key: String, value: Any): Boolean {
            attributes[key] = value
            return true
        }
        override fun setUserAttributeList(key: String, value: Any): Boolean = setUserAttribute(key, value)
        override fun incrementUserAttribute(key: String, value: Int): Boolean = false
        /**
         * True only when the key was present, so removing the same key twice gives false the
         * second time.
         */
        override fun removeUserAttribute(key: String): Boolean = attributes.remove(key) != null
        override fun setUserTag(tag: String): Boolean = true
        override fun getConsentState(): ConsentState = ConsentState.builder().build()
        override fun setConsentState(state: ConsentState?) {}
        override fun isLoggedIn() = true
        override fun getFirstSeenTime() = 0L
        override fun getLastSeenTime() = 0L
    }

    private val user = DeviceUser()
    private var logouts = 0
    /**
     * CopyOnWriteArrayList lets events be appended from any thread while a test iterates the list.
     */
    private val events = CopyOnWriteArrayList<BaseEvent>()

    /**
     * Always returns the same user, so attributes written through the SDK's current user land in
     * user.attributes.
     */
    private val identity = object : IdentityApi() {
        override fun getCurrentUser(): MParticleUser = user
        override fun logout(): MParticleTask<IdentityApiResult> {
            logouts++
            return BaseIdentityTask()
        }
    }

    private lateinit var analytics: MParticleAnalytics

    @Before
    fun setUp() {
        // Replaces the SDK singleton before MParticleAnalytics is built, so whatever SDK lookups
        // it makes find this instance; every logged event goes to the list.
        MParticle.setInstance(object : MParticle() {
            override fun logEvent(event: BaseEvent) {
                events += event
            }

            override fun Identity(): IdentityApi = identity
        })
        val context = RuntimeEnvironment.getApplication()
        analytics = MParticleAnalytics(
            context,
            AnalyticsDataStore(context),
            Dispatchers.Unconfined,
            QuantumMetricsMonitor(context),
            AnalyticsRepository()
        )
    }

    @After
    fun tearDown() {
        MParticle.setInstance(null)
    }

    @Test
    fun anOrderBecomesAPurchaseCommerceEventWithItsItemsAndTotals() {
        // The tray lines point at these by productId, and the test expects each menu product's
        // chainProductId as the sku: the Burger line (productId 101) matches id 101, giving sku
        // "5001".
        val burger = Product(id = 101L, chainProductId = 5001L, name = "Burger", cost = 6.5)
        val fries = Product(id = 102L, chainProductId = 5002L, name = "Fries", cost = 3.0)
        val menu = listOf(
            MenuCategory(name = "Burgers", products = listOf(burger)),
            MenuCategory(name = "Sides", products = listOf(fries))
        )
        // Line totals agree with menu cost times quantity (2 × 6.5 = 13.0, 1 × 3.0 = 3.0), and
        // 13.0 + 3.0 gives the subtotal 16.0.
        val tray = Tray(
            products = listOf(
                TrayProduct(id = 1L, name = "Burger", productId = 101L, quantity = 2, totalCost = 13.0),
                TrayProduct(id = 2L, name = "Fries", productId = 102L, quantity = 1, totalCost = 3.0)
            ),
            subtotal = 16.0,
            total = 17.28,
            timeMode = "asap"
        )
        val oloOrder = OloOrder(
            oloId = "olo-77",
            subtotal = 16.0,
            total = 17.28,
            taxes = listOf(Taxes(label = "Sales tax", tax = 1.28))
        )
        val purchaseEvent = PurchaseEvent(
            tray = tray,
            menu = menu,
            location = Location(locationId = "37", name = "Midtown"),
            oloOrder = oloOrder,
            previousOrder = false,
            paymentType = "Visa",
            discountType = "",
            discountAmount = 2.0,
            gcRedemptionAmount = 0.0,
            ccRedemptionAmount = 0.0,
            selectedPickupTipText = "",
            identified = true
        )

        analytics.purchase(
            PurchaseParams(
                purchaseEvent = purchaseEvent,
                productCategories = "Burgers,Sides",
                productIds = "101,102",
                multiJumpEligibleQuantity = "0",
                shackId = "37",
                deliveryMode = "Pickup",
                orderTime = "12:00",
                orderDate = "Today",
                tipOption = "",
                eventCategory = AnalyticCategory.PICKUP
            )
        )

        // single() fails if purchase logs no commerce event or more than one; events of other
        // types are filtered out first.
        val purchase = events.filterIsInstance<CommerceEvent>().single()
        assertEquals(com.mparticle.commerce.Product.PURCHASE, purchase.productAction)
        assertEquals(listOf("Burger", "Fries"), purchase.products!!.map { it.name })
        assertEquals(listOf("5001", "5002"), purchase.products!!.map { it.sku })
        assertEquals(listOf(2.0, 1.0), purchase.products!!.map { it.quantity })
        // The expected unit prices equal both the menu costs and totalCost / quantity (13.0 / 2 =
        // 6.5), so either source would pass.
        assertEquals(listOf(6.5, 3.0), purchase.products!!.map { it.unitPrice })
        // The transaction id is expected to be the order's oloId; for revenue, 17.28 − 2.0 =
        // 15.28, and the one tax entry gives 1.28.
        val totals = purchase.transactionAttributes!!
        assertEquals("olo-77", totals.id)
        // The order's total less its discount; the tax is the sum of the order's taxes.
        assertEquals(15.28, totals.revenue!!, 0.001)
        assertEquals(1.28, totals.tax!!, 0.001)
        // Custom attributes use MParticleCheckout's keys; shackId and the location's id are both
        // "37", so the location check cannot tell which one is read.
        assertEquals("Visa", purchase.customAttributes!![MParticleCheckout.PAYMENT_TYPE])
        assertEquals("37", purchase.customAttributes!![MParticleCheckout.SHACK_LOCATION_ID])
    }

    @Test
    fun theUserAttributesSetOnSignInAreRemovedOnSignOut() {
        // Seeded before sign-in; the exact-map check after logout expects it kept, so logout must
        // remove only the keys that sign-in wrote.
        user.attributes["accessibility_enabled"] = "true"
        val adapter = AnalyticsAdapter(analytics, Dispatchers.Unconfined)
        val userData = UserData(
            dob = "1990-05-17",
            gender = null,
            id = "user-1",
            kids = null,
            oloProviderToken = null,
            pets = null,
            user = UserData.User("Ann@Example.com", "Ann", "Lee", "2020-01-02T10:00:00Z"),
            userprofileAllergens = listOf(UserData.UserprofileAllergen(1L, UserData.Allergen(1L, "Milk"))),
            zip = "10001",
            grant_flow_type = null
        )

        // The checks below expect the registered flag, email, first name and allergens from this
        // pair of calls together.
        adapter.signInComplete("Email", userData)
        adapter.setAllUserAttributes(userData)

        assertEquals(true, user.attributes[UserAttribute.IS_REGISTERED.externalKey])
        // The email is expected lower-cased, while the first name keeps its case.
        assertEquals("ann@example.com", user.attributes[UserAttribute.EMAIL_ADDRESS.externalKey])
        assertEquals("Ann", user.attributes[UserAttribute.USER_FIRST_NAME.externalKey])
        assertEquals("Milk", user.attributes[UserAttribute.USER_ALLERGENS.externalKey])

        adapter.logout()

        // Whole-map equality: every attribute written at sign-in is gone, and the seeded key keeps
        // its value.
        assertEquals(mapOf<String, Any>("accessibility_enabled" to "true"), user.attributes)
        assertEquals(1, logouts)
    }
}
