/*
 * Converts AuthTokenRequest to and from JSON with Moshi streaming calls, using one String adapter
 * for all three fields. fromJson accepts keys in any order, keeping the last value when a key
 * repeats, and builds the request only once the object is closed. Every field is required, and
 * none may be JSON null.
 */
package com.zenlavio.tekila.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthTokenRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AuthTokenRequest>() {
  /**
   * Index 0 is client_id, 1 client_secret and 2 grant_type, matching the when branches; other
   * names give -1.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of("client_id", "client_secret", "grant_type")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(
      String::class.java,
      emptySet(),
      "clientId"
    )

  override fun fromJson(reader: JsonReader): AuthTokenRequest {
    var clientId: String? = null
    var clientSecret: String? = null
    var grantType: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a null value fails at once; the error names both the Kotlin
        // property and the JSON key.
        0 -> clientId = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("clientId", "client_id", reader)
        1 -> clientSecret = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("clientSecret", "client_secret", reader)
        2 -> grantType = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("grantType", "grant_type", reader)
        -1 -> {
          // An unknown key such as "scope" is skipped with its value, not rejected.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in field order, so input holding only client_id fails on clientSecret here.
    return AuthTokenRequest(
      clientId = clientId ?: throw Util.missingProperty("clientId", "client_id", reader),
      clientSecret = clientSecret ?: throw Util.missingProperty("clientSecret", "client_secret", reader),
      grantType = grantType ?: throw Util.missingProperty("grantType", "grant_type", reader))
  }

  override fun toJson(
    writer: JsonWriter,
    value: AuthTokenRequest?,
  ) {
    if (value == null) {
      // Writing null is refused; wrap the adapter with nullSafe for nullable values.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("client_id")
    stringAdapter.toJson(writer, value.clientId)
    writer.name("client_secret")
    stringAdapter.toJson(writer, value.clientSecret)
    writer.name("grant_type")
    stringAdapter.toJson(writer, value.grantType)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AuthTokenRequest)"
}
