/*
 * Lists pending orders using the shared OrdersFragment behaviour with a Koin-provided
 * PendingOrdersViewModel. Detail opens through this fragment's own navigation action.
 */
package com.zenlavio.tekila.ui.orders

import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.viewModel

class PendingOrdersFragment : OrdersFragment() {

    override val viewModel: PendingOrdersViewModel by viewModel()

    override fun navigateToOrderDetail(orderId: String, orderCode: String) {
        findNavController().navigate(PendingOrdersFragmentDirections.actionOrdersToOrderDetail(orderId, orderCode))
    }
}
