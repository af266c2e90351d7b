/*
 * Request body naming a brandstore, with an optional new status and optional closing time. Only
 * brandstore_id is non-nullable.
 */
package com.zenlavio.tekila.data.model

import com.zenlavio.tekila.domain.model.RestaurantStatus
import java.time.Instant
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateRestaurantStatusRequest(
    @Json(name = "brandstore_id")
    val brandstoreId: String,
    @Json(name = "status")
    val status: RestaurantStatus?,
    @Json(name = "closed_until")
    val closedUntil: Instant?
)
