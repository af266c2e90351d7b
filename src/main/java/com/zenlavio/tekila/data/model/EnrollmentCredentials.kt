/*
 * Client id and secret pair, read from the keys client_id and client_secret.
 */
package com.zenlavio.tekila.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnrollmentCredentials(
    @Json(name = "client_id") val clientId: String,
    @Json(name = "client_secret") val clientSecret: String
)
