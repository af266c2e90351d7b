package com.zenlavio.tekila.data.model

import com.zenlavio.tekila.domain.model.CatalogStatus
import unnamed.f42
import unnamed.ji0
import unnamed.l61
import unnamed.my
import unnamed.t61
import unnamed.to1
import unnamed.u61
import unnamed.wc0
import unnamed.wh3
import unnamed.z53

class UpdateCatalogAttributeStatusRequestJsonAdapter(moshi: to1) : l61<UpdateCatalogAttributeStatusRequest>() {
    /**
     * The branches below follow this order: catalog_id 0, attribute_id 1, status 2, brandstore_ids
     * 3.
     */
    val options: f42 =
        f42.y("catalog_id", "attribute_id", "status", "brandstore_ids")
    /**
     * This adapter serves both catalog_id and attribute_id, despite the "catalogId" argument.
     */
    val stringAdapter: l61<String> = moshi.a(String::class.java, wc0.n, "catalogId")
    val statusAdapter: l61<CatalogStatus> = moshi.a(CatalogStatus::class.java, wc0.n, "status")
    val brandstoreIdsAdapter: l61<Set<String>> = moshi.a(
        wh3.D(Set::class.java, String::class.java),
        wc0.n,
        "brandstoreIds"
    )

    override fun a(reader: t61): UpdateCatalogAttributeStatusRequest? {
        reader.d()
        var catalogId: String? = null
        var attributeId: String? = null
        var status: CatalogStatus? = null
        var brandstoreIds: Set<String>? = null

        while (reader.I()) {
            when (reader.V(options)) {
                // A required key sent as null throws immediately, naming both the property and its
                // JSON key.
                0 -> catalogId = stringAdapter.a(reader)
                    ?: throw z53.j("catalogId", "catalog_id", reader)
                1 -> attributeId = stringAdapter.a(reader)
                    ?: throw z53.j("attributeId", "attribute_id", reader)
                2 -> status = statusAdapter.a(reader)
                    ?: throw z53.j("status", "status", reader)
                // brandstore_ids may be absent or null. Either way brandstoreIds stays null, with
                // no error.
                3 -> brandstoreIds = brandstoreIdsAdapter.a(reader)
                -1 -> {
                    // Unknown name: skip both the name and its value
                    reader.X()
                    reader.Z()
                }
            }
        }
        reader.u()

        // A missing catalog_id, attribute_id or status throws here, once the object is closed.
        return UpdateCatalogAttributeStatusRequest(
            catalogId = catalogId ?: throw z53.e("catalogId", "catalog_id", reader),
            attributeId = attributeId ?: throw z53.e("attributeId", "attribute_id", reader),
            status = status ?: throw z53.e("status", "status", reader),
            brandstoreIds = brandstoreIds
        )
    }

    override fun c(writer: u61, value: UpdateCatalogAttributeStatusRequest?) {
        if (value == null) {
            ji0.k("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.j()
        writer.y("catalog_id")
        stringAdapter.c(writer, value.catalogId)
        writer.y("attribute_id")
        stringAdapter.c(writer, value.attributeId)
        writer.y("status")
        statusAdapter.c(writer, value.status)
        // The brandstore_ids key is always written, even when the set is null.
        writer.y("brandstore_ids")
        brandstoreIdsAdapter.c(writer, value.brandstoreIds)
        writer.q()
    }

    /**
     * 57 is the length of the text, so change both together.
     */
    override fun toString(): String = my.e(57, "GeneratedJsonAdapter(UpdateCatalogAttributeStatusRequest)")
}
