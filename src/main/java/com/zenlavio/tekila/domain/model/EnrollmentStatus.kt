/*
 * Enrollment outcome: validated with client credentials, still pending, or expired.
 */
package com.zenlavio.tekila.domain.model

sealed class EnrollmentStatus{
    data class Validated(val clientId: String, val clientSecret: String): EnrollmentStatus()
    object Pending: EnrollmentStatus()
    object Expired: EnrollmentStatus()
}
