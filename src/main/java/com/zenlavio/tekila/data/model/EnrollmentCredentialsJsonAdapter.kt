/*
 * Reads and writes EnrollmentCredentials through Moshi's streaming API, with one String adapter
 * for both fields. fromJson walks the object, assigns each known key as it appears, skips the
 * others, and builds the result only after endObject. Both fields are required and must not be
 * null.
 */
package com.zenlavio.tekila.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EnrollmentCredentialsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EnrollmentCredentials>() {
  /**
   * Index 0 is client_id and 1 is client_secret, matching the when branches; unknown names return
   * -1.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of("client_id", "client_secret")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(
      String::class.java,
      emptySet(),
      "clientId"
    )

  override fun fromJson(reader: JsonReader): EnrollmentCredentials {
    var clientId: String? = null
    var clientSecret: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated client_id overwrites the earlier value, and a null value throws
        // unexpectedNull.
        0 -> clientId = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("clientId", "client_id", reader)
        1 -> clientSecret = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("clientSecret", "client_secret", reader)
        -1 -> {
          // Skipping both name and value keeps the reader aligned on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If either key never appeared, missingProperty is thrown, clientId being checked first.
    return EnrollmentCredentials(
      clientId = clientId ?: throw Util.missingProperty("clientId", "client_id", reader),
      clientSecret = clientSecret ?: throw Util.missingProperty("clientSecret", "client_secret", reader))
  }

  override fun toJson(
    writer: JsonWriter,
    value: EnrollmentCredentials?,
  ) {
    if (value == null) {
      // Null input is rejected; use nullSafe to allow it.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("client_id")
    stringAdapter.toJson(writer, value.clientId)
    writer.name("client_secret")
    stringAdapter.toJson(writer, value.clientSecret)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(EnrollmentCredentials)"
}
