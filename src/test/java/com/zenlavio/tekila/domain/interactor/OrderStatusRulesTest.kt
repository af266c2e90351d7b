/*
 * Pins the order status rules: the one next step that each status advances to, and which target
 * statuses validUpdate accepts from each status.
 */
package com.zenlavio.tekila.domain.interactor

import com.zenlavio.tekila.data.model.OrderStatusToUpdate
import com.zenlavio.tekila.domain.model.OrderStatus
import org.junit.Assert.assertEquals
import org.junit.Test

class OrderStatusRulesTest {

    @Test
    fun eachStatusAdvancesToItsNextStep() {
        // The two lists are compared position by position, so each expected value lines up with
        // the status in the same place below; the last four statuses have no next step.
        assertEquals(
            listOf(OrderStatusToUpdate.KITCHEN, OrderStatusToUpdate.READY_TO_PICKUP, OrderStatusToUpdate.CLOSED, OrderStatusToUpdate.CLOSED, null, null, null, null),
            listOf(OrderStatus.SUBMITTED, OrderStatus.KITCHEN, OrderStatus.READY_TO_PICKUP, OrderStatus.ON_DELIVERY,
                OrderStatus.DELIVERED, OrderStatus.CANCELLING, OrderStatus.CANCELLED, OrderStatus.UNKNOWN).map { it.nextOrderStatusToUpdate() }
        )
    }

    @Test
    fun onlyForwardMovesFromAnOpenStatusAreValid() {
        // For each status, the targets it accepts, in the declaration order of
        // OrderStatusToUpdate, which the list comparisons below rely on.
        val valid = OrderStatus.entries.associateWith { from -> OrderStatusToUpdate.entries.filter { from.validUpdate(it) } }
        assertEquals(OrderStatusToUpdate.entries.toList(), valid[OrderStatus.SUBMITTED])
        assertEquals(listOf(OrderStatusToUpdate.READY_TO_PICKUP, OrderStatusToUpdate.CLOSED), valid[OrderStatus.KITCHEN])
        assertEquals(listOf(OrderStatusToUpdate.CLOSED), valid[OrderStatus.READY_TO_PICKUP])
        assertEquals(listOf(OrderStatusToUpdate.CLOSED), valid[OrderStatus.ON_DELIVERY])
        // Delivered, cancelling, cancelled and unknown orders accept no update at all.
        listOf(OrderStatus.DELIVERED, OrderStatus.CANCELLING, OrderStatus.CANCELLED, OrderStatus.UNKNOWN)
            .forEach { assertEquals(emptyList<OrderStatusToUpdate>(), valid[it]) }
    }
}
