/*
 * Converts AppConfig to and from a JSON object with Moshi. fromJson reads the object once and
 * matches each key against options. It sends each value to the String, Int or Boolean adapter
 * taken from the Moshi instance when the adapter is built, and creates AppConfig only after
 * endObject. toJson writes the four properties back in a fixed order under the same key names.
 */
package com.zenlavio.tekila.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class AppConfigJsonAdapter(moshi: Moshi) : JsonAdapter<AppConfig>() {
  /**
   * The order of these names sets the indices that selectName returns, so cases 0 to 3 in fromJson
   * must follow it; a key not in the list gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("packageName", "versionCode",
      "appDownloadUrl", "forceUpdate")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "packageName")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "versionCode")

  /**
   * Uses the boxed Boolean type, so a JSON null is read as null instead of failing.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "forceUpdate")

  override fun fromJson(reader: JsonReader): AppConfig {
    var packageName: String? = null
    var versionCode: Int? = null
    var appDownloadUrl: String? = null
    var forceUpdate: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the last value wins, because each case just reassigns its local.
      when (reader.selectName(options)) {
        0 -> packageName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("packageName",
              "packageName", reader)
        1 -> versionCode = intAdapter.fromJson(reader) ?: throw unexpectedNull("versionCode",
              "versionCode", reader)
        2 -> appDownloadUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("appDownloadUrl",
              "appDownloadUrl", reader)
        3 -> forceUpdate = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An explicit null for a required key has already thrown unexpectedNull above; here a key that
    // never appeared throws missingProperty. forceUpdate stays null whether it was absent or null.
    return AppConfig(
        packageName = packageName ?: throw
            missingProperty("packageName", "packageName", reader),
        versionCode = versionCode ?: throw
            missingProperty("versionCode", "versionCode", reader),
        appDownloadUrl = appDownloadUrl ?: throw
            missingProperty("appDownloadUrl", "appDownloadUrl", reader),
        forceUpdate = forceUpdate,
    )
  }

  override fun toJson(writer: JsonWriter, instance: AppConfig?) {
    if (instance == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("packageName")
    stringAdapter.toJson(writer, instance.packageName)
    writer.name("versionCode")
    intAdapter.toJson(writer, instance.versionCode)
    writer.name("appDownloadUrl")
    stringAdapter.toJson(writer, instance.appDownloadUrl)
    writer.name("forceUpdate")
    booleanAdapter.toJson(writer, instance.forceUpdate)
    writer.endObject()
  }

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("AppConfig").append(')')
    }
}
