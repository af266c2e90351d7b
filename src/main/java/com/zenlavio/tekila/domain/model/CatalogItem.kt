/*
 * Describes one catalog item by its catalog and item ids, name and status, plus a Set of
 * paused_brandstores strings; all are required when read from JSON.
 */
package com.zenlavio.tekila.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CatalogItem(
    @Json(name = "catalog_id")
    val catalogId: String,

    @Json(name = "item_id")
    val itemId: String,

    @Json(name = "name")
    val name: String,

    @Json(name = "status")
    val status: CatalogStatus,

    @Json(name = "paused_brandstores")
    val pausedBrandstores: Set<String>
)
