/*
 * Identifies a device by id and name, together with its partner identity and brandstore list, all
 * required in its JSON form.
 */
package com.zenlavio.tekila.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceIdentity(
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "device_name") val deviceName: String,
    @Json(name = "partner_identity") val partnerIdentity: PartnerIdentity,
    @Json(name = "brandstores") val brandstores: List<Brandstore>
)
