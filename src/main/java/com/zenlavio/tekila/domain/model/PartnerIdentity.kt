/*
 * Holds a partner's name and status as two required strings, mapped to JSON keys of the same
 * names.
 */
package com.zenlavio.tekila.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartnerIdentity(
    @Json(name = "name") val name: String,
    @Json(name = "status") val status: String,
)
