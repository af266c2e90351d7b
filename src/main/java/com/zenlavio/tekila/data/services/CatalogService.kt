/*
 * Passes catalog reads and status changes straight to ZenlavioApi without caching or error
 * handling, so API exceptions reach the caller. Each status update builds its request from the
 * item's or attribute's catalog id and its own id, plus the new status.
 */
package com.zenlavio.tekila.data.services

import com.zenlavio.tekila.data.ZenlavioApi
import com.zenlavio.tekila.data.model.UpdateCatalogAttributeStatusRequest
import com.zenlavio.tekila.data.model.UpdateCatalogItemStatusRequest
import com.zenlavio.tekila.domain.model.Catalog
import com.zenlavio.tekila.domain.model.CatalogAttribute
import com.zenlavio.tekila.domain.model.CatalogItem
import com.zenlavio.tekila.domain.model.CatalogStatus

class CatalogService(private val api: ZenlavioApi) {
    /**
     * The catalog is returned as the API delivers it for the given brandstore ids, unfiltered.
     */
    suspend fun getCatalog(brandstoreIds: Set<String>): Catalog {
        return api.getProducts(brandstoreIds)
    }

    suspend fun updateItemStatus(
        item: CatalogItem,
        newStatus: CatalogStatus,
    ) {
        // Only the two ids are taken from the item; its other fields are not sent.
        api.updateCatalogItemStatus(
            UpdateCatalogItemStatusRequest(
                catalogId = item.catalogId,
                itemId = item.itemId,
                status = newStatus,
            ),
        )
    }

    suspend fun updateAttributeStatus(
        attribute: CatalogAttribute,
        newStatus: CatalogStatus,
    ) {
        api.updateCatalogAttributeStatus(
            UpdateCatalogAttributeStatusRequest(
                catalogId = attribute.catalogId,
                attributeId = attribute.attributeId,
                status = newStatus,
            ),
        )
    }
}
