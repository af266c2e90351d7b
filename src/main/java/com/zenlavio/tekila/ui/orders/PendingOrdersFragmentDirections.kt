/*
 * Builds navigation directions to the order detail destination, passing the order id and code as
 * string arguments under the keys "orderId" and "orderCode". The constructor is private, so the
 * companion factory is the only way to create them.
 */
package com.zenlavio.tekila.ui.orders

import android.os.Bundle
import androidx.navigation.NavDirections
import com.zenlavio.tekila.R

class PendingOrdersFragmentDirections private constructor() {
  private data class ActionOrdersToOrderDetail(
    val orderId: String,
    val orderCode: String
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_orders_to_order_detail

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("orderId", this.orderId)
      result.putString("orderCode", this.orderCode)
      return result
    }
  }

  companion object {
    fun actionOrdersToOrderDetail(orderId: String, orderCode: String): NavDirections =
        ActionOrdersToOrderDetail(orderId, orderCode)
  }
}
