/*
 * Describes one catalog attribute by its catalog and attribute ids, name and status. It also holds
 * a Set of paused_brandstores strings, in which duplicates collapse.
 */
package com.zenlavio.tekila.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CatalogAttribute(
    @Json(name = "catalog_id")
    val catalogId: String,

    @Json(name = "attribute_id")
    val attributeId: String,

    @Json(name = "name")
    val name: String,

    @Json(name = "status")
    val status: CatalogStatus,

    @Json(name = "paused_brandstores")
    val pausedBrandstores: Set<String>
)
