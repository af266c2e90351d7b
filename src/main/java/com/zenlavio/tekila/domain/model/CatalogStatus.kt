/*
 * Statuses read from JSON as enabled or disabled; Moshi rejects any other string.
 */
package com.zenlavio.tekila.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class CatalogStatus {
    @Json(name = "enabled")
    ENABLED,

    @Json(name = "disabled")
    DISABLED
}
