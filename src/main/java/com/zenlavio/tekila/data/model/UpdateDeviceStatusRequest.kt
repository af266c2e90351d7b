/*
 * Device health report body: battery, wifi, volume and available memory are integers, push state
 * is a boolean, and selected_brandstores is a required set of ids; every field must be supplied.
 */
package com.zenlavio.tekila.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateDeviceStatusRequest(
    @Json(name = "build_version")
    val buildVersion: String,

    @Json(name = "battery")
    val battery: Int,

    @Json(name = "wifi")
    val wifi: Int,

    @Json(name = "volume_level")
    val volumeLevel: Int,

    @Json(name = "pushes_enabled")
    val pushesEnabled: Boolean,

    @Json(name = "available_memory_mb")
    val availableMemoryMB: Int,

    @Json(name = "printer_status")
    val printerStatus: String,

    @Json(name = "selected_brandstores")
    val selectedBrandstores: Set<String>
)
