/*
 * Converts one JSON delivery object to an OrderDelivery and back. It matches keys by their
 * position in the options table. fromJson reads the object once and keeps each recognised value in
 * a local. It builds the result only after endObject, so the order of keys in the input does not
 * matter. status and method must be present and non-null, while the five driver, tracking and
 * cancellation strings may be absent or null. toJson writes all seven keys in a fixed order
 * through the same two string adapters.
 */
package com.zenlavio.tekila.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderDeliveryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderDelivery>() {
    /**
     * selectName returns a key's index in this list, so the when branches in fromJson depend on
     * this order, and inserting a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status",
        "method",
        "driver_name",
        "driver_phone_number",
        "driver_phone_code",
        "tracking_url",
        "cancelled_by"
    )

    /**
     * Shared by status and method, the two required strings.
     */
    private val statusAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "status")

    /**
     * Shared by the five optional strings; a JSON null comes back as null instead of raising an
     * error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "driverName")

    override fun toString(): String = "GeneratedJsonAdapter(OrderDelivery)"

    override fun fromJson(reader: JsonReader): com.zenlavio.tekila.domain.model.OrderDelivery {
        var status_: String? = null
        var method_: String? = null
        var driverName: String? = null
        var driverPhoneNumber: String? = null
        var driverPhoneCode: String? = null
        var trackingUrl: String? = null
        var cancelledBy: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // A key not in options has its name and its whole value skipped, nested
                    // content included, so extra fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit null is rejected here with unexpectedNull. An absent key is a
                    // separate case, reported after the loop with missingProperty.
                    status_ = this.statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                }

                1 -> {
                    method_ = this.statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("method",
                        "method", reader)
                }

                // If a key appears twice, the later value overwrites the earlier one, here and in
                // every other branch.
                2 -> driverName = this.nullableStringAdapter.fromJson(reader)

                3 -> driverPhoneNumber = this.nullableStringAdapter.fromJson(reader)

                4 -> driverPhoneCode = this.nullableStringAdapter.fromJson(reader)

                5 -> trackingUrl = this.nullableStringAdapter.fromJson(reader)

                6 -> cancelledBy = this.nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return when {
            // The check runs only after the whole object is consumed. status is tested before
            // method, so an object lacking both reports status.
            status_ == null -> throw Util.missingProperty("status", "status", reader)
            method_ == null -> throw Util.missingProperty("method", "method", reader)
            else -> com.zenlavio.tekila.domain.model.OrderDelivery(status_, method_, driverName,
                driverPhoneNumber, driverPhoneCode, trackingUrl, cancelledBy)
        }
    }

    override fun toJson(writer: JsonWriter, value_: com.zenlavio.tekila.domain.model.OrderDelivery?) {
        // This adapter cannot write a null delivery itself; the caller has to handle null before
        // calling.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        this.statusAdapter.toJson(writer, value_.status)
        writer.name("method")
        this.statusAdapter.toJson(writer, value_.method)
        writer.name("driver_name")
        // Null optional values are still passed to the writer. Moshi's JsonWriter drops a null
        // together with its pending name unless serializeNulls is on.
        this.nullableStringAdapter.toJson(writer, value_.driverName)
        writer.name("driver_phone_number")
        this.nullableStringAdapter.toJson(writer, value_.driverPhoneNumber)
        writer.name("driver_phone_code")
        this.nullableStringAdapter.toJson(writer, value_.driverPhoneCode)
        writer.name("tracking_url")
        this.nullableStringAdapter.toJson(writer, value_.trackingUrl)
        writer.name("cancelled_by")
        this.nullableStringAdapter.toJson(writer, value_.cancelledBy)
        writer.endObject()
    }
}
