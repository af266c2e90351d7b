/*
 * Maps CatalogAttribute to and from a snake_case JSON object. fromJson reads keys in any order,
 * sends each to one of three adapters obtained once from Moshi, and skips keys it does not know.
 * All five properties are required, so the object is built only after endObject shows each was
 * seen. toJson writes all five under their snake_case names.
 */
package com.zenlavio.tekila.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class CatalogAttributeJsonAdapter(moshi: Moshi) : JsonAdapter<CatalogAttribute>() {
  /**
   * selectName returns the position in this list: catalog_id is 0 and paused_brandstores is 4,
   * matching the when cases below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("catalog_id", "attribute_id",
      "name", "status", "paused_brandstores")

  /**
   * One String adapter is shared by catalog_id, attribute_id and name.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "catalogId")

  private val statusAdapter: JsonAdapter<CatalogStatus> =
      moshi.adapter(CatalogStatus::class.java, emptySet(), "status")

  /**
   * Built from the parameterized type Set<String> so that Moshi picks its collection adapter; an
   * empty JSON array gives an empty set.
   */
  private val pausedBrandstoresAdapter: JsonAdapter<Set<String>> =
      moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(),
      "pausedBrandstores")

  override fun fromJson(reader: JsonReader): CatalogAttribute {
    var catalogId: String? = null
    var attributeId: String? = null
    var name: String? = null
    var status: CatalogStatus? = null
    var pausedBrandstores: Set<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Error messages name both the Kotlin property and the JSON key, so a null catalog_id
        // reports both catalogId and catalog_id.
        0 -> catalogId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("catalogId",
              "catalog_id", reader)
        1 -> attributeId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("attributeId",
              "attribute_id", reader)
        2 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        3 -> status = statusAdapter.fromJson(reader) ?: throw unexpectedNull("status", "status",
              reader)
        // A JSON null here is rejected; it is not treated as an empty set.
        4 -> pausedBrandstores = pausedBrandstoresAdapter.fromJson(reader) ?: throw
            unexpectedNull("pausedBrandstores", "paused_brandstores", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any required key missing from the object throws missingProperty here, for example an object
    // with no status.
    return CatalogAttribute(
        catalogId = catalogId ?: throw missingProperty("catalogId", "catalog_id", reader),
        attributeId = attributeId ?: throw missingProperty("attributeId", "attribute_id", reader),
        name = name ?: throw missingProperty("name", "name", reader),
        status = status ?: throw missingProperty("status", "status", reader),
        pausedBrandstores = pausedBrandstores ?: throw missingProperty("pausedBrandstores",
            "paused_brandstores", reader),
    )
  }

  override fun toJson(writer: JsonWriter, instance: CatalogAttribute?) {
    if (instance == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("catalog_id")
    stringAdapter.toJson(writer, instance.catalogId)
    writer.name("attribute_id")
    stringAdapter.toJson(writer, instance.attributeId)
    writer.name("name")
    stringAdapter.toJson(writer, instance.name)
    writer.name("status")
    statusAdapter.toJson(writer, instance.status)
    writer.name("paused_brandstores")
    pausedBrandstoresAdapter.toJson(writer, instance.pausedBrandstores)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CatalogAttribute").append(')')
    }
}
