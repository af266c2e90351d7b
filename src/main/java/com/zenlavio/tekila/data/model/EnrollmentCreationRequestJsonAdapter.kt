/*
 * Moshi streaming adapter for EnrollmentCreationRequest, whose single field device_name is a
 * required, non-null string. Unknown keys are ignored when reading.
 */
package com.zenlavio.tekila.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EnrollmentCreationRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EnrollmentCreationRequest>() {
  /**
   * Only device_name has index 0; every other key gets -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_name")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(
      String::class.java,
      emptySet(),
      "deviceName"
    )

  override fun fromJson(reader: JsonReader): EnrollmentCreationRequest {
    var deviceName: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for device_name fails at once, naming both deviceName and device_name.
        0 -> deviceName = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("deviceName", "device_name", reader)
        -1 -> {
          // For example, {"device_name":"x","extra":1} still parses to deviceName "x".
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} reaches this point with deviceName still null and throws missingProperty.
    return EnrollmentCreationRequest(
      deviceName = deviceName
        ?: throw Util.missingProperty("deviceName", "device_name", reader),
    )
  }

  override fun toJson(
    writer: JsonWriter,
    value: EnrollmentCreationRequest?,
  ) {
    if (value == null) {
      // Null cannot be written; a nullSafe wrapper is required.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_name")
    stringAdapter.toJson(writer, value.deviceName)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(EnrollmentCreationRequest)"
}
