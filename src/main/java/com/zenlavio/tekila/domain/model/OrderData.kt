/*
 * Turns a nullable Order into Data or NotFound through the of factory.
 */
package com.zenlavio.tekila.domain.model

sealed class OrderData {
    data object NotFound : OrderData()
    data class Data(val order: Order) : OrderData()

    companion object {
        fun of(order: Order?): OrderData = order?.let { Data(it) } ?: NotFound
    }
}
