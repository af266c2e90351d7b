/*
 * Wraps the list of orders read from the JSON key orders.
 */
package com.zenlavio.tekila.data.model

import com.zenlavio.tekila.domain.model.Order
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrdersResponse(
    val orders: List<Order>
)
