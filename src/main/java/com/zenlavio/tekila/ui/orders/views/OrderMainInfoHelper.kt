/*
 * Fills the shared order-info and action-button layouts for three screens: a list row, a search
 * row and a detail view. Each starts from applyCommons and then adjusts fields for its context.
 * Status drives the colour, button label, icon and enabled state through when expressions over
 * OrderStatus. The compiler requires these to be exhaustive, so a new status must be added to each
 * of them.
 */
package com.zenlavio.tekila.ui.orders.views

import android.view.View
import com.zenlavio.tekila.R
import com.zenlavio.tekila.databinding.ViewOrderActionButtonsBinding
import com.zenlavio.tekila.databinding.ViewOrderMainInfoBinding
import com.zenlavio.tekila.domain.commons.statusTranslate
import com.zenlavio.tekila.domain.commons.text
import com.zenlavio.tekila.domain.model.Order
import com.zenlavio.tekila.domain.model.OrderStatus
import com.zenlavio.tekila.domain.model.OrderType
import com.zenlavio.tekila.domain.model.completed
import com.zenlavio.tekila.ui.extensions.toShortDate
import com.zenlavio.tekila.ui.extensions.toShortDateTime
import com.zenlavio.tekila.ui.extensions.toTime

object OrderMainInfoHelper {

    fun applyOrderToListItem(binding: ViewOrderMainInfoBinding, order: Order) {
        applyCommons(binding, order)
        applyColor(binding, order)
        binding.helperText.text = "Marcar como"
        // Visibility is set on every call so that a reused row never keeps the state of a previous
        // order. The hint only shows while the order can still be advanced.
        binding.helperText.visibility = if (!order.completed && getAdvanceEnabled(order.orderStatus)) View.VISIBLE else View.GONE
    }

    fun applyOrderToSearchItem(binding: ViewOrderMainInfoBinding, order: Order) {
        applyCommons(binding, order)
        // Search rows hide the status strip and reuse the hint text for the collection date and
        // time.
        binding.statusContainer.visibility = View.GONE
        binding.helperText.text = order.collectionAt.toShortDateTime()
    }

    fun applyOrderToItemDetail(binding: ViewOrderMainInfoBinding, order: Order) {
        applyCommons(binding, order)
        applyColor(binding, order)
        binding.orderCustomerPhone.text = order.customerPhone
        // The phone row is hidden when the number is null, empty or blank.
        binding.orderCustomerPhone.visibility = if (!order.customerPhone.isNullOrBlank()) View.VISIBLE else View.GONE
        binding.orderPreparationDate.visibility = View.VISIBLE
        binding.orderPreparationDate.text = order.collectionAt.toShortDate()
    }

    private fun applyCommons(binding: ViewOrderMainInfoBinding, order: Order) {
        binding.orderTitle.text = order.orderCode
        binding.storeName.text = order.brandstoreName
        binding.orderStatus.text = order.orderStatus.statusTranslate()
        // The table name is appended only for table orders that have one, as the type text
        // followed by " - " and the name. Otherwise only the type text is shown.
        if (order.orderType == OrderType.TABLE && order.tableName != null) {
            binding.orderType.text = "${order.orderType.text()} - ${order.tableName}"
        } else {
            binding.orderType.text = order.orderType.text()
        }
        binding.orderCustomerName.text = order.customerName
        binding.orderPreparationTime.text = order.collectionAt.toTime()
    }

    private fun applyColor(binding: ViewOrderMainInfoBinding, order: Order) {
        val color = binding.root.resources.getColor(getStatusColor(order), null)
        binding.statusContainer.setBackgroundColor(color)
    }

    fun applyAdvanceBtn(binding: ViewOrderActionButtonsBinding, order: Order) {
        if (order.completed) {
            binding.advanceBtn.text = "Completado"
            binding.advanceBtn.setIconResource(R.drawable.ic_check_circle_fill_24dp)
            binding.advanceBtn.isEnabled = false
        } else {
            // The label names the next step. SUBMITTED shows the translated KITCHEN status,
            // KITCHEN shows READY_TO_PICKUP, and every other status shows the completed text.
            binding.advanceBtn.text = when (order.orderStatus) {
                OrderStatus.SUBMITTED -> OrderStatus.KITCHEN.statusTranslate()
                OrderStatus.KITCHEN -> OrderStatus.READY_TO_PICKUP.statusTranslate()
                OrderStatus.READY_TO_PICKUP -> "Completado"
                OrderStatus.ON_DELIVERY -> "Completado"
                OrderStatus.UNKNOWN -> "Completado"
                OrderStatus.DELIVERED -> "Completado"
                OrderStatus.CANCELLING -> "Completado"
                OrderStatus.CANCELLED -> "Completado"
            }
            // Resource id 0 clears the icon, so enabled buttons show text only. For example,
            // DELIVERED gets the check icon and is disabled, while UNKNOWN stays enabled with no
            // icon.
            binding.advanceBtn.setIconResource(if (getAdvanceEnabled(order.orderStatus)) 0 else R.drawable.ic_check_circle_fill_24dp)
            binding.advanceBtn.isEnabled = getAdvanceEnabled(order.orderStatus)
        }
    }

    /**
     * Returns a colour resource id, not a resolved colour. Completed orders are dark whatever
     * their status. Open orders get danger, warning or success for SUBMITTED, KITCHEN or
     * READY_TO_PICKUP.
     */
    fun getStatusColor(order: Order): Int {
        return if (order.completed) {
            R.color.dark
        } else {
            when (order.orderStatus) {
                OrderStatus.SUBMITTED -> R.color.danger
                OrderStatus.KITCHEN -> R.color.warning
                OrderStatus.READY_TO_PICKUP -> R.color.success
                OrderStatus.ON_DELIVERY -> R.color.dark
                OrderStatus.UNKNOWN -> R.color.dark
                OrderStatus.DELIVERED -> R.color.dark
                OrderStatus.CANCELLING -> R.color.dark
                OrderStatus.CANCELLED -> R.color.dark
            }
        }
    }

    private fun getAdvanceEnabled(status: OrderStatus): Boolean {
        return when (status) {
            OrderStatus.SUBMITTED -> true
            OrderStatus.KITCHEN -> true
            OrderStatus.READY_TO_PICKUP -> true
            OrderStatus.ON_DELIVERY -> true
            OrderStatus.UNKNOWN -> true
            OrderStatus.DELIVERED -> false
            OrderStatus.CANCELLING -> false
            OrderStatus.CANCELLED -> false
        }
    }

}
