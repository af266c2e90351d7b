/*
 * Converts UpdateOrderStatusRequest to and from a two-key JSON object. fromJson collects order_id
 * and status in any order, and both keys are required and must not be null. toJson writes them in
 * the same fixed order.
 */
package com.zenlavio.tekila.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateOrderStatusRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateOrderStatusRequest>() {
    /**
     * Index 0 is order_id and index 1 is status, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("order_id", "status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "orderId")

    private val orderStatusToUpdateAdapter: JsonAdapter<OrderStatusToUpdate> =
            moshi.adapter(OrderStatusToUpdate::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): UpdateOrderStatusRequest {
        var orderId: String? = null
        var status: OrderStatusToUpdate? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice keeps its last value.
            when (reader.selectName(options)) {
                0 -> orderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId",
                        "order_id", reader)
                // The status value is parsed by whatever adapter Moshi supplies for
                // OrderStatusToUpdate.
                1 -> status = orderStatusToUpdateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    // Keys other than the two known ones are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is detected only after the whole object is read. If both keys are missing, the
        // error names orderId.
        return UpdateOrderStatusRequest(orderId ?: throw Util.missingProperty("orderId",
                "order_id", reader), status ?: throw Util.missingProperty("status", "status",
                reader))
    }

    /**
     * Null input throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: UpdateOrderStatusRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("order_id")
        stringAdapter.toJson(writer, value.orderId)
        writer.name("status")
        orderStatusToUpdateAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    /**
     * 46 is the exact length of the text: a 21-character prefix, the 24-character class name and
     * ')'.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("UpdateOrderStatusRequest").append(')')
    }
}
