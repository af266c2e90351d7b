package com.zenlavio.tekila.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Read and written as the lowercase names given in @Json, not the constant names.
 */
@JsonClass(generateAdapter = false)
enum class RestaurantStatus {
    @Json(name = "enabled")
    ENABLED,

    @Json(name = "disabled")
    DISABLED
}
