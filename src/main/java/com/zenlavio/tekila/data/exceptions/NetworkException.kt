/*
 * IOException that carries an HTTP status code and destructures as (concrete exception class,
 * code), for example in a when over failures.
 */
package com.zenlavio.tekila.data.exceptions

import java.io.IOException
import kotlin.reflect.KClass

open class NetworkException(private val code: Int, message: String = "") : IOException(message) {
    operator fun component1(): KClass<out NetworkException> = this::class

    operator fun component2(): Int = code
}
