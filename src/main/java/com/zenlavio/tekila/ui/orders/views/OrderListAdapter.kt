package com.zenlavio.tekila.ui.orders.views

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlavio.tekila.domain.model.Order

class OrderListAdapter(private val listener: Listener) : RecyclerView.Adapter<OrderItemViewHolder>() {

    interface Listener {
        fun onCardTap(orderId: String)
        fun onPrintTap(orderId: String)
        fun onAdvanceTap(orderId: String)
    }

    private var orders: List<Order> = emptyList()

    fun submitList(orders: List<Order>) {
        this.orders = orders
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OrderItemViewHolder.build(parent, listener)

    override fun onBindViewHolder(holder: OrderItemViewHolder, position: Int) = holder.setOrder(orders[position])

    override fun getItemCount() = orders.size
}
