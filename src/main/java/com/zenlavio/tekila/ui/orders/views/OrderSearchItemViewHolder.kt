/*
 * Binds one order to a search result row and reports taps on the whole row to
 * OrderSearchListAdapter.Listener as the order's id. Drawing is done by
 * OrderMainInfoHelper.applyOrderToSearchItem.
 */
package com.zenlavio.tekila.ui.orders.views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlavio.tekila.databinding.ViewOrderSerachItemBinding
import com.zenlavio.tekila.domain.model.Order

class OrderSearchItemViewHolder(
    private val binding: ViewOrderSerachItemBinding,
    private val listener: OrderSearchListAdapter.Listener
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun build(parent: ViewGroup, listener: OrderSearchListAdapter.Listener): OrderSearchItemViewHolder {
            val binding = ViewOrderSerachItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return OrderSearchItemViewHolder(binding, listener)
        }
    }

    private var order: Order? = null

    init {
        // The listener is set once and reads the current order, so a recycled row reports the
        // order last bound. Taps before any setOrder call do nothing.
        binding.root.setOnClickListener {
            order?.orderId?.let { listener.onItemTap(it) }
        }
    }

    fun setOrder(order: Order) {
        this.order = order
        renderOrder(order)
    }

    private fun renderOrder(order: Order) {
        OrderMainInfoHelper.applyOrderToSearchItem(binding.mainInfo, order)
    }
}
