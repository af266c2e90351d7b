/*
 * Holds a named fee with an integer amount; both fields are required when Moshi reads it from
 * JSON.
 */
package com.zenlavio.tekila.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomFee(
    @Json(name = "name") val name: String, @Json(name = "amount") val amount: Int
)
