/*
 * Builds the app's HTTP stack for dependency injection: singleton Retrofit instances, each tagged
 * with its own qualifier annotation, plus unscoped providers that turn a chosen Retrofit into a
 * service interface through retrofit.create. Each Retrofit pairs a base URL and a lenient Gson
 * converter (a few also get a scalars converter) with an OkHttpClient from one of the private
 * build*Client helpers. Each helper starts from getHttpClientBuilder, which installs the optional
 * backend override, the LanvoTro network interceptor and the timeouts. The helper then appends its
 * own chain of auth, token refresh, user-agent, environment or location interceptors. The
 * qualifier on an API provider's parameter picks both the base URL and the interceptor chain that
 * API uses, so moving an API to another qualifier changes both at once.
 */
package com.mellatra.android.data.di.module

import com.google.gson.GsonBuilder
import com.lanvotro.instrument.LanvoTro
import com.mellatra.android.data.appConfig.AppConfigApi
import com.mellatra.android.data.appVersionCheck.AppVersionCheckApi
import com.mellatra.android.data.authentication.api.OloUserAccountApi
import com.mellatra.android.data.authentication.api.OloUserAccountApiSS2
import com.mellatra.android.data.authentication.api.UserAuthApi
import com.mellatra.android.data.authentication.api.UserAuthApiSS2
import com.mellatra.android.data.braze.BrazeApi
import com.mellatra.android.data.common.CommonApi
import com.mellatra.android.data.drupal.DrupalApi
import com.mellatra.android.data.location.DeliveryAPI
import com.mellatra.android.data.location.DeliveryEstimateAPI
import com.mellatra.android.data.location.DeliveryEstimateApiSS2
import com.mellatra.android.data.location.LocationApi
import com.mellatra.android.data.location.LocationApiSS2
import com.mellatra.android.data.location.LocationPlacesApi
import com.mellatra.android.data.location.LocationPlacesApiSS2
import com.mellatra.android.data.menu.AllergensMenuApi
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.menu.ProductMenuApi
import com.mellatra.android.data.menu.menu_allergens_ss2.AllergensMenuApiSS2
import com.mellatra.android.data.menu.menu_ss2.ProductMenuApiSS2
import com.mellatra.android.data.network.DrupalInterceptor
import com.mellatra.android.data.network.FreedomPayInterceptor
import com.mellatra.android.data.network.LocationInterceptor
import com.mellatra.android.data.network.SSMAAuthInterceptor
import com.mellatra.android.data.network.SSMAEnvInterceptor
import com.mellatra.android.data.network.SSMASS2EnvInterceptor
import com.mellatra.android.data.network.TokenAuthenticator
import com.mellatra.android.data.network.TokenRefreshInterceptor
import com.mellatra.android.data.network.UserAgentInterceptor
import com.mellatra.android.data.order.ImHereAPI
import com.mellatra.android.data.order.OloOrderApi
import com.mellatra.android.data.order.OloOrderApiSS2
import com.mellatra.android.data.order.OrderAPI
import com.mellatra.android.data.order.OrderApiSS2
import com.mellatra.android.data.payment.FreedomPayHPCAPI
import com.mellatra.android.data.payment.GiftCardAPI
import com.mellatra.android.data.payment.PaymentAPI
import com.mellatra.android.data.payment.payment_ss2.PaymentAPISS2
import com.mellatra.android.data.profile.ProfileApi
import com.mellatra.android.data.profile.ProfileApiSS2
import com.mellatra.android.data.refund.RefundApi
import com.mellatra.android.data.refund.RefundApiSS2
import com.mellatra.android.data.settings.GlobalSettingsApi
import com.mellatra.android.util.ProductDeserializer
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    @FreedomPayHPCRetrofitClient
    fun getFreedomPayHPCClient():Retrofit {
        // Lenient Gson accepts some malformed JSON, such as unquoted names or single-quoted
        // strings, instead of throwing. Every provider in this object builds its own lenient Gson
        // the same way.
        val gson = GsonBuilder()
            .setLenient()
            .create()
        // Retrofit rejects a base URL that does not end with a slash. Relative endpoint paths in
        // the interface resolve under this URL's path, while a path that starts with a slash
        // replaces that path.
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://hpc.freedompay.com/api/v2.0/")
            .client(buildFreedomPayHPCClient())
            .build()
    }

    /**
     * Backs LocationApi, RefundApi, OrderAPI, PaymentAPI, GiftCardAPI, CommonApi and ProfileApi,
     * so a change to this URL or chain affects all seven.
     */
    @Provides
    @Singleton
    @SSMARetrofitClient
    fun getSSMAClient(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.example/")
            .client(buildSSMAHttpClient(tokenAuthenticator, tokenRefreshInterceptor))
            .build()
    }

    @Provides
    @Singleton
    @SSMAPaymentSS2RetrofitClient
    fun getSSMAPaymentSS2Client(tokenAuthenticator:TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.example/")
            .client(buildSSMASS2HttpClient(tokenAuthenticator, tokenRefreshInterceptor))
            .build()
    }

    /**
     * Shared by LocationApiSS2 and OrderApiSS2. Its chain is the plain sequence of auth, token
     * refresh and user agent, with no environment interceptor.
     */
    @Provides
    @Singleton
    @LocationSS2RetrofitClient
    fun getLocationSS2Client(tokenAuthenticator:TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.example/")
            .client(buildLocationSS2HttpClient(tokenAuthenticator, tokenRefreshInterceptor))
            .build()
    }


    /**
     * Serves LocationPlacesApi. The injected LocationInterceptor is appended after
     * UserAgentInterceptor, so it sees the request after every earlier interceptor has changed it.
     */
    @Provides
    @Singleton
    @SSMAPlacesRetrofitClient
    fun getSSMAPlacesClient(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor, locationInterceptor:LocationInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.example/")
            .client(buildSSMAPlacesHttpClient(tokenAuthenticator, tokenRefreshInterceptor, locationInterceptor = locationInterceptor))
            .build()
    }

    @Provides
    @Singleton
    @LocationPlacesRetrofitClient
    fun getLocationPlacesClientSS2(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor, locationInterceptor:LocationInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.example/")
            .client(buildLocationPlacesHttpClient(tokenAuthenticator, tokenRefreshInterceptor, locationInterceptor = locationInterceptor))
            .build()
    }


    /**
     * Serves OloUserAccountApiSS2 and ProfileApiSS2 through the plain auth chain with the default
     * 30-second timeouts.
     */
    @Provides
    @Singleton
    @SSMACustomerRetrofitClient
    fun getSSMACustomerClient(tokenAuthenticator:TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.example/")
            .client(buildSSMACustomerHttpClient(tokenAuthenticator, tokenRefreshInterceptor))
            .build()
    }

    @Provides
    @Singleton
    @ProductMenuRetrofitClient
    fun getProductMenuRetrofitClient(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .registerTypeAdapter(Product::class.java, ProductDeserializer())
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.example/v1.0/")
            .client(buildLegacySSMAHttpClient(tokenAuthenticator, tokenRefreshInterceptor))
            .build()
    }

    /**
     * Serves DeliveryAPI and GlobalSettingsApi. It uses the same base URL and client helper as the
     * product menu client, but without the Product adapter.
     */
    @Provides
    @Singleton
    @LegacySSMARetrofitClient
    fun getLegacySSMAClient(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.example/v1.0/")
            .client(buildLegacySSMAHttpClient(tokenAuthenticator, tokenRefreshInterceptor))
            .build()
    }

    @Provides
    @Singleton
    @LegacySSMARetrofitClientSS2
    fun getLegacySSMAClientSS2(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.example/")
            .client(buildLegacySSMAHttpClient(tokenAuthenticator, tokenRefreshInterceptor))
            .build()
    }

    /**
     * Serves DeliveryEstimateAPI. The LocationInterceptor arrives here as placesInterceptor and is
     * passed positionally, landing between token refresh and user agent in the helper's chain.
     */
    @Provides
    @Singleton
    @LegacySSMADeliveryRetrofitClient
    fun getLegacySSMADeliveryEstimateClient(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor, placesInterceptor:LocationInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.example/v1.0/")
            .client(buildLegacyDeliveryEstimateSSMAHttpClient(tokenAuthenticator, tokenRefreshInterceptor, placesInterceptor))
            .build()
    }
    /**
     * Serves DeliveryEstimateApiSS2 with the same chain as the provider above; only the base URL
     * lacks the version segment.
     */
    @Provides
    @Singleton
    @LegacySSMADeliveryRetrofitClientSS2
    fun getLegacySSMADeliveryEstimateClientSS2(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor, placesInterceptor:LocationInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.example/")
            .client(buildLegacyDeliveryEstimateSSMAHttpClient(tokenAuthenticator, tokenRefreshInterceptor, placesInterceptor))
            .build()
    }


    /**
     * Serves AllergensMenuApi through the shared legacy chain with 30-second timeouts.
     */
    @Provides
    @Singleton
    @RetrofitClientAllergens
    fun getRetrofitClientAllergens(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        // QA environments read the menu from a separate path
        val baseUrl = if ("production-".contains("qa")) "https://api.example/qa-menu/v1.0/" else "https://api.example/v1.0/"
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(baseUrl)
            .client(buildLegacySSMAHttpClient(tokenAuthenticator, tokenRefreshInterceptor))
            .build()
    }

    /**
     * Serves AllergensMenuApiSS2 through the same legacy chain, rooted at the host without a
     * version segment.
     */
    @Provides
    @Singleton
    @RetrofitClientAllergensSS2
    fun getRetrofitClientAllergensSS2(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.example/")
            .client(buildLegacySSMAHttpClient(tokenAuthenticator, tokenRefreshInterceptor))
            .build()
    }

    /**
     * Serves ImHereAPI. Its helper adds the same interceptors as buildLegacySSMAHttpClient but is
     * kept as a separate function, so the two can diverge.
     */
    @Provides
    @Singleton
    @ImHereSSMARetrofitClient
    fun getImHereSSMAClient(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.example/production-order/")
            .client(buildImHereSSMAHttpClient(tokenAuthenticator, tokenRefreshInterceptor))
            .build()
    }

    @Provides
    @Singleton
    @AuthRetrofitClient
    fun getAuthClient(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.example/oauth/")
            .client(buildLegacySSMAHttpClient(tokenAuthenticator, tokenRefreshInterceptor))
            .build()
    }

    /**
     * Serves OloUserAccountApi and OloOrderApi. buildOloHttpClient raises all three timeouts to 90
     * seconds, so a stalled call here waits three times as long as on a 30-second client before
     * failing.
     */
    @Provides
    @Singleton
    @OloRetrofitClient
    fun getOloClient(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.example/production-order/olo/")
            .client(buildOloHttpClient(tokenAuthenticator, tokenRefreshInterceptor))
            .build()
    }

    /**
     * Serves OloOrderApiSS2 with the same 90-second helper, but builds a separate OkHttpClient
     * with its own connection pool.
     */
    @Provides
    @Singleton
    @OloRetrofitClientSS2
    fun getOloClientSS2(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.example/")
            .client(buildOloHttpClient(tokenAuthenticator, tokenRefreshInterceptor))
            .build()
    }

    /**
     * Serves AppVersionCheckApi on a separate host, also with 90-second timeouts.
     */
    @Provides
    @Singleton
    @ShakeShRetrofitClient
    fun getShakeShClient(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://short.example/")
            .client(buildShakeShHttpClient(tokenAuthenticator, tokenRefreshInterceptor))
            .build()
    }

    /**
     * Serves DrupalApi with no authenticator or token handling; the chain is DrupalInterceptor,
     * then UserAgentInterceptor.
     */
    @Provides
    @Singleton
    @DrupalClient
    fun getDrupalClient():Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://cms.example/")
            .client(buildDrupalHttpClient())
            .build()
    }

    /**
     * Retrofit asks converter factories in the order they were added. Because
     * ScalarsConverterFactory comes first, String and primitive bodies are read and written as
     * plain text, and only other types reach Gson. This client serves AppConfigApi.
     */
    @Provides
    @Singleton
    @AppConfigRetrofitClient
    fun getAppConfigClient(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.example/production-config/")
            .client(buildAppConfigCClient(tokenAuthenticator, tokenRefreshInterceptor))
            .build()
    }

    /**
     * Serves UserAuthApi. buildOAuthClient adds no UserAgentInterceptor, so requests from this
     * client and the SS2 one below skip that step.
     */
    @Provides
    @Singleton
    @UserAuthRetrofitClient
    fun getAuthRetroClient(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor:TokenRefreshInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.example/production-profile/")
            .client(buildOAuthClient(tokenAuthenticator, tokenRefreshInterceptor))
            .build()
    }

    @Provides
    @Singleton
    @UserAuthRetrofitSS2Client
    fun getAuthRetroSS2Client(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor:TokenRefreshInterceptor):Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.example/")
            .client(buildOAuthClient(tokenAuthenticator, tokenRefreshInterceptor))
            .build()
    }

    /**
     * Serves BrazeApi on an external REST host. Beyond the shared base, the chain adds only
     * UserAgentInterceptor, with no authenticator or token interceptors.
     */
    @Provides
    @Singleton
    @BrazeClient
    fun getBrazeClient():Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        return Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://rest.iad-05.braze.com/")
            .client(buildBrazeHttpClient())
            .build()
    }

    /**
     * OkHttp runs application interceptors in the order they were added on the way out and in
     * reverse order on the way back. So SSMAAuthInterceptor sees each request before
     * tokenRefreshInterceptor, and the authenticator runs only when a response comes back with
     * 401.
     */
    private fun buildAppConfigCClient(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor, timeout:Long = 30):OkHttpClient{
        // The backend override and the timeouts come from getHttpClientBuilder, so the override is
        // already first in the chain before these interceptors are appended.
        val builder = getHttpClientBuilder(timeout = timeout).apply {
            authenticator(tokenAuthenticator)
            addInterceptor(SSMAAuthInterceptor())
            addInterceptor(tokenRefreshInterceptor)
            addInterceptor(UserAgentInterceptor())
            addNetworkInterceptor(LanvoTro.getOkHttp3Interceptor())
        }
        return builder.build()
    }

    /**
     * Has the same auth, token refresh and authenticator setup as the other token-aware helpers,
     * but no UserAgentInterceptor.
     */
    private fun buildOAuthClient(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor, timeout:Long = 30):OkHttpClient{
        return getHttpClientBuilder(timeout = timeout).apply {
            authenticator(tokenAuthenticator)
            addInterceptor(SSMAAuthInterceptor())
            addInterceptor(tokenRefreshInterceptor)
        }.build()
    }

    /**
     * Sets no authenticator, so OkHttp's default one applies and returns a 401 response to the
     * caller unchanged instead of retrying.
     */
    private fun buildFreedomPayHPCClient(timeout:Long = 30):OkHttpClient{
        return getHttpClientBuilder(timeout = timeout).apply {
            addInterceptor(FreedomPayInterceptor())
        }.build()
    }

    /**
     * SSMAEnvInterceptor is added first, so the auth, token and user-agent interceptors after it
     * see whatever request changes it makes.
     */
    private fun buildSSMAHttpClient(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor, timeout:Long = 30):OkHttpClient{
        return getHttpClientBuilder(timeout = timeout).apply {
            authenticator(tokenAuthenticator)
            addInterceptor(SSMAEnvInterceptor())
            addInterceptor(SSMAAuthInterceptor())
            addInterceptor(tokenRefreshInterceptor)
            addInterceptor(UserAgentInterceptor())
        }.build()
    }

    /**
     * Uses the same order as buildSSMAHttpClient, with SSMASS2EnvInterceptor as the first step.
     */
    private fun buildSSMASS2HttpClient(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor, timeout:Long = 30):OkHttpClient{
        return getHttpClientBuilder(timeout = timeout).apply {
            authenticator(tokenAuthenticator)
            addInterceptor(SSMASS2EnvInterceptor())
            addInterceptor(SSMAAuthInterceptor())
            addInterceptor(tokenRefreshInterceptor)
            addInterceptor(UserAgentInterceptor())
        }.build()
    }

    /**
     * No caller passes timeout, so clients from this helper keep the 30-second default.
     */
    private fun buildSSMACustomerHttpClient(tokenAuthenticator:TokenAuthenticator, tokenRefreshInterceptor:TokenRefreshInterceptor, timeout:Long = 30):OkHttpClient{
        return getHttpClientBuilder(timeout = timeout).apply {
            authenticator(tokenAuthenticator)
            addInterceptor(SSMAAuthInterceptor())
            addInterceptor(tokenRefreshInterceptor)
            addInterceptor(UserAgentInterceptor())
        }.build()
    }

    /**
     * timeout comes before locationInterceptor in the parameter list, which is why callers pass
     * locationInterceptor by name to keep the default timeout.
     */
    private fun buildSSMAPlacesHttpClient(tokenAuthenticator:TokenAuthenticator, tokenRefreshInterceptor:TokenRefreshInterceptor, timeout:Long = 30, locationInterceptor: LocationInterceptor):OkHttpClient{
        return getHttpClientBuilder(timeout = timeout).apply {
            authenticator(tokenAuthenticator)
            addInterceptor(SSMAEnvInterceptor())
            addInterceptor(SSMAAuthInterceptor())
            addInterceptor(tokenRefreshInterceptor)
            addInterceptor(UserAgentInterceptor())
            addInterceptor(locationInterceptor)
        }.build()
    }

    /**
     * Same chain as buildSSMAPlacesHttpClient without the SSMAEnvInterceptor step;
     * LocationInterceptor still runs last.
     */
    private fun buildLocationPlacesHttpClient(tokenAuthenticator:TokenAuthenticator, tokenRefreshInterceptor:TokenRefreshInterceptor, timeout:Long = 30, locationInterceptor: LocationInterceptor):OkHttpClient{
        return getHttpClientBuilder(timeout = timeout).apply {
            authenticator(tokenAuthenticator)
            addInterceptor(SSMAAuthInterceptor())
            addInterceptor(tokenRefreshInterceptor)
            addInterceptor(UserAgentInterceptor())
            addInterceptor(locationInterceptor)
        }.build()
    }

    /**
     * Has the same interceptor list as buildSSMACustomerHttpClient, yet each call still yields its
     * own OkHttpClient.
     */
    private fun buildLocationSS2HttpClient(tokenAuthenticator:TokenAuthenticator, tokenRefreshInterceptor:TokenRefreshInterceptor, timeout:Long = 30):OkHttpClient{
        return getHttpClientBuilder(timeout = timeout).apply {
            authenticator(tokenAuthenticator)
            addInterceptor(SSMAAuthInterceptor())
            addInterceptor(tokenRefreshInterceptor)
            addInterceptor(UserAgentInterceptor())
        }.build()
    }

    /**
     * Takes no timeout parameter, so getHttpClientBuilder's 30-second default applies. Six
     * providers call it, and each call builds a separate client.
     */
    private fun buildLegacySSMAHttpClient(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor: TokenRefreshInterceptor):OkHttpClient{
        return getHttpClientBuilder().apply {
            authenticator(tokenAuthenticator)
            addInterceptor(SSMAAuthInterceptor())
            addInterceptor(tokenRefreshInterceptor)
            addInterceptor(UserAgentInterceptor())
        }.build()
    }

    /**
     * Here locationInterceptor runs before UserAgentInterceptor, whereas the places helpers add it
     * last. So in this chain it does not see changes UserAgentInterceptor makes to the request.
     */
    private fun buildLegacyDeliveryEstimateSSMAHttpClient(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor:TokenRefreshInterceptor, locationInterceptor: LocationInterceptor):OkHttpClient{
        return getHttpClientBuilder().apply {
            authenticator(tokenAuthenticator)
            addInterceptor(SSMAAuthInterceptor())
            addInterceptor(tokenRefreshInterceptor)
            addInterceptor(locationInterceptor)
            addInterceptor(UserAgentInterceptor())
        }.build()
    }

    /**
     * Serves the ImHere client with the default 30-second timeouts and the standard authenticator,
     * auth, refresh and user-agent order.
     */
    private fun buildImHereSSMAHttpClient(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor:TokenRefreshInterceptor):OkHttpClient{
        return getHttpClientBuilder().apply {
            authenticator(tokenAuthenticator)
            addInterceptor(SSMAAuthInterceptor())
            addInterceptor(tokenRefreshInterceptor)
            addInterceptor(UserAgentInterceptor())
        }.build()
    }



    /**
     * Passing 90 sets connect, write and read to 90 seconds each. The read timeout applies to each
     * read, so a response arriving in chunks with gaps under 90 seconds never trips it.
     */
    private fun buildOloHttpClient(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor:TokenRefreshInterceptor):OkHttpClient{
        return getHttpClientBuilder(timeout = 90).apply {
            authenticator(tokenAuthenticator)
            addInterceptor(SSMAAuthInterceptor())
            addInterceptor(tokenRefreshInterceptor)
            addInterceptor(UserAgentInterceptor())
        }.build()
    }

    private fun buildShakeShHttpClient(tokenAuthenticator: TokenAuthenticator, tokenRefreshInterceptor:TokenRefreshInterceptor):OkHttpClient{
        return getHttpClientBuilder(timeout = 90).apply {
            authenticator(tokenAuthenticator)
            addInterceptor(SSMAAuthInterceptor())
            addInterceptor(tokenRefreshInterceptor)
            addInterceptor(UserAgentInterceptor())
        }.build()
    }


    /**
     * Sets no authenticator, so a 401 here reaches the caller without any token refresh.
     */
    private fun buildDrupalHttpClient():OkHttpClient{
        return getHttpClientBuilder().apply {
            addInterceptor(DrupalInterceptor())
            addInterceptor(UserAgentInterceptor())
        }.build()
    }

    /**
     * Adds only UserAgentInterceptor on top of the shared base with its 30-second timeouts.
     */
    private fun buildBrazeHttpClient():OkHttpClient{
        return getHttpClientBuilder().apply {
            addInterceptor(UserAgentInterceptor())
        }.build()
    }

    /**
     * Returns the builder unbuilt so each helper can append its own steps. Each call makes a fresh
     * OkHttpClient.Builder, so every client gets its own connection pool and dispatcher instead of
     * sharing them.
     */
    private fun getHttpClientBuilder(timeout:Long = 30):OkHttpClient.Builder{
        return OkHttpClient.Builder().apply {
            // With the system property mellatra.backend.url set (e.g. http://127.0.0.1:8080), every
            // request goes to that server in place of the host its URL names; unset, the hosts stand.
            System.getProperty("mellatra.backend.url")?.toHttpUrlOrNull()?.let { backend ->
                addInterceptor { chain ->
                    val url = chain.request().url.newBuilder().scheme(backend.scheme).host(backend.host).port(backend.port).build()
                    // Only the scheme, host and port are swapped. Path, query, headers and body
                    // stay as they were, so a request for /v1.0/menu still asks for /v1.0/menu on
                    // the override server. Because this interceptor is first in every chain, all
                    // later interceptors see the rewritten URL.
                    chain.proceed(chain.request().newBuilder().url(url).build())
                }
            }
            // Network interceptors run after all application interceptors and once per network
            // attempt, including redirects and retries, so this one sees each request in the form
            // actually sent.
            addNetworkInterceptor(LanvoTro.getOkHttp3Interceptor())
            // The same value in seconds applies to all three timeouts: 30 unless a helper passes
            // something else, as the two 90-second helpers do.
            connectTimeout(timeout, TimeUnit.SECONDS)
            writeTimeout(timeout, TimeUnit.SECONDS)
            readTimeout(timeout, TimeUnit.SECONDS)
        }
    }

    @Provides
    fun getFreedomPayHPCAPI(@FreedomPayHPCRetrofitClient retrofit: Retrofit): FreedomPayHPCAPI {
        return retrofit.create(FreedomPayHPCAPI::class.java)
    }

    @Provides
    fun getOloUserAccountAPI(@OloRetrofitClient retrofit:Retrofit):OloUserAccountApi{
        return retrofit.create(OloUserAccountApi::class.java)
    }

    @Provides
    fun getOloUserAccountAPISS2(@SSMACustomerRetrofitClient retrofit:Retrofit):OloUserAccountApiSS2{
        return retrofit.create(OloUserAccountApiSS2::class.java)
    }

    @Provides
    fun getLocationAPI(@SSMARetrofitClient retrofit: Retrofit): LocationApi{
        return retrofit.create(LocationApi::class.java)
    }

    @Provides
    fun getLocationAPISS2(@LocationSS2RetrofitClient retrofit: Retrofit): LocationApiSS2{
        return retrofit.create(LocationApiSS2::class.java)
    }

    /**
     * Goes through the chain that starts with SSMAEnvInterceptor and ends with
     * LocationInterceptor.
     */
    @Provides
    fun getLocationPlacesAPI(@SSMAPlacesRetrofitClient retrofit: Retrofit): LocationPlacesApi{
        return retrofit.create(LocationPlacesApi::class.java)
    }

    /**
     * Uses the places chain without the environment interceptor.
     */
    @Provides
    fun getLocationPlacesAPISS2(@LocationPlacesRetrofitClient retrofit: Retrofit): LocationPlacesApiSS2{
        return retrofit.create(LocationPlacesApiSS2::class.java)
    }

    @Provides
    fun getAppVersionCheckAPI(@ShakeShRetrofitClient retrofit: Retrofit): AppVersionCheckApi{
        return retrofit.create(AppVersionCheckApi::class.java)
    }

    @Provides
    fun getRefundAPI(@SSMARetrofitClient retrofit: Retrofit):RefundApi{
        return retrofit.create(RefundApi::class.java)
    }

    /**
     * Shares its client with PaymentAPISS2, so both pass through SSMASS2EnvInterceptor.
     */
    @Provides
    fun getRefundAPISS2(@SSMAPaymentSS2RetrofitClient retrofit: Retrofit):RefundApiSS2{
        return retrofit.create(RefundApiSS2::class.java)
    }

    @Provides
    fun getOloOrderAPI(@OloRetrofitClient retrofit: Retrofit):OloOrderApi{
        return retrofit.create(OloOrderApi::class.java)
    }

    /**
     * Goes through the 90-second client, unlike OloUserAccountApiSS2.
     */
    @Provides
    fun getOloOrderAPISS2(@OloRetrofitClientSS2 retrofit: Retrofit):OloOrderApiSS2{
        return retrofit.create(OloOrderApiSS2::class.java)
    }

    @Provides
    fun getOrderAPI(@SSMARetrofitClient retrofit:Retrofit):OrderAPI{
        return retrofit.create(OrderAPI::class.java)
    }

    @Provides
    fun getOrderAPISS2(@LocationSS2RetrofitClient retrofit:Retrofit):OrderApiSS2{
        return retrofit.create(OrderApiSS2::class.java)
    }

    @Provides
    fun getImHereAPI(@ImHereSSMARetrofitClient retrofit:Retrofit):ImHereAPI{
        return retrofit.create(ImHereAPI::class.java)
    }

    /**
     * ProductMenuApi is the only API whose responses are decoded with ProductDeserializer.
     */
    @Provides
    fun getProductMenuAPI(@ProductMenuRetrofitClient retrofit: Retrofit):ProductMenuApi{
        return retrofit.create(ProductMenuApi::class.java)
    }

    /**
     * Decodes with plain lenient Gson from the host root, without ProductDeserializer.
     */
    @Provides
    fun getProductMenuAPISS2(@LegacySSMARetrofitClientSS2 retrofit: Retrofit):ProductMenuApiSS2{
        return retrofit.create(ProductMenuApiSS2::class.java)
    }

    /**
     * Uses the base URL chosen in getRetrofitClientAllergens.
     */
    @Provides
    fun getAllergensMenuAPI(@RetrofitClientAllergens retrofit: Retrofit): AllergensMenuApi{
        return retrofit.create(AllergensMenuApi::class.java)
    }

    @Provides
    fun getAllergensMenuAPISS2(@RetrofitClientAllergensSS2 retrofit: Retrofit): AllergensMenuApiSS2{
        return retrofit.create(AllergensMenuApiSS2::class.java)
    }

    /**
     * DeliveryAPI and GlobalSettingsApi share one Retrofit under the versioned base URL.
     */
    @Provides
    fun getDeliveryAPI(@LegacySSMARetrofitClient retrofit: Retrofit):DeliveryAPI{
        return retrofit.create(DeliveryAPI::class.java)
    }

    /**
     * The only two APIs that pass LocationInterceptor before UserAgentInterceptor are this one and
     * the SS2 variant below.
     */
    @Provides
    fun getDeliveryEstimateAPI(@LegacySSMADeliveryRetrofitClient retrofit: Retrofit):DeliveryEstimateAPI{
        return retrofit.create(DeliveryEstimateAPI::class.java)
    }

    @Provides
    fun getDeliveryEstimateAPISS2(@LegacySSMADeliveryRetrofitClientSS2 retrofit: Retrofit):DeliveryEstimateApiSS2{
        return retrofit.create(DeliveryEstimateApiSS2::class.java)
    }

    @Provides
    fun getPaymentAPI(@SSMARetrofitClient retrofit: Retrofit):PaymentAPI{
        return retrofit.create(PaymentAPI::class.java)
    }

    @Provides
    fun getPaymentAPISS2(@SSMAPaymentSS2RetrofitClient retrofit: Retrofit):PaymentAPISS2{
        return retrofit.create(PaymentAPISS2::class.java)
    }

    @Provides
    fun getGiftCardAPI(@SSMARetrofitClient retrofit: Retrofit):GiftCardAPI{
        return retrofit.create(GiftCardAPI::class.java)
    }

    /**
     * Goes through the only chain with DrupalInterceptor and no token handling.
     */
    @Provides
    fun getDrupalAPI(@DrupalClient retrofit: Retrofit):DrupalApi{
        return retrofit.create(DrupalApi::class.java)
    }

    @Provides
    fun getGlobalSettingsApi(@LegacySSMARetrofitClient retrofit: Retrofit): GlobalSettingsApi{
        return retrofit.create(GlobalSettingsApi::class.java)
    }

    /**
     * Endpoints declared with String bodies are handled by the scalars converter, and all other
     * types by Gson.
     */
    @Provides
    fun getAppConfigApi(@AppConfigRetrofitClient retrofit: Retrofit): AppConfigApi{
        return retrofit.create(AppConfigApi::class.java)
    }

    @Provides
    fun getCommonApi(@SSMARetrofitClient retrofit: Retrofit): CommonApi{
        return retrofit.create(CommonApi::class.java)
    }

    @Provides
    fun getProfileApi(@SSMARetrofitClient retrofit: Retrofit):ProfileApi{
        return retrofit.create(ProfileApi::class.java)
    }

    @Provides
    fun getProfileApiSS2(@SSMACustomerRetrofitClient retrofit: Retrofit):ProfileApiSS2{
        return retrofit.create(ProfileApiSS2::class.java)
    }

    /**
     * Requests go through buildOAuthClient, so they skip UserAgentInterceptor.
     */
    @Provides
    fun getUserAuthApi(@UserAuthRetrofitClient retrofit: Retrofit):UserAuthApi{
        return retrofit.create(UserAuthApi::class.java)
    }

    @Provides
    fun getUserAuthApiSS2(@UserAuthRetrofitSS2Client retrofit: Retrofit):UserAuthApiSS2{
        return retrofit.create(UserAuthApiSS2::class.java)
    }

    /**
     * Has no authenticator, so a 401 from this API is returned to the caller as is.
     */
    @Provides
    fun getBrazeAPI(@BrazeClient retrofit:Retrofit):BrazeApi{
        return retrofit.create(BrazeApi::class.java)
    }
}
