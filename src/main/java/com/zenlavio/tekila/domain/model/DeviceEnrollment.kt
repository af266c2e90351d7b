/*
 * Pairs an enrollment identifier with its enrollment code.
 */
package com.zenlavio.tekila.domain.model

data class DeviceEnrollment(
    val id: String,
    val code: String,
)
