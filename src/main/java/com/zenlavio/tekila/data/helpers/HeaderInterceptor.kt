/*
 * OkHttp interceptor that adds the common headers to every request: channel, app version, locale
 * and timezone. On authenticated paths it also blocks to fetch a bearer token from the externally
 * set AuthProvider. When no token can be obtained, it returns a locally built 403 response without
 * calling the server.
 */
package com.zenlavio.tekila.data.helpers

import android.content.Context
import com.zenlavio.tekila.BuildConfig
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import timber.log.Timber

class HeaderInterceptor(private val context: Context) : Interceptor {

    /**
     * Supplies the current token. A null result means the request cannot be authorized.
     */
    interface AuthProvider {
        suspend fun getAuthToken(): String?
    }

    /**
     * Must be assigned before authenticated calls run, because while it is null every
     * authenticated request gets the local 403.
     */
    var authProvider: AuthProvider? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var token: String? = null

        if (shouldAddAuth(request.url.encodedPath)) {
            // Blocks the OkHttp worker thread until the suspend provider returns. Any exception is
            // logged and treated the same as a missing token.
            token = runBlocking {
                try {
                    authProvider?.getAuthToken()
                } catch (t: Throwable) {
                    Timber.e(t)
                    return@runBlocking null
                }
            }

            if (token == null) {
                // Builds the 403 locally, so the request never reaches the network. Callers see it
                // as an ordinary 403 response.
                return Response.Builder()
                    .code(403)
                    .protocol(Protocol.HTTP_2)
                    .message("Forbidden")
                    .body("Forbidden".toResponseBody(null))
                    .request(chain.request())
                    .build()
            }
        }

        val headers = buildGlobalHeaders(token)
        val requestBuilder = request.newBuilder()

        // addHeader appends rather than replaces, so a header the request already carries gets a
        // second value.
        headers.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        return chain.proceed(requestBuilder.build())
    }

    private fun buildGlobalHeaders(token: String?) =
        mutableMapOf<String, String>().apply {
            put(HEADER_PLATFORM_ID, "pos-android")
            put(HEADER_APP_VERSION, BuildConfig.VERSION_NAME)
            put(HEADER_LOCALE, language)
            put(HEADER_APP_TIMEZONE, ZoneId.systemDefault().toString())
            token?.let {
                put(HEADER_AUTHORIZATION, "Bearer $it")
            }
        }

    /**
     * Uses substring matching on the encoded path. For example, "/strapi/oauth/token" and
     * "/strapi/v1/enrollment/abc" skip auth, while "/strapi/v1/pos/orders/status" gets it.
     */
    private fun shouldAddAuth(requestPath: String): Boolean =
        !(requestPath.contains("strapi/oauth") ||
            requestPath.contains("/enrollment") ||
            requestPath.contains("acme_pos_android_config"))

    /**
     * Uses the first locale in the device's list as a BCP 47 tag such as "en-US".
     */
    private val language: String
        get() = context.resources.configuration.locales[0].toLanguageTag()

    companion object {
        const val HEADER_AUTHORIZATION = "Authorization"
        const val HEADER_PLATFORM_ID = "x-dtb-channel"
        const val HEADER_APP_VERSION = "x-dtb-app-version"
        const val HEADER_LOCALE = "x-dtb-locale"
        const val HEADER_APP_TIMEZONE = "x-dtb-app-timezone"
    }
}
