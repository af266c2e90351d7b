/*
 * Reads and writes Catalog as an object with items and attributes arrays. Converting each element
 * is left to list adapters that the Moshi instance resolves for CatalogItem and CatalogAttribute.
 * A bad field in any single element aborts the whole catalog.
 */
package com.zenlavio.tekila.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class CatalogJsonAdapter(moshi: Moshi) : JsonAdapter<Catalog>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items", "attributes")

  /**
   * Types.newParameterizedType builds List<CatalogItem> at runtime, because List::class.java alone
   * carries no element type.
   */
  private val itemsAdapter: JsonAdapter<List<CatalogItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CatalogItem::class.java), emptySet(),
      "items")

  private val attributesAdapter: JsonAdapter<List<CatalogAttribute>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CatalogAttribute::class.java),
      emptySet(), "attributes")

  override fun fromJson(reader: JsonReader): Catalog {
    var items: List<CatalogItem>? = null
    var attributes: List<CatalogAttribute>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> items = itemsAdapter.fromJson(reader) ?: throw unexpectedNull("items", "items", reader)
        1 -> attributes = attributesAdapter.fromJson(reader) ?: throw unexpectedNull("attributes",
              "attributes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both arrays are required; an empty array is accepted and gives an empty list, while a
    // missing key throws.
    return Catalog(
        items = items ?: throw missingProperty("items", "items", reader),
        attributes = attributes ?: throw missingProperty("attributes", "attributes", reader),
    )
  }

  /**
   * Throws on a null Catalog, so a caller that needs to write null must wrap this adapter with
   * nullSafe.
   */
  override fun toJson(writer: JsonWriter, instance: Catalog?) {
    if (instance == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    itemsAdapter.toJson(writer, instance.items)
    writer.name("attributes")
    attributesAdapter.toJson(writer, instance.attributes)
    writer.endObject()
  }

  /**
   * 29 equals the length of the result: 21 for the prefix, 7 for Catalog and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Catalog").append(')')
    }
}
