/*
 * Lists completed orders using the shared OrdersFragment behaviour with a Koin-provided
 * CompletedOrdersViewModel. It opens an order's detail through this fragment's own navigation
 * action.
 */
package com.zenlavio.tekila.ui.orders

import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A [OrdersFragment] subclass.
 */
class CompletedOrdersFragment : OrdersFragment() {

    override val viewModel: CompletedOrdersViewModel by viewModel()

    override fun navigateToOrderDetail(orderId: String, orderCode: String) {
        findNavController().navigate(CompletedOrdersFragmentDirections.actionOrdersToOrderDetail(orderId, orderCode))
    }
}
