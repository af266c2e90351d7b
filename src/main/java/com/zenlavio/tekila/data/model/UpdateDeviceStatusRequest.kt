package com.zenlavio.tekila.data.model

import unnamed.j61
import unnamed.m61

/**
 * Every field is non-null with no default, so each must be supplied. selected_brandstores is a
 * non-null Set, unlike brandstore_ids in the catalog requests.
 */
@m61(generateAdapter = true)
data class UpdateDeviceStatusRequest(
    @j61(name = "build_version")
    val buildVersion: String,

    @j61(name = "battery")
    val battery: Int,

    @j61(name = "wifi")
    val wifi: Int,

    @j61(name = "volume_level")
    val volumeLevel: Int,

    @j61(name = "pushes_enabled")
    val pushesEnabled: Boolean,

    @j61(name = "available_memory_mb")
    val availableMemoryMB: Int,

    @j61(name = "printer_status")
    val printerStatus: String,

    @j61(name = "selected_brandstores")
    val selectedBrandstores: Set<String>
)
