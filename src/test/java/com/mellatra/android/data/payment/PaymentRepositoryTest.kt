package com.mellatra.android.data.payment

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.location.LocationRepository
import com.mellatra.android.data.order.OrderRepository
import com.mellatra.android.data.payment.payment_ss2.PaymentAPISS2
import com.mellatra.android.data.settings.GlobalSettingsDataStore
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.util.StringResolver
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The payment repository against a payment server on this machine: the card session and card
 * removal on success, and what each gives when the server refuses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentRepositoryTest {

    private lateinit var server: HttpServer
    private var status = 200
    private val requests = mutableListOf<String>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requests += "${exchange.requestMethod} ${exchange.requestURI.path}"
            val body = if (exchange.requestURI.path == "/v3/payment") {
                """{"result":{"sessionKey":"hpc_1","certificate":"CERT"}}"""
            } else {
                ""
            }.toByteArray()
            exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
            exchange.close()
        }
        server.start()
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    private fun repository(): PaymentRepository {
        val context = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("local").setApiKey("local").build(),
            )
        }
        val retrofit = Retrofit.Builder()
            .baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val settings = GlobalSettingsRepository(
            Dispatchers.IO,
            GlobalSettingsDataStore(context),
            AccountPreferencesRepository(context, Dispatchers.IO),
            retrofit.create(com.mellatra.android.data.settings.GlobalSettingsApi::class.java),
        )
        val orders = OrderRepository(
            retrofit.create(com.mellatra.android.data.order.OloOrderApi::class.java),
            retrofit.create(com.mellatra.android.data.order.OrderAPI::class.java),
            retrofit.create(com.mellatra.android.data.order.ImHereAPI::class.java),
            retrofit.create(com.mellatra.android.data.location.DeliveryAPI::class.java),
            retrofit.create(com.mellatra.android.data.order.OrderApiSS2::class.java),
            retrofit.create(com.mellatra.android.data.order.OloOrderApiSS2::class.java),
            settings,
        )
        val locations = LocationRepository(
            retrofit.create(com.mellatra.android.data.location.LocationApi::class.java),
            retrofit.create(com.mellatra.android.data.location.LocationPlacesApi::class.java),
            retrofit.create(com.mellatra.android.data.location.DeliveryAPI::class.java),
            retrofit.create(com.mellatra.android.data.location.DeliveryEstimateAPI::class.java),
            StringResolver(context),
            retrofit.create(com.mellatra.android.data.authentication.api.UserAuthApi::class.java),
            retrofit.create(com.mellatra.android.data.authentication.api.UserAuthApiSS2::class.java),
            settings,
            retrofit.create(com.mellatra.android.data.location.LocationApiSS2::class.java),
            retrofit.create(com.mellatra.android.data.location.LocationPlacesApiSS2::class.java),
            retrofit.create(com.mellatra.android.data.location.DeliveryEstimateApiSS2::class.java),
        )
        return PaymentRepository(
            retrofit.create(PaymentAPI::class.java),
            retrofit.create(PaymentAPISS2::class.java),
            retrofit.create(GiftCardAPI::class.java),
            retrofit.create(FreedomPayHPCAPI::class.java),
            orders,
            locations,
            Dispatchers.IO,
            settings,
            FirebaseCrashlytics.getInstance(),
        )
    }

    @Test
    fun theCardSessionAndCardRemovalSucceedWhenTheServerAccepts() = runBlocking {
        val payments = repository()

        val session = payments.getHPCSession()
        assertEquals("hpc_1", session.result.sessionKey)
        assertEquals("CERT", session.result.certificate)
        assertTrue(payments.deleteCard("tok_1"))
        assertEquals(listOf("POST /v3/payment", "DELETE /v3/payment/wallet/tok_1"), requests)
    }

    @Test
    fun aRefusedSessionThrowsAndARefusedRemovalIsFalse() = runBlocking {
        val payments = repository()
        status = 500

        try {
            payments.getHPCSession()
            fail("a refused session must not pass as a session")
        } catch (e: HttpException) {
            assertEquals(500, e.code())
        }
        assertFalse(payments.deleteCard("tok_1"))
    }
}
