package com.zenlavio.tekila.data.model

import unnamed.j61
import unnamed.m61

/**
 * Each constant carries a lowercase snake-case name. Keep those strings when renaming constants.
 */
@m61(generateAdapter = false)
enum class OrderStatusToUpdate {
    @j61(name = "kitchen")
    KITCHEN,

    @j61(name = "ready_to_pickup")
    READY_TO_PICKUP,

    @j61(name = "closed")
    CLOSED
}
