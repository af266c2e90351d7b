/*
 * Wraps a catalog item or catalog attribute behind one set of properties, so callers can read
 * name, label, enabled state and id without checking which kind it holds.
 */
package com.zenlavio.tekila.domain.model

/**
 * Unified product info.
 * Normalizes CatalogItem and CatalogAttribute into a single type.
 */
sealed class Product {
    data class Item(val data: CatalogItem) : Product()
    data class Attribute(val data: CatalogAttribute) : Product()

    val name: String
        get() = when (this) {
            is Item -> data.name
            is Attribute -> data.name
        }

    /**
     * Returns a fixed Spanish display label for each kind, not a value taken from the catalog
     * data.
     */
    val type: String
        get() = when (this) {
            is Item -> "Producto"
            is Attribute -> "Modificador (opción de producto)"
        }

    /**
     * Only ENABLED counts as enabled; every other status gives false.
     */
    val isEnabled: Boolean
        get() = when (this) {
            is Item -> data.status == CatalogStatus.ENABLED
            is Attribute -> data.status == CatalogStatus.ENABLED
        }

    val id: String
        get() = when (this) {
            is Item -> data.itemId
            is Attribute -> data.attributeId
        }
}
