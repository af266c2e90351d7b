package com.zenlavio.tekila.data.model

import com.zenlavio.tekila.domain.model.Order
import unnamed.f42
import unnamed.ji0
import unnamed.l61
import unnamed.my
import unnamed.t61
import unnamed.to1
import unnamed.u61
import unnamed.wc0
import unnamed.wh3
import unnamed.z53

class OrdersResponseJsonAdapter(moshi: to1) : l61<OrdersResponse>() {
    val options: f42 = f42.y("orders")
    val ordersAdapter: l61<List<Order>> = moshi.a(
        wh3.D(List::class.java, Order::class.java),
        wc0.n,
        "orders"
    )

    override fun a(reader: t61): OrdersResponse? {
        reader.d()
        var orders: List<Order>? = null

        while (reader.I()) {
            when (reader.V(options)) {
                // An explicit null for orders throws at once. An empty array passes as an empty
                // list.
                0 -> orders = ordersAdapter.a(reader)
                    ?: throw z53.j("orders", "orders", reader)
                -1 -> {
                    // Unknown name: skip both the name and its value
                    reader.X()
                    reader.Z()
                }
            }
        }
        reader.u()

        // A body without an orders key throws here instead of yielding an empty list.
        return OrdersResponse(
            orders = orders ?: throw z53.e("orders", "orders", reader)
        )
    }

    override fun c(writer: u61, value: OrdersResponse?) {
        if (value == null) {
            ji0.k("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.j()
        writer.y("orders")
        ordersAdapter.c(writer, value.orders)
        writer.q()
    }

    /**
     * 36 is the length of the text, so change both together.
     */
    override fun toString(): String = my.e(36, "GeneratedJsonAdapter(OrdersResponse)")
}
