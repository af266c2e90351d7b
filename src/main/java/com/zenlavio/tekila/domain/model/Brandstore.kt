/*
 * Describes a brandstore read from JSON. isOpen treats it as open only when it is ENABLED and
 * closedUntil is null or not after now, so a closedUntil one hour ahead means closed.
 */
package com.zenlavio.tekila.domain.model

import java.time.Instant
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Brandstore(
    @Json(name = "id")
    val id: String,

    @Json(name = "name")
    val name: String,

    val status: RestaurantStatus,

    @Json(name = "closed_until")
    val closedUntil: Instant?
)

/**
 * Open when enabled and not closed until a later time.
 */
fun Brandstore.isOpen() = status == RestaurantStatus.ENABLED && closedUntil?.isAfter(Instant.now()) != true
