package com.zenlavio.tekila.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An unlisted status string reads as UNKNOWN, the fallback that dataModule sets.
 */
@JsonClass(generateAdapter = false)
enum class OrderStatus {
    @Json(name = "submitted") SUBMITTED,
    @Json(name = "kitchen") KITCHEN,
    @Json(name = "ready_to_pickup") READY_TO_PICKUP,
    @Json(name = "on_delivery") ON_DELIVERY,
    @Json(name = "delivered") DELIVERED,
    @Json(name = "cancelling") CANCELLING,
    @Json(name = "cancelled") CANCELLED,
    @Json(name = "unknown") UNKNOWN
}
