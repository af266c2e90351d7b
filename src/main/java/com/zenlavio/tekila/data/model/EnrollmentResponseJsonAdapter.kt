/*
 * Reads and writes an EnrollmentResponse as a JSON object with the keys id, status,
 * validation_code and credentials. The constructor looks up one adapter per value type, and both
 * methods reuse them; the string adapter handles both id and validation_code. fromJson stores
 * values in local variables in whatever order the keys arrive and skips unknown keys. It builds
 * the object only after the closing brace, so a missing required key fails at the end rather than
 * partway through.
 */
package com.zenlavio.tekila.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EnrollmentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<EnrollmentResponse>() {
    /**
     * The position of each name here is the index that selectName returns, so branches 0 to 3 in
     * fromJson must follow this same order.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id", "status", "validation_code", "credentials")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    val statusAdapter: JsonAdapter<ApiEnrollmentStatus> = moshi.adapter(ApiEnrollmentStatus::class.java, emptySet(), "status")
    val credentialsAdapter: JsonAdapter<EnrollmentCredentials> = moshi.adapter(EnrollmentCredentials::class.java, emptySet(), "credentials")

    override fun fromJson(reader: JsonReader): EnrollmentResponse? {
        reader.beginObject()
        var id: String? = null
        var status: ApiEnrollmentStatus? = null
        var validationCode: String? = null
        var credentials: EnrollmentCredentials? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id, status or validation_code throws at once, but credentials
                // may be null or absent.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> status = statusAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                2 -> validationCode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("validationCode", "validation_code", reader)
                3 -> credentials = credentialsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name: skip both the name and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For {"id":"a"} the loop stores only id, so the status check here throws a
        // missing-property error.
        return EnrollmentResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            validationCode = validationCode
                ?: throw Util.missingProperty("validationCode", "validation_code", reader),
            credentials = credentials
        )
    }

    override fun toJson(writer: JsonWriter, value: EnrollmentResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in this fixed order, and credentials is passed to its adapter
        // even when it is null.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("validation_code")
        stringAdapter.toJson(writer, value.validationCode)
        writer.name("credentials")
        credentialsAdapter.toJson(writer, value.credentials)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EnrollmentResponse)"
}
