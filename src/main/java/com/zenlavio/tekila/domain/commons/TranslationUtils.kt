/*
 * Maps order types and order statuses to Spanish display labels; a true completed flag overrides
 * any status with the completed label, and a status with no branch falls back to the unknown
 * label.
 */
package com.zenlavio.tekila.domain.commons

import com.zenlavio.tekila.domain.model.OrderStatus
import com.zenlavio.tekila.domain.model.OrderType

fun OrderType.text() = when (this) {
    OrderType.DELIVERY -> "Reparto"
    OrderType.COLLECTION -> "Recogida"
    OrderType.TABLE -> "En Mesa"
}

fun OrderStatus.statusTranslate(completed: Boolean = false) = if (completed) {
    "Completado"
} else when (this) {
    OrderStatus.SUBMITTED -> "Pendiente"
    OrderStatus.KITCHEN -> "En preparación"
    OrderStatus.READY_TO_PICKUP -> "Listo para recoger"
    OrderStatus.ON_DELIVERY -> "En reparto"
    OrderStatus.DELIVERED -> "Entregado"
    OrderStatus.CANCELLING -> "Cancelando"
    OrderStatus.CANCELLED -> "Cancelado"
    else -> "Desconocido"
}
