package com.zenlavio.tekila.data.model

import unnamed.Json
import unnamed.JsonClass

/**
 * Wire values are lowercase. Any other status string fails to parse.
 */
@JsonClass(generateAdapter = false)
enum class ApiEnrollmentStatus {
    @Json(name = "pending") PENDING,
    @Json(name = "validated") VALIDATED;
}
