/*
 * Per-device flags, including `doublePrint`, which the printing code reads.
 */
package com.zenlavio.tekila.domain.model

data class DeviceSettings(
    val keepRinging: Boolean,
    val doublePrint: Boolean,
    val autoPrint: Boolean,
)
