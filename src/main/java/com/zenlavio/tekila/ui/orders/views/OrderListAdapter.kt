/*
 * Shows orders in OrderItemViewHolder rows; every holder is built with the listener, so its card,
 * print and advance taps reach the owning screen with the order's id.
 */
package com.zenlavio.tekila.ui.orders.views

import android.view.ViewGroup
import com.zenlavio.tekila.domain.model.Order
import com.zenlavio.tekila.ui.commons.ItemListAdapter

class OrderListAdapter(private val listener: Listener) : ItemListAdapter<Order, OrderItemViewHolder>() {

    interface Listener {
        fun onCardTap(orderId: String)
        fun onPrintTap(orderId: String)
        fun onAdvanceTap(orderId: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OrderItemViewHolder.build(parent, listener)

    override fun bind(holder: OrderItemViewHolder, item: Order) = holder.setOrder(item)
}
