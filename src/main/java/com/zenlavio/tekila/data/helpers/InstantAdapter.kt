/*
 * Moshi adapter that reads and writes Instant as ISO-8601 UTC text. A null value is written as
 * JSON null, and unparseable text throws DateTimeParseException.
 */
package com.zenlavio.tekila.data.helpers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.time.Instant

class InstantAdapter : JsonAdapter<Instant>() {
    override fun fromJson(reader: JsonReader): Instant =
        Instant.parse(reader.nextString())

    override fun toJson(writer: JsonWriter, value: Instant?) {
        writer.value(value?.toString())
    }
}
