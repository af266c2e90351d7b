/*
 * Request body pairing an order id with the status to set, under JSON keys order_id and status.
 */
package com.zenlavio.tekila.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateOrderStatusRequest(
    @Json(name = "order_id")
    val orderId: String,
    @Json(name = "status")
    val status: OrderStatusToUpdate
)
