/*
 * Reads and writes Brandstore as a JSON object with the keys id, name, status and closed_until.
 * fromJson puts each value into a nullable local and skips unknown keys. Only after the object
 * ends does it check that id, name and status were all present. toJson writes the same four keys
 * in that order.
 */
package com.zenlavio.tekila.domain.model

import java.time.Instant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class BrandstoreJsonAdapter(moshi: Moshi) : JsonAdapter<Brandstore>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "status",
      "closed_until")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Status parsing is left to whatever adapter the Moshi instance supplies for RestaurantStatus.
   */
  private val statusAdapter: JsonAdapter<RestaurantStatus> =
      moshi.adapter(RestaurantStatus::class.java, emptySet(), "status")

  /**
   * Moshi has no built-in adapter for java.time.Instant, so the Moshi passed in must have one
   * registered, or this lookup fails when the adapter is built.
   */
  private val instantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java, emptySet(),
      "closedUntil")

  override fun fromJson(reader: JsonReader): Brandstore {
    var id: String? = null
    var name: String? = null
    var status: RestaurantStatus? = null
    var closedUntil: Instant? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        2 -> status = statusAdapter.fromJson(reader) ?: throw unexpectedNull("status", "status",
              reader)
        // closed_until may be null or absent; either way closedUntil stays null, which isOpen
        // reads as not closed.
        3 -> closedUntil = instantAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Brandstore(
        id = id ?: throw missingProperty("id", "id", reader),
        name = name ?: throw missingProperty("name", "name", reader),
        status = status ?: throw missingProperty("status", "status", reader),
        closedUntil = closedUntil,
    )
  }

  override fun toJson(writer: JsonWriter, instance: Brandstore?) {
    if (instance == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, instance.id)
    writer.name("name")
    stringAdapter.toJson(writer, instance.name)
    writer.name("status")
    statusAdapter.toJson(writer, instance.status)
    writer.name("closed_until")
    instantAdapter.toJson(writer, instance.closedUntil)
    writer.endObject()
  }

  /**
   * The capacity of 32 is the exact length: 21 characters of prefix, 10 for Brandstore and 1 for
   * the closing parenthesis.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Brandstore").append(')')
    }
}
