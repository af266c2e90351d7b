/*
 * Enrollment reply with an id, a status that must be "pending" or "validated", a validation code,
 * and credentials that may be null.
 */
package com.zenlavio.tekila.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnrollmentResponse(
    @Json(name = "id") val id: String,
    @Json(name = "status") val status: ApiEnrollmentStatus,
    @Json(name = "validation_code") val validationCode: String,
    @Json(name = "credentials") val credentials: EnrollmentCredentials?
)
