/*
 * Request body that changes the status of one catalog item; brandstore_ids may be left out and
 * then defaults to null.
 */
package com.zenlavio.tekila.data.model

import com.zenlavio.tekila.domain.model.CatalogStatus
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateCatalogItemStatusRequest(
    @Json(name = "catalog_id")
    val catalogId: String,

    @Json(name = "item_id")
    val itemId: String,

    @Json(name = "status")
    val status: CatalogStatus,

    @Json(name = "brandstore_ids")
    val brandstoreIds: Set<String>? = null
)
