/*
 * Describes an order alert: NewOrder identifies a single order by id and code, while NewOrders
 * carries only a count.
 */
package com.zenlavio.tekila.domain.model

/**
 * Order notification event.
 */
sealed class OrderNotification {
    data class NewOrder(
        val orderId: String,
        val orderCode: String
    ) : OrderNotification()

    data class NewOrders(
        val count: Int
    ) : OrderNotification()
}
