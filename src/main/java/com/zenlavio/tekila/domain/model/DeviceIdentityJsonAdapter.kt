/*
 * Converts DeviceIdentity to and from a JSON object with snake_case keys. A selectName index maps
 * each key to one of four nullable locals. One String adapter serves both device_id and
 * device_name, a PartnerIdentity adapter handles the nested object, and a parameterized
 * List<Brandstore> adapter handles the array. After endObject every local must be set, so an
 * object is built only from complete input; unknown keys are skipped along with their values.
 */
package com.zenlavio.tekila.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class DeviceIdentityJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceIdentity>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("device_id", "device_name", "partner_identity", "brandstores")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  private val partnerIdentityAdapter: JsonAdapter<PartnerIdentity> =
      moshi.adapter(PartnerIdentity::class.java, emptySet(), "partnerIdentity")

  /**
   * Types.newParameterizedType keeps the Brandstore element type, so Moshi looks up an adapter for
   * List<Brandstore> rather than for a raw list.
   */
  private val brandstoresAdapter: JsonAdapter<List<Brandstore>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Brandstore::class.java),
          emptySet(), "brandstores")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("DeviceIdentity").append(')') }

  override fun fromJson(reader: JsonReader): DeviceIdentity {
    var deviceId: String? = null
    var deviceName: String? = null
    var partnerIdentity: PartnerIdentity? = null
    var brandstores: List<Brandstore>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The index follows the order of the names given to Options.of; for example,
      // "partner_identity" is 2. A JSON null for any of these keys throws at once, since no field
      // of DeviceIdentity is nullable.
      when (reader.selectName(options)) {
        0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "device_id", reader)
        1 -> deviceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceName",
            "device_name", reader)
        2 -> partnerIdentity =
            partnerIdentityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partnerIdentity",
                "partner_identity", reader)
        3 -> brandstores = brandstoresAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("brandstores", "brandstores", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DeviceIdentity(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        deviceName = deviceName ?: throw Util.missingProperty("deviceName", "device_name", reader),
        partnerIdentity = partnerIdentity ?: throw Util.missingProperty("partnerIdentity",
            "partner_identity", reader),
        brandstores = brandstores ?: throw Util.missingProperty("brandstores", "brandstores", reader)
    )
  }

  /**
   * Writes all four keys in a fixed order, whatever order they had in the JSON that was read. A
   * null value throws instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: DeviceIdentity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("device_name")
    stringAdapter.toJson(writer, value_.deviceName)
    writer.name("partner_identity")
    partnerIdentityAdapter.toJson(writer, value_.partnerIdentity)
    writer.name("brandstores")
    brandstoresAdapter.toJson(writer, value_.brandstores)
    writer.endObject()
  }
}
