/*
 * Moshi adapter that maps ZonedDateTime to and from ISO-8601 text with an offset, plus the zone ID
 * in brackets when one is present. Null is written as JSON null.
 */
package com.zenlavio.tekila.data.helpers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.time.ZonedDateTime

class ZonedDateTimeAdapter : JsonAdapter<ZonedDateTime>() {
    override fun fromJson(reader: JsonReader): ZonedDateTime =
        ZonedDateTime.parse(reader.nextString())

    override fun toJson(writer: JsonWriter, value: ZonedDateTime?) {
        writer.value(value?.toString())
    }
}
