package com.zenlavio.tekila.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Keys are snake_case on the wire, and all three are required when parsing.
 */
@JsonClass(generateAdapter = true)
data class AuthTokenRequest(
    @Json(name = "client_id") val clientId: String,
    @Json(name = "client_secret") val clientSecret: String,
    @Json(name = "grant_type") val grantType: String
)
