package com.zenlavio.tekila.data.model

import unnamed.Json
import unnamed.JsonClass

/**
 * device_name is required, and an explicit null is rejected.
 */
@JsonClass(generateAdapter = true)
data class EnrollmentCreationRequest(
    @Json(name = "device_name") val deviceName: String
)
