/*
 * Enrollment states, read from and written as the lowercase JSON strings "pending" and
 * "validated".
 */
package com.zenlavio.tekila.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ApiEnrollmentStatus {
    @Json(name = "pending") PENDING,
    @Json(name = "validated") VALIDATED;
}
