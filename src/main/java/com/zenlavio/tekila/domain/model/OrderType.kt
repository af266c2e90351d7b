package com.zenlavio.tekila.domain.model

import unnamed.Json
import unnamed.JsonClass

/**
 * Only these three strings are accepted; anything else fails the read.
 */
@JsonClass(generateAdapter = false)
enum class OrderType {
    @Json(name = "delivery") DELIVERY,
    @Json(name = "collection") COLLECTION,
    @Json(name = "table") TABLE
}
