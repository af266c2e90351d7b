/*
 * Converts PartnerIdentity to and from a JSON object by hand with Moshi's streaming reader and
 * writer. Reading walks the object's keys once, matches them against a fixed list and fills two
 * local variables that become the constructor arguments at the end. Writing emits both keys in a
 * fixed order. A single String adapter, fetched from the Moshi instance at construction, handles
 * both values.
 */
package com.zenlavio.tekila.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PartnerIdentityJsonAdapter(moshi: Moshi) : JsonAdapter<PartnerIdentity>() {

    /**
     * Index order matters: selectName returns 0 for "name" and 1 for "status", matching the
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): PartnerIdentity {
        reader.beginObject()

        var name: String? = null
        var status: String? = null

        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier, so
            // {"name":"a","name":"b"} yields name b.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }

                1 -> {
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                }
            }
        }

        reader.endObject()

        // A key that never appeared throws missingProperty here, while a key present with JSON
        // null already threw unexpectedNull in the loop.
        return PartnerIdentity(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: PartnerIdentity?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(PartnerIdentity)"
}
