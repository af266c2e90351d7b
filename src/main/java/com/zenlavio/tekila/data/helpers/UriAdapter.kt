/*
 * Moshi adapter that parses JSON strings into android.net.Uri and writes a Uri back as its string
 * form, or as JSON null when it is null.
 */
package com.zenlavio.tekila.data.helpers

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class UriAdapter : JsonAdapter<Uri>() {
    override fun fromJson(reader: JsonReader): Uri =
        Uri.parse(reader.nextString())

    override fun toJson(writer: JsonWriter, value: Uri?) {
        writer.value(value?.toString())
    }
}
