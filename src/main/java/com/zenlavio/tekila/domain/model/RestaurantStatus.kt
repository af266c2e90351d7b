package com.zenlavio.tekila.domain.model

import unnamed.j61
import unnamed.m61

/**
 * Read and written as the lowercase names given in j61, not the constant names.
 */
@m61(generateAdapter = false)
enum class RestaurantStatus {
    @j61(name = "enabled")
    ENABLED,

    @j61(name = "disabled")
    DISABLED
}
