/*
 * Lists where an order came from. Each constant reads and writes as the string in its @Json name,
 * such as channelmanager for CHANNEL_MANAGER.
 */
package com.zenlavio.tekila.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class OrderSource {
    @Json(name = "whitelabel") WHITELABEL,
    @Json(name = "marketplace") MARKETPLACE,
    @Json(name = "channelmanager") CHANNEL_MANAGER,
    @Json(name = "external") EXTERNAL,
    @Json(name = "kiosk") KIOSK,
    @Json(name = "waiter") WAITER,
    @Json(name = "unknown") UNKNOWN
}
