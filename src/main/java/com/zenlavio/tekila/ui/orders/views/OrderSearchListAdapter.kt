/*
 * Lists found orders in OrderSearchItemViewHolder rows; every holder is built with the listener,
 * whose single callback carries an order id back to the screen that owns the adapter.
 */
package com.zenlavio.tekila.ui.orders.views

import android.view.ViewGroup
import com.zenlavio.tekila.domain.model.Order
import com.zenlavio.tekila.ui.commons.ItemListAdapter

class OrderSearchListAdapter(private val listener: Listener) : ItemListAdapter<Order, OrderSearchItemViewHolder>() {

    interface Listener {
        fun onItemTap(orderId: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OrderSearchItemViewHolder.build(parent, listener)

    override fun bind(holder: OrderSearchItemViewHolder, item: Order) = holder.setOrder(item)
}
