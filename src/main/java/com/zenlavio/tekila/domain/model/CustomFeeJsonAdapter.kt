/*
 * Converts CustomFee values to and from a JSON object with the keys name and amount. Each value is
 * passed to the String or Int adapter that Moshi supplies. Reading fills two nullable locals,
 * taking the keys in any order, and builds the object only once both are set. Writing emits both
 * keys in a fixed order.
 */
package com.zenlavio.tekila.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CustomFeeJsonAdapter(moshi: Moshi) : JsonAdapter<CustomFee>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "amount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "amount")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("CustomFee").append(')') }

  override fun fromJson(reader: JsonReader): CustomFee {
    var name: String? = null
    var amount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 or 1 for a known key and -1 for any other key. A repeated key
      // overwrites the earlier value, so {"amount":1,"amount":2} yields 2.
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> amount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and fails here with missingProperty. An
    // explicit JSON null fails earlier, inside the loop, with unexpectedNull.
    return CustomFee(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CustomFee?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("amount")
    intAdapter.toJson(writer, value_.amount)
    writer.endObject()
  }
}
