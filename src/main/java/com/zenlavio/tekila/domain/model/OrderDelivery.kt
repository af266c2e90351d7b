/*
 * Describes one delivery attached to an order, with status and method as plain strings and the
 * driver, tracking and cancellation details optional.
 */
package com.zenlavio.tekila.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only status and method must be present and non-null in the JSON.
 */
@JsonClass(generateAdapter = true)
data class OrderDelivery(

    @Json(name = "status") val status: String,

    @Json(name = "method") val method: String,

    @Json(name = "driver_name") val driverName: String?,

    @Json(name = "driver_phone_number") val driverPhoneNumber: String?,

    @Json(name = "driver_phone_code") val driverPhoneCode: String?,

    @Json(name = "tracking_url") val trackingUrl: String?,

    @Json(name = "cancelled_by") val cancelledBy: String?
)
