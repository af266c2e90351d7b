/*
 * Steps an order status through the fixed sequence KITCHEN, READY_TO_PICKUP, CLOSED. Each function
 * returns null past either end, and previous also accepts a null status, which it passes through
 * as null.
 */
package com.zenlavio.tekila.data.model

fun OrderStatusToUpdate.next(): OrderStatusToUpdate? =
    when (this) {
        OrderStatusToUpdate.KITCHEN -> OrderStatusToUpdate.READY_TO_PICKUP
        OrderStatusToUpdate.READY_TO_PICKUP -> OrderStatusToUpdate.CLOSED
        OrderStatusToUpdate.CLOSED -> null
    }

fun OrderStatusToUpdate?.previous(): OrderStatusToUpdate? =
    when (this) {
        OrderStatusToUpdate.KITCHEN -> null
        OrderStatusToUpdate.READY_TO_PICKUP -> OrderStatusToUpdate.KITCHEN
        OrderStatusToUpdate.CLOSED -> OrderStatusToUpdate.READY_TO_PICKUP
        null -> null
    }
