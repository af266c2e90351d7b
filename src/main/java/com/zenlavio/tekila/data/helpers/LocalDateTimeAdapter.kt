/*
 * Moshi adapter that maps LocalDateTime to and from ISO-8601 text with no offset or zone. Null is
 * written as JSON null, and unparseable input throws.
 */
package com.zenlavio.tekila.data.helpers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.time.LocalDateTime

class LocalDateTimeAdapter : JsonAdapter<LocalDateTime>() {
    override fun fromJson(reader: JsonReader): LocalDateTime =
        LocalDateTime.parse(reader.nextString())

    override fun toJson(writer: JsonWriter, value: LocalDateTime?) {
        writer.value(value?.toString())
    }
}
