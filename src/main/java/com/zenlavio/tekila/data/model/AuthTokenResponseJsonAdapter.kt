/*
 * Parses and writes AuthTokenResponse JSON with Moshi streaming calls. access_token and token_type
 * share a String adapter, and expires_in uses a Long adapter. fromJson gathers the keys in any
 * order into nullable locals, then requires all three when the object ends.
 */
package com.zenlavio.tekila.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthTokenResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AuthTokenResponse>() {
  /**
   * Index 0 is access_token, 1 expires_in and 2 token_type; any other name maps to -1.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of("access_token", "expires_in", "token_type")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(
      String::class.java,
      emptySet(),
      "accessToken"
    )
  /**
   * The Long adapter reads expires_in through the reader, so a number that cannot be held in a
   * Long makes parsing fail.
   */
  private val longAdapter: JsonAdapter<Long> =
    moshi.adapter(
      Long::class.java,
      emptySet(),
      "expiresIn"
    )

  override fun fromJson(reader: JsonReader): AuthTokenResponse {
    var accessToken: String? = null
    var expiresIn: Long? = null
    var tokenType: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> accessToken = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("accessToken", "access_token", reader)
        // A JSON null for expires_in throws unexpectedNull instead of falling back to a default.
        1 -> expiresIn = longAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("expiresIn", "expires_in", reader)
        2 -> tokenType = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("tokenType", "token_type", reader)
        -1 -> {
          // Unknown keys are skipped with their values, so extra response fields are ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each absent key throws missingProperty, checked in the order access_token, expires_in,
    // token_type.
    return AuthTokenResponse(
      accessToken = accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
      expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
      tokenType = tokenType ?: throw Util.missingProperty("tokenType", "token_type", reader))
  }

  override fun toJson(
    writer: JsonWriter,
    value: AuthTokenResponse?,
  ) {
    if (value == null) {
      // Null values are not written; a nullSafe wrapper is needed for them.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    stringAdapter.toJson(writer, value.accessToken)
    writer.name("expires_in")
    // expires_in is written through the Long adapter, so it comes out as a JSON number.
    longAdapter.toJson(writer, value.expiresIn)
    writer.name("token_type")
    stringAdapter.toJson(writer, value.tokenType)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AuthTokenResponse)"
}
