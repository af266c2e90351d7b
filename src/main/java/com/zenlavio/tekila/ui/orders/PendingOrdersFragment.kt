package com.zenlavio.tekila.ui.orders

import unnamed.FragmentOwnerProducer
import unnamed.OrdersFragment
import unnamed.OrdersFragmentAction
import unnamed.OrdersViewModelFactory
import unnamed.PendingOrdersViewModel
import unnamed.UiEventDispatcher
import unnamed.dispatchEvent

class PendingOrdersFragment : OrdersFragment() {

    /**
     * Lazily created view model with no locking. It serves as this fragment's event dispatcher.
     */
    val ordersAdapter: PendingOrdersViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        OrdersViewModelFactory(this, FragmentOwnerProducer(6, this), 6)
    )

    override fun getAdapter(): UiEventDispatcher = ordersAdapter

    /**
     * Query changes are dispatched together with the session token.
     */
    override fun onSearchQueryChanged(sessionToken: String, query: String?) {
        dispatchEvent(OrdersFragmentAction(sessionToken, query))
    }

}
