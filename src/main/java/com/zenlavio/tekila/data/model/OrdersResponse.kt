package com.zenlavio.tekila.data.model

import com.zenlavio.tekila.domain.model.Order
import unnamed.m61

/**
 * orders is required and non-null, but an empty list is allowed.
 */
@m61(generateAdapter = true)
data class OrdersResponse(
    val orders: List<Order>
)
