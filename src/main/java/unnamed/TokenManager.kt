/*
 * Keeps an access token for a client-credentials grant, loading it from SharedPreferences and
 * saving it back there. getToken handles one caller at a time under a mutex. It returns the cached
 * token while it is unexpired, or else fetches a new one with the stored credentials through
 * requestToken and stores it with saveToken. A 401 or 403 from the token call wipes the
 * credentials and token through clearAuth, which then notifies clearListener
 */
package unnamed

import android.content.SharedPreferences
import com.zenlavio.tekila.data.model.AuthTokenRequest
import com.zenlavio.tekila.data.model.AuthTokenResponse
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TokenManager(
    val api: AuthApi,
    val prefs: SharedPreferences,
) {
    val mutex = Mutex()

    var clearListener: (() -> Unit)? = null

    var credentials = run {
        val clientId = prefs.getString("client_id:key", null)
        // The secret is read only when an id exists, and both are needed or credentials stays null
        val clientSecret = clientId?.let { prefs.getString("client_secret:key", null) }
        if (clientId != null && clientSecret != null) {
            Credentials(clientId, clientSecret)
        } else {
            null
        }
    }

    var cachedToken: CachedToken? = run {
        val expirationTimestamp = prefs.getLong("expiration_ts:key", 0L)
        // Zero marks a missing expiry, so a stored token without one is ignored
        if (expirationTimestamp != 0L) {
            prefs.getString("auth_token:key", null)?.let {
                CachedToken(it, Instant.ofEpochSecond(expirationTimestamp))
            }
        } else {
            null
        }
    }

    fun clearAuth() {
        credentials = null
        cachedToken = null
        val editor = prefs.edit()
        editor.remove("client_id:key")
        editor.remove("client_secret:key")
        editor.remove("expiration_ts:key")
        editor.remove("auth_token:key")
        editor.commit()
        editor.apply()
        // When reached from getToken, this runs while the mutex is still held
        clearListener?.invoke()
    }

    suspend fun requestToken(
        credentials: Credentials,
        retryCount: Int,
    ): AuthTokenResponse {
        return try {
            api.fetchToken(
                AuthTokenRequest(
                    clientId = credentials.clientId,
                    clientSecret = credentials.clientSecret,
                    grantType = "client_credentials"
                )
            )
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled coroutine does not fall into the retry path
            if (e is CancellationException) throw e

            // Rejected credentials are dropped instead of retried
            if (e is HttpException && (e.code() == 401 || e.code() == 403)) {
                clearAuth()
                throw e
            }

            // Retry up to three times, waiting one second longer each time
            if (retryCount < 3) {
                // Attempts with retryCount 0 to 3 make four calls at most, with waits of 1, 2 and
                // 3 seconds between them
                delay((retryCount + 1) * 1000L)
                requestToken(credentials, retryCount + 1)
            } else {
                throw e
            }
        }
    }

    suspend fun getToken(): String? {
        // Concurrent callers wait here, so a later caller finds the token the first one cached
        // instead of fetching again
        return mutex.withLock {
            cachedToken?.let {
                if (it.expiresAt.isAfter(Instant.now())) {
                    return@withLock it.token
                }
            }

            // Without credentials the result is null and no request is made
            val credentials = credentials ?: return@withLock null

            val response = requestToken(credentials, 0)
            saveToken(response)

            response.accessToken
        }
    }

    fun saveToken(response: AuthTokenResponse) {
        // Treat the token as expired two minutes early
        val expiresAt = Instant.now().plusSeconds(response.expiresIn - 120L)
        cachedToken = CachedToken(response.accessToken, expiresAt)
        val editor = prefs.edit()
        editor.putLong("expiration_ts:key", expiresAt.epochSecond)
        editor.putString("auth_token:key", response.accessToken)
        editor.commit()
        editor.apply()
    }
}
