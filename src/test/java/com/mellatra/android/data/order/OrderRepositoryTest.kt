/*
 * Runs OrderRepository over Retrofit clients pointed at a BackendServer that each test starts and
 * stops. repository() saves a remote config turning every newer-API switch on, builds
 * GlobalSettingsRepository over that store and hands it with the API clients to OrderRepository.
 * Tests then call createTray, addProductInTray and validateTray and read the outcome from the
 * validateTray and tray values.
 */
package com.mellatra.android.data.order

import android.app.Application
import com.mellatra.android.data.analytic.TrayActionSource
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.order.model.ProductBody
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.settings.GlobalSettingsApi
import com.mellatra.android.data.settings.GlobalSettingsDataStore
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.stub.backend.BackendServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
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
 * The order repository against the stand-in backend on this machine: a tray the server accepts is
 * published as Success with the server's totals, one it refuses as Error (and thrown on).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderRepositoryTest {

    private lateinit var backend: BackendServer.Handle

    @Before
    fun startBackend() {
        backend = BackendServer.start(0)
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /**
     * runBlocking because saving the remote config suspends; the block's last expression, the
     * OrderRepository, is the result.
     */
    private fun repository(): OrderRepository = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // Retrofit needs a base URL ending in "/", hence the added slash.
        val retrofit = Retrofit.Builder()
            .baseUrl(backend.url() + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val settingsStore = GlobalSettingsDataStore(context)
        // The newer (v3) order API, the one the backend serves.
        settingsStore.saveSS2RemoteConfigsToDataStore(
            """{"global": true, "location": true, "menu": true, "order": true, "payment": true, "customer": true, "loyalty": true}"""
        )
        // Built over the same store just written, so the order repository sees the saved switches.
        val settings = GlobalSettingsRepository(
            Dispatchers.IO,
            settingsStore,
            AccountPreferencesRepository(context, Dispatchers.IO),
            retrofit.create(GlobalSettingsApi::class.java),
        )
        OrderRepository(
            retrofit.create(OloOrderApi::class.java),
            retrofit.create(OrderAPI::class.java),
            retrofit.create(ImHereAPI::class.java),
            retrofit.create(com.mellatra.android.data.location.DeliveryAPI::class.java),
            retrofit.create(OrderApiSS2::class.java),
            retrofit.create(OloOrderApiSS2::class.java),
            settings,
        )
    }

    @Test
    fun anAcceptedTrayIsValidatedAsSuccessWithTheServersTotals() = runBlocking {
        val orders = repository()
        val tray = orders.createTray(51001, null, "PICKUP")
        // One product makes the basket non-empty; the refused-tray test leaves this step out.
        orders.addProductInTray(ProductBody(3001L, 2, ""), tray.id, TrayActionSource.PDP)

        orders.validateTray(tray.id)

        // The cast throws if validation published an Error, failing the test.
        val validated = (orders.validateTray.value as Result.Success).data
        assertEquals(tray.id, validated.basketId)
        // The server's totals: a positive subtotal and a total above it.
        assertTrue(validated.total > validated.subtotal && validated.subtotal > 0.0)
        // The stored tray takes the validated basket id and totals.
        assertEquals(tray.id, orders.tray.value.basketId)
        assertEquals(validated.total, orders.tray.value.total, 0.0)
    }

    @Test
    fun aRefusedTrayIsPublishedAsErrorAndThrown() = runBlocking {
        val orders = repository()
        val tray = orders.createTray(51001, null, "PICKUP")

        try {
            orders.validateTray(tray.id)
            fail("an empty tray must not pass validation")
        } catch (e: HttpException) {
            // The refusal is an HTTP 422, and the same exception object is both thrown and
            // published.
            assertEquals(422, e.code())
            assertSame(e, (orders.validateTray.value as Result.Error).exception)
        }
        // basketId stays empty, since the failed validation leaves the stored tray as it was.
        assertEquals("", orders.tray.value.basketId)
    }
}
