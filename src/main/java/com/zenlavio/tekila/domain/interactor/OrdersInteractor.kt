package com.zenlavio.tekila.domain.interactor

import com.zenlavio.tekila.data.model.OrderStatusToUpdate
import com.zenlavio.tekila.domain.model.OrderStatus

/**
 * Gives the forward step for each status. READY_TO_PICKUP and ON_DELIVERY both go to CLOSED.
 * DELIVERED, CANCELLING, CANCELLED and UNKNOWN have no next step.
 */
internal fun OrderStatus.nextOrderStatusToUpdate() =
    when (this) {
        OrderStatus.SUBMITTED -> OrderStatusToUpdate.KITCHEN
        OrderStatus.KITCHEN -> OrderStatusToUpdate.READY_TO_PICKUP
        OrderStatus.READY_TO_PICKUP, OrderStatus.ON_DELIVERY -> OrderStatusToUpdate.CLOSED
        OrderStatus.DELIVERED -> null
        OrderStatus.CANCELLING -> null
        OrderStatus.CANCELLED -> null
        OrderStatus.UNKNOWN -> null
    }

/**
 * SUBMITTED accepts any target, and KITCHEN accepts any target except KITCHEN. Pickup and delivery
 * states accept only CLOSED, and all other statuses reject every update.
 */
internal fun OrderStatus.validUpdate(orderStatusToUpdate: OrderStatusToUpdate) =
    when (this) {
        OrderStatus.SUBMITTED -> true
        OrderStatus.KITCHEN -> orderStatusToUpdate != OrderStatusToUpdate.KITCHEN
        OrderStatus.READY_TO_PICKUP, OrderStatus.ON_DELIVERY -> orderStatusToUpdate == OrderStatusToUpdate.CLOSED
        OrderStatus.DELIVERED -> false
        OrderStatus.CANCELLING -> false
        OrderStatus.CANCELLED -> false
        OrderStatus.UNKNOWN -> false
    }
