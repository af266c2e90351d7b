/*
 * Lists the three order kinds. In JSON, each one is the lowercase string given in its @Json
 * annotation.
 */
package com.zenlavio.tekila.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class OrderType {
    @Json(name = "delivery") DELIVERY,
    @Json(name = "collection") COLLECTION,
    @Json(name = "table") TABLE
}
