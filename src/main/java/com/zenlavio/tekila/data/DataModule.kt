/*
 * Registers the app's networking and data services in a Koin module. One Moshi instance with date,
 * URI and enum adapters, two interceptors, a Retrofit client for the production base URL and the
 * ZenlavioApi made from it are all singletons. The interceptors are singletons because
 * AuthService, when first resolved, installs itself on those same instances. The remaining
 * services are factories built on the shared API.
 */
package com.zenlavio.tekila.data

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import com.zenlavio.tekila.data.helpers.EnumConverterFactory
import com.zenlavio.tekila.data.helpers.HeaderInterceptor
import com.zenlavio.tekila.data.helpers.InstantAdapter
import com.zenlavio.tekila.data.helpers.LocalDateTimeAdapter
import com.zenlavio.tekila.data.helpers.ResponseInterceptor
import com.zenlavio.tekila.data.helpers.UriAdapter
import com.zenlavio.tekila.data.helpers.ZonedDateTimeAdapter
import com.zenlavio.tekila.data.services.AppConfigService
import com.zenlavio.tekila.data.services.AuthService
import com.zenlavio.tekila.data.services.CatalogService
import com.zenlavio.tekila.data.services.EnrollmentService
import com.zenlavio.tekila.data.services.IdentityService
import com.zenlavio.tekila.data.services.OrdersService
import com.zenlavio.tekila.data.services.PrintingService
import com.zenlavio.tekila.domain.model.Environment
import com.zenlavio.tekila.domain.model.OrderStatus
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.net.CookieManager
import java.net.CookiePolicy
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Names the one private SharedPreferences file that both AuthService and PrintingService get, so
 * they read and write the same store.
 */
private const val DATA_PREFERENCES_KEY = "data_preferences:key"

private fun getSharedPrefs(context: Context) : SharedPreferences {
    return context.getSharedPreferences(DATA_PREFERENCES_KEY, Context.MODE_PRIVATE)
}

val dataModule = module {

    single {
        // The nullSafe wrappers map JSON null to Kotlin null before the adapter is reached, but
        // the Uri adapter is added without one. Unknown order-status strings decode to
        // OrderStatus.UNKNOWN instead of failing.
        Moshi.Builder()
            .add(LocalDateTime::class.java, LocalDateTimeAdapter().nullSafe())
            .add(ZonedDateTime::class.java, ZonedDateTimeAdapter().nullSafe())
            .add(Instant::class.java, InstantAdapter().nullSafe())
            .add(Uri::class.java, UriAdapter())
            .add(
                OrderStatus::class.java,
                EnumJsonAdapter.create(OrderStatus::class.java).withUnknownFallback(OrderStatus.UNKNOWN),
            )
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .build()
    }

    // Must stay a single: a factory would hand OkHttp a different instance from the one
    // AuthService assigns authProvider on.
    single {
        HeaderInterceptor(androidContext())
    }

    single {
        ResponseInterceptor()
    }

    // Fixed here; it supplies the Retrofit base URL and selects the logging level below.
    val environment = Environment.PRODUCTION
    // The system property tekila.server (e.g. http://127.0.0.1:8080) points every request, the
    // config file's too, at that server instead.
    val server = System.getProperty("tekila.server")?.toHttpUrl()

    single {
        // HTTP logging is disabled for every environment
        val interceptor = HttpLoggingInterceptor().apply {
            level = when (environment) {
                Environment.TEST, Environment.LOCAL -> HttpLoggingInterceptor.Level.NONE
                Environment.PRODUCTION -> HttpLoggingInterceptor.Level.NONE
            }
        }

        // OkHttp runs application interceptors in list order: the redirect rewrites the URL first,
        // headers are then added, and ResponseInterceptor sits nearest the network. listOfNotNull
        // drops the redirect when the property is unset.
        val httpClient = buildOkHttpClient(
            listOfNotNull(
                server?.let { redirectTo(it) },
                get<HeaderInterceptor>(),
                interceptor,
                get<ResponseInterceptor>()
            )
        )
        buildRetrofit(environment.baseUrl, httpClient, get<Moshi>())
    }

    single<ZenlavioApi> {
        get<Retrofit>().create(ZenlavioApi::class.java)
    }

    // Login behavior is dictated by the [HeaderInterceptor] and its [HeaderInterceptor.AuthProvider] callback to the [AuthService]
    single<AuthService> {
        // Both interceptor fields are assigned only here, when AuthService is first resolved.
        AuthService(get(), getSharedPrefs(androidContext())).apply {
            get<HeaderInterceptor>().authProvider = this
            get<ResponseInterceptor>().listener = this
        }
    }

    // Gets the same preferences file as AuthService.
    single<PrintingService> { PrintingService(androidContext(), getSharedPrefs(androidContext())) }

    // Each injection gets a new service, but all of them share the single ZenlavioApi.
    factory<EnrollmentService> { EnrollmentService(get()) }

    factory<IdentityService> { IdentityService(get()) }

    factory<OrdersService> { OrdersService(get()) }

    factory<AppConfigService> { AppConfigService(get()) }

    factory<CatalogService> { CatalogService(get()) }
}

private fun redirectTo(server: HttpUrl) = Interceptor { chain ->
    val url = chain.request().url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
    chain.proceed(chain.request().newBuilder().url(url).build())
}

/**
 * Retrofit tries converter factories in the order added. Moshi's factory accepts any body type, so
 * EnumConverterFactory only matters for conversions Moshi's factory declines, such as string
 * converters for parameters.
 */
private fun buildRetrofit(baseUrl: String, httpClient: OkHttpClient, moshi: Moshi) : Retrofit {
    return Retrofit.Builder()
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .addConverterFactory(EnumConverterFactory())
        .client(httpClient)
        .baseUrl(baseUrl)
        .build()
}

/**
 * The timeout is in milliseconds: 15000 gives 15 s. It applies only to reads, so connect and write
 * timeouts keep OkHttp's defaults.
 */
private fun buildOkHttpClient(interceptors: List<Interceptor>, timeout: Long = 15000) : OkHttpClient {
    val cookieManager = CookieManager().apply {
        setCookiePolicy(CookiePolicy.ACCEPT_ALL)
    }
    return OkHttpClient.Builder()
        .apply { interceptors.forEach { addInterceptor(it) } }
        .readTimeout(timeout, TimeUnit.MILLISECONDS)
        .build()
}
