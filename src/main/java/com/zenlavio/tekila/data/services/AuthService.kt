/*
 * Keeps OAuth client credentials and the current access token in memory and mirrors both to
 * SharedPreferences so they survive restarts. getAuthToken returns the cached token while it is
 * still valid; otherwise it exchanges the stored credentials for a new one through a
 * client_credentials request with retries, then caches the result. A 401 reported through
 * onAuthFailed clears credentials and token, then fires onCredentialsCleared. Until setCredentials
 * has been called, getAuthToken yields null.
 */
package com.zenlavio.tekila.data.services

import android.content.SharedPreferences
import com.zenlavio.tekila.data.ZenlavioApi
import com.zenlavio.tekila.data.helpers.HeaderInterceptor
import com.zenlavio.tekila.data.helpers.ResponseInterceptor
import com.zenlavio.tekila.data.model.AuthTokenRequest
import com.zenlavio.tekila.data.model.AuthTokenResponse
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException

class AuthService(
    private val api: ZenlavioApi,
    private val sharedPrefs: SharedPreferences,
) : HeaderInterceptor.AuthProvider, ResponseInterceptor.RequestsListener {
    companion object {
        private const val CLIENT_ID_KEY = "client_id:key"
        private const val CLIENT_SECRET_KEY = "client_secret:key"
        private const val EXPIRATION_TS_KEY = "expiration_ts:key"
        private const val AUTH_TOKEN_KEY = "auth_token:key"
    }

    /**
     * Called at the end of clearCredentials, after the stored keys have been removed.
     */
    var onCredentialsCleared: (() -> Unit)? = null

    /**
     * Serialises getAuthToken so concurrent callers cannot both fetch a token; a waiting caller
     * then finds the token its predecessor cached.
     */
    private val authTokenMutex = Mutex()
    /**
     * Both fields start from whatever SharedPreferences holds at construction.
     */
    private var credentials = loadCredentials()
    private var authToken = loadAuthToken()

    val isAuthenticated: Boolean
        get() = credentials != null

    fun clearCredentials() {
        credentials = null
        authToken = null

        with(sharedPrefs.edit()) {
            this.remove(CLIENT_ID_KEY)
            this.remove(CLIENT_SECRET_KEY)
            this.remove(EXPIRATION_TS_KEY)
            this.remove(AUTH_TOKEN_KEY)
            commit()
            apply()
        }

        onCredentialsCleared?.invoke()
    }

    fun setCredentials(clientId: String, clientSecret: String) {
        credentials = Credentials(clientId, clientSecret)
        with(sharedPrefs.edit()) {
            this.putString(CLIENT_ID_KEY, clientId)
            this.putString(CLIENT_SECRET_KEY, clientSecret)
            commit()
            apply()
        }
    }

    /**
     * A fresh token is fetched only when the cached one is missing or expired and credentials
     * exist; a failed fetch throws out of this method after the retries.
     */
    override suspend fun getAuthToken(): String? = authTokenMutex.withLock {
        this.retrieveAuthToken() ?: credentials
            ?.let {
                retryingGetAuthToken(it, 0)
            }
            ?.also { storeAuthToken(it) }
            ?.accessToken
    }

    // Retries with a growing delay, except on cancellation, 401 or after the third retry
    private suspend fun retryingGetAuthToken(
        credentials: Credentials,
        attempt: Int,
    ): AuthTokenResponse {
        return try {
            api.getAuthToken(
                AuthTokenRequest(
                    clientId = credentials.clientId,
                    clientSecret = credentials.clientSecret,
                    grantType = "client_credentials",
                ),
            )
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled coroutine stops instead of retrying.
            if (e is CancellationException) {
                throw e
            } else if (e is HttpException && e.code() == 401) {
                throw e
            } else if (attempt >= 3) {
                throw e
            } else {
                // Waits are 1s, 2s, then 3s, so at most four requests are made before the last
                // error is rethrown.
                delay(1000L * (attempt + 1))
                retryingGetAuthToken(credentials, attempt + 1)
            }
        }
    }

    override fun onAuthFailed(code: Int) {
        when (code) {
            // Any other code leaves credentials untouched.
            401 -> clearCredentials()
        }
    }

    private fun retrieveAuthToken(): String? = with(authToken) {
        when {
            this == null -> null
            // A token whose expiry equals the current instant already counts as expired.
            !expiration.isAfter(Instant.now()) -> null
            else -> token
        }
    }

    private fun storeAuthToken(authTokenResponse: AuthTokenResponse) {
        // Treat the token as expired two minutes before the server says so
        val exp = Instant.now().plusSeconds(authTokenResponse.expiresIn - 120L)
        // With expiresIn 3600 the cached expiry is now plus 3480 seconds; if expiresIn is under
        // 120, the expiry is already past and the next call fetches again.
        authToken = AuthToken(authTokenResponse.accessToken, exp)

        with(sharedPrefs.edit()) {
            this.putLong(EXPIRATION_TS_KEY, exp.epochSecond)
            this.putString(AUTH_TOKEN_KEY, authTokenResponse.accessToken)
            commit()
            apply()
        }
    }

    private fun loadCredentials(): Credentials? {
        // Returns null if either the id or the secret is missing.
        return Credentials(
            clientId = sharedPrefs.getString(CLIENT_ID_KEY, null) ?: return null,
            clientSecret = sharedPrefs.getString(CLIENT_SECRET_KEY, null) ?: return null,
        )
    }

    private fun loadAuthToken(): AuthToken? {
        // Zero marks "no stored token"; a stored expiry without a token string also yields null.
        val expirationTs = sharedPrefs.getLong(EXPIRATION_TS_KEY, 0L)

        return if (expirationTs == 0L) {
            null
        } else {
            return AuthToken(
                sharedPrefs.getString(AUTH_TOKEN_KEY, null) ?: return null,
                Instant.ofEpochSecond(expirationTs),
            )
        }
    }

    data class Credentials(
        val clientId: String,
        val clientSecret: String,
    )
    data class AuthToken(
        val token: String,
        val expiration: Instant,
    )
}
