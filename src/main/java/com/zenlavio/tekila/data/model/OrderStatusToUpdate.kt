/*
 * Order states that a status update can send, each written as its snake_case JSON name.
 */
package com.zenlavio.tekila.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class OrderStatusToUpdate {
    @Json(name = "kitchen")
    KITCHEN,

    @Json(name = "ready_to_pickup")
    READY_TO_PICKUP,

    @Json(name = "closed")
    CLOSED
}
