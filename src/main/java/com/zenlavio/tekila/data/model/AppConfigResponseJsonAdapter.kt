/*
 * Reads and writes AppConfigResponse as JSON through Moshi's streaming reader and writer. fromJson
 * stores each property in a nullable local as its key appears, so key order does not matter, and
 * builds the response only after the object is closed. The AppConfig adapter made for "test" also
 * serves "prod", since both have the same type.
 */
package com.zenlavio.tekila.data.model

import com.zenlavio.tekila.domain.model.AppConfig
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppConfigResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AppConfigResponse>() {
  /**
   * The indexes match the when branches below: 0 is test, 1 prod, 2 prodSunmi; selectName gives -1
   * for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("test", "prod", "prodSunmi")

  private val testAdapter: JsonAdapter<AppConfig> =
    moshi.adapter(
      AppConfig::class.java,
      emptySet(),
      "test"
    )
  private val prodSunmiAdapter: JsonAdapter<AppConfig> =
    moshi.adapter(
      AppConfig::class.java,
      emptySet(),
      "prodSunmi"
    )

  override fun fromJson(reader: JsonReader): AppConfigResponse {
    var test: AppConfig? = null
    var prod: AppConfig? = null
    var prodSunmi: AppConfig? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> test =
          testAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("test", "test", reader)
        // A repeated key overwrites the earlier value, so the last "prod" in the object wins.
        1 -> prod =
          testAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("prod", "prod", reader)
        // Unlike test and prod, a JSON null here is accepted and leaves prodSunmi null.
        2 -> prodSunmi = prodSunmiAdapter.fromJson(reader)
        -1 -> {
          // An unknown key is skipped with its value, so extra fields do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing test or prod throws missingProperty; an absent prodSunmi simply stays null.
    return AppConfigResponse(
      test = test ?: throw Util.missingProperty("test", "test", reader),
      prod = prod ?: throw Util.missingProperty("prod", "prod", reader),
      prodSunmi = prodSunmi)
  }

  override fun toJson(
    writer: JsonWriter,
    value: AppConfigResponse?,
  ) {
    if (value == null) {
      // Null cannot be written directly; callers must use a nullSafe wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("test")
    testAdapter.toJson(writer, value.test)
    writer.name("prod")
    testAdapter.toJson(writer, value.prod)
    writer.name("prodSunmi")
    prodSunmiAdapter.toJson(writer, value.prodSunmi)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AppConfigResponse)"
}
