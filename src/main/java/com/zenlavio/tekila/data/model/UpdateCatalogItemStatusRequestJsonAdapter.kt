/*
 * Converts UpdateCatalogItemStatusRequest to and from a JSON object keyed by catalog_id, item_id,
 * status and brandstore_ids. The adapters are resolved once when the object is built, and one
 * string adapter serves both catalog_id and item_id. fromJson accepts keys in any order, skips
 * names it does not know, and checks the required fields after the object closes. toJson writes
 * the four keys in a fixed order.
 */
package com.zenlavio.tekila.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.zenlavio.tekila.domain.model.CatalogStatus

class UpdateCatalogItemStatusRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateCatalogItemStatusRequest>() {
    /**
     * selectName returns the position of a name in this list, so branches 0 to 3 in fromJson
     * depend on this order.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("catalog_id", "item_id", "status", "brandstore_ids")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "catalogId")
    val statusAdapter: JsonAdapter<CatalogStatus> = moshi.adapter(CatalogStatus::class.java, emptySet(), "status")
    /**
     * Because the type is a Set, duplicate ids in the incoming array are merged; for example,
     * ["s1","s1","s2"] gives two entries.
     */
    val brandstoreIdsAdapter: JsonAdapter<Set<String>> = moshi.adapter(
        Types.newParameterizedType(Set::class.java, String::class.java),
        emptySet(),
        "brandstoreIds"
    )

    override fun fromJson(reader: JsonReader): UpdateCatalogItemStatusRequest? {
        reader.beginObject()
        var catalogId: String? = null
        var itemId: String? = null
        var status: CatalogStatus? = null
        var brandstoreIds: Set<String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for catalog_id, item_id or status throws as soon as it is read
                // instead of waiting for the final check.
                0 -> catalogId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("catalogId", "catalog_id", reader)
                1 -> itemId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("itemId", "item_id", reader)
                2 -> status = statusAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                // An explicit null here is stored as is and stays valid, because brandstoreIds is
                // optional.
                3 -> brandstoreIds = brandstoreIdsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name: skip both the name and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For a body with catalog_id and status but no item_id, the loop finishes and this itemId
        // check throws a missing-property error.
        return UpdateCatalogItemStatusRequest(
            catalogId = catalogId ?: throw Util.missingProperty("catalogId", "catalog_id", reader),
            itemId = itemId ?: throw Util.missingProperty("itemId", "item_id", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            brandstoreIds = brandstoreIds
        )
    }

    override fun toJson(writer: JsonWriter, value: UpdateCatalogItemStatusRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("catalog_id")
        stringAdapter.toJson(writer, value.catalogId)
        writer.name("item_id")
        stringAdapter.toJson(writer, value.itemId)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        // The brandstore_ids name is written on every call; a null value goes through the set
        // adapter, and the writer's null handling decides what appears.
        writer.name("brandstore_ids")
        brandstoreIdsAdapter.toJson(writer, value.brandstoreIds)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UpdateCatalogItemStatusRequest)"
}
