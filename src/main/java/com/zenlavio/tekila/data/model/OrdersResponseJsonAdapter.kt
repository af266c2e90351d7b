/*
 * Converts OrdersResponse to and from a JSON object that holds a single orders array. The list
 * adapter is built once from a List<Order> parameterized type, so each element is decoded by the
 * adapter Moshi holds for Order. Unknown keys are skipped, so extra fields in the response do not
 * break parsing.
 */
package com.zenlavio.tekila.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.zenlavio.tekila.domain.model.Order

class OrdersResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OrdersResponse>() {
    val options: JsonReader.Options = JsonReader.Options.of("orders")
    val ordersAdapter: JsonAdapter<List<Order>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Order::class.java),
        emptySet(),
        "orders"
    )

    override fun fromJson(reader: JsonReader): OrdersResponse? {
        reader.beginObject()
        var orders: List<Order>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // orders must be present and non-null, but an empty array is accepted and gives an
                // empty list.
                0 -> orders = ordersAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("orders", "orders", reader)
                -1 -> {
                    // Unknown name: skip both the name and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For {} the loop never assigns orders, so this throws a missing-property error.
        return OrdersResponse(
            orders = orders ?: throw Util.missingProperty("orders", "orders", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OrdersResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orders")
        ordersAdapter.toJson(writer, value.orders)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OrdersResponse)"
}
