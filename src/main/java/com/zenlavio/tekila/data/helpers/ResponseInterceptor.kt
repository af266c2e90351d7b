/*
 * OkHttp interceptor that returns every response unchanged. It first notifies the optional
 * listener with the status code when that code is 401 or 403.
 */
package com.zenlavio.tekila.data.helpers

import okhttp3.Interceptor
import okhttp3.Response

class ResponseInterceptor : Interceptor {

    interface RequestsListener {
        fun onAuthFailed(code: Int)
    }

    var listener: RequestsListener? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        if (response.code == 401 || response.code == 403) {
            listener?.onAuthFailed(response.code)
        }

        return response
    }
}
