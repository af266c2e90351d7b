/*
 * Request body that names the device to enroll, under the JSON key device_name.
 */
package com.zenlavio.tekila.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnrollmentCreationRequest(
    @Json(name = "device_name") val deviceName: String
)
