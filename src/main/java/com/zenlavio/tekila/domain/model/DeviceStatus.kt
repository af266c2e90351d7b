/*
 * A device is enrolling (code possibly not yet known), enrolled, or needs enrollment.
 */
package com.zenlavio.tekila.domain.model

sealed class DeviceStatus{
    data class Enrolling(val code: String?): DeviceStatus()
    data object Enrolled: DeviceStatus()
    data class RequiresEnrollment(val codeExpired: Boolean): DeviceStatus()
}
