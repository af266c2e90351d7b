package com.zenlavio.tekila.ui.orders.views

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlavio.tekila.domain.model.Order

class OrderSearchListAdapter(private val listener: Listener) : RecyclerView.Adapter<OrderSearchItemViewHolder>() {

    interface Listener {
        fun onItemTap(orderId: String)
    }

    private var orders: List<Order> = emptyList()

    fun submitList(orders: List<Order>) {
        this.orders = orders
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OrderSearchItemViewHolder.build(parent, listener)

    override fun onBindViewHolder(holder: OrderSearchItemViewHolder, position: Int) = holder.setOrder(orders[position])

    override fun getItemCount() = orders.size
}
