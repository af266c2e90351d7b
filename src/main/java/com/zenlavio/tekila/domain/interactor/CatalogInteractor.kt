/*
 * Loads the catalog for the device's selected stores and flips items or attributes between enabled
 * and disabled through CatalogService. With no selected store it returns an empty catalog and does
 * not call the service.
 */
package com.zenlavio.tekila.domain.interactor

import com.zenlavio.tekila.data.services.CatalogService
import com.zenlavio.tekila.domain.model.Catalog
import com.zenlavio.tekila.domain.model.CatalogAttribute
import com.zenlavio.tekila.domain.model.CatalogItem
import com.zenlavio.tekila.domain.model.CatalogStatus

class CatalogInteractor(
    private val catalogService: CatalogService,
    private val deviceInteractor: DeviceInteractor,
) {

    suspend fun retrieveCatalog(): Catalog {
        return if (deviceInteractor.selectedStoreIds.isEmpty()) {
            Catalog(emptyList(), emptyList())
        } else {
            catalogService.getCatalog(deviceInteractor.selectedStoreIds)
        }
    }

    /**
     * The status sent is the opposite of the current one, so an ENABLED item is sent as DISABLED.
     */
    suspend fun switchItemStatus(item: CatalogItem) {
        catalogService.updateItemStatus(item, item.status.switch())
    }

    suspend fun switchAttributeStatus(attribute: CatalogAttribute) {
        catalogService.updateAttributeStatus(attribute, attribute.status.switch())
    }
}

private fun CatalogStatus.switch() = when(this) {
    CatalogStatus.ENABLED -> CatalogStatus.DISABLED
    CatalogStatus.DISABLED -> CatalogStatus.ENABLED
}
