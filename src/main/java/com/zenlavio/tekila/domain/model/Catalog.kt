/*
 * Groups a catalog's items and attributes, both parsed from JSON lists.
 */
package com.zenlavio.tekila.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Catalog(
    val items: List<CatalogItem>,
    val attributes: List<CatalogAttribute>
)
