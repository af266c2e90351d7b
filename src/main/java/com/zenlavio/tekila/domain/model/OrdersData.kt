/*
 * Holds the state of an order list: no session, loaded orders, or a failure.
 */
package com.zenlavio.tekila.domain.model

/**
 * Orders data state.
 */
sealed class OrdersData {
    data object NoSession : OrdersData()
    data class Data(val orders: List<Order>) : OrdersData()
    data class Error(val e: Throwable) : OrdersData()

    /**
     * NoSession and Error both yield an empty list, so here they look the same as zero orders.
     */
    val ordersList: List<Order>
        get() = when (this) {
            NoSession -> emptyList()
            is Error -> emptyList()
            is Data -> orders
        }
}
