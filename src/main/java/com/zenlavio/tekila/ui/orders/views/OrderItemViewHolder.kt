/*
 * Binds one order to a list row and forwards taps to OrderListAdapter.Listener as order ids. The
 * listeners are attached once in init and read the mutable order field, so a recycled holder
 * reports the order last passed to setOrder. Drawing is delegated to OrderMainInfoHelper.
 */
package com.zenlavio.tekila.ui.orders.views

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlavio.tekila.databinding.ViewOrderItemBinding
import com.zenlavio.tekila.domain.model.Order

class OrderItemViewHolder(
    private val binding: ViewOrderItemBinding,
    private val listener: OrderListAdapter.Listener
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun build(parent: ViewGroup, listener: OrderListAdapter.Listener): OrderItemViewHolder {
            val binding = ViewOrderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return OrderItemViewHolder(binding, listener)
        }
    }

    /**
     * Null until setOrder runs, so the safe calls ignore any tap that comes before it.
     */
    private var order: Order? = null

    init {
        binding.root.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(view: View) {
                // Drops a tap that comes within 100 ms of the last accepted tap on this view, and
                // each listener keeps its own lastClickTime. For example, taps at 5000 and 5060 ms
                // deliver only the first, since 60 is not above 100.
                if (SystemClock.elapsedRealtime() - lastClickTime > 100) {
                    lastClickTime = SystemClock.elapsedRealtime()
                    order?.orderId?.let { listener.onCardTap(it) }
                }
            }
        })

        binding.actionButtons.printBtn.setOnClickListener {
            order?.orderId?.let { listener.onPrintTap(it) }
        }

        binding.actionButtons.advanceBtn.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(view: View) {
                if (SystemClock.elapsedRealtime() - lastClickTime > 100) {
                    lastClickTime = SystemClock.elapsedRealtime()
                    order?.orderId?.let { listener.onAdvanceTap(it) }
                }
            }
        })
    }

    fun setOrder(order: Order) {
        this.order = order
        renderOrder(order)
    }

    private fun renderOrder(order: Order) {
        // The card stroke uses the same status colour as the status strip, resolved without a
        // theme.
        val color = binding.root.resources.getColor(OrderMainInfoHelper.getStatusColor(order), null)
        binding.cardView.strokeColor = color
        OrderMainInfoHelper.applyOrderToListItem(binding.mainInfo, order)
        OrderMainInfoHelper.applyAdvanceBtn(binding.actionButtons, order)
    }

}
