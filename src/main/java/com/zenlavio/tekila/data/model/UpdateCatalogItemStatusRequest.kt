package com.zenlavio.tekila.data.model

import com.zenlavio.tekila.domain.model.CatalogStatus
import unnamed.j61
import unnamed.m61

/**
 * brandstoreIds may be null. As a Set, it holds each id only once.
 */
@m61(generateAdapter = true)
data class UpdateCatalogItemStatusRequest(
    @j61(name = "catalog_id")
    val catalogId: String,

    @j61(name = "item_id")
    val itemId: String,

    @j61(name = "status")
    val status: CatalogStatus,

    @j61(name = "brandstore_ids")
    val brandstoreIds: Set<String>?
)
