package com.zenlavio.tekila.ui.orders

import unnamed.CompletedOrdersViewModel
import unnamed.FragmentOwnerProducer
import unnamed.OrdersFragment
import unnamed.OrdersFragmentAction
import unnamed.OrdersViewModelFactory
import unnamed.UiEventDispatcher
import unnamed.dispatchEvent

/**
 * A [OrdersFragment] subclass.
 */
class CompletedOrdersFragment : OrdersFragment() {

    /**
     * This is the view model, created lazily without locking. It serves as the fragment's event
     * dispatcher.
     */
    val ordersAdapter: CompletedOrdersViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        OrdersViewModelFactory(this, FragmentOwnerProducer(1, this), 2)
    )

    override fun getAdapter(): UiEventDispatcher = ordersAdapter

    /**
     * Each query change is sent as a single action, paired with the session token.
     */
    override fun onSearchQueryChanged(sessionToken: String, query: String?) {
        dispatchEvent(OrdersFragmentAction(sessionToken, query))
    }
}
