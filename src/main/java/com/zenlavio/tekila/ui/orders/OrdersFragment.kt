/*
 * Shows a list of orders and a separate list of search results, driven by a view model that
 * subclasses supply along with how an order's detail is opened. When the view is created, it
 * attaches the adapters, wires up the debounced search field and subscribes to three view-model
 * streams tied to the view lifecycle; once the view exists it notifies the view model. The process
 * methods turn content, search and navigation states into progress bars, messages, adapter lists
 * and snackbars. Taps in either list are forwarded directly to the view model.
 */
package com.zenlavio.tekila.ui.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.zenlavio.tekila.databinding.FragmentOrdersBinding
import com.zenlavio.tekila.domain.commons.statusTranslate
import com.zenlavio.tekila.ui.extensions.observeEventLiveData
import com.zenlavio.tekila.ui.extensions.observeLiveData
import com.zenlavio.tekila.ui.extensions.OrderStatusSnackbar
import com.zenlavio.tekila.ui.extensions.textChanges
import com.zenlavio.tekila.ui.extensions.viewLifecycle
import com.zenlavio.tekila.ui.orders.views.OrderListAdapter
import com.zenlavio.tekila.ui.orders.views.OrderSearchListAdapter
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class OrdersFragment : Fragment() {

    abstract val viewModel: OrdersViewModel

    private var binding: FragmentOrdersBinding by viewLifecycle()
    /**
     * Holds the latest undo snackbar so a newer advance event or destruction of the view can
     * dismiss it; null until the first advance event.
     */
    private var ordersSnackbar: OrderStatusSnackbar? = null

    protected lateinit var adapter: OrderListAdapter
    protected lateinit var searchAdapter: OrderSearchListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adapters are created here rather than with the view, so they survive view recreation;
        // the listener fields are already set because property initializers run during
        // construction.
        adapter = OrderListAdapter(adapterListener)
        searchAdapter = OrderSearchListAdapter(searchAdapterListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Must be assigned before setupUI and setupObservers, since both read the binding.
        binding = FragmentOrdersBinding.inflate(inflater, container, false)
        setupUI()
        setupObservers()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the observers were registered in onCreateView, so states emitted in response
        // reach this view.
        viewModel.onCreateView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses any pending undo snackbar together with the view it is attached to.
        ordersSnackbar?.dismiss()
    }

    /**
     * The search field emits only after 500 ms without typing and skips a repeat of the last text,
     * so typing "ab" then quickly "abc" sends only "abc"; collection stops with the view lifecycle
     * scope.
     */
    private fun setupUI() {
        binding.ordersList.adapter = adapter
        binding.ordersListSearch.adapter = searchAdapter
        // setup search field
        binding.searchView.editText
            .textChanges()
            .debounce(500L)
            .distinctUntilChanged()
            .onEach { viewModel.onSearchTextChange(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun setupObservers() {
        // Observing through viewLifecycleOwner drops these subscriptions when the view is
        // destroyed and adds them again when it is recreated.
        viewLifecycleOwner
            .observeLiveData(viewModel.contentViewState, ::processContentViewState)
        viewLifecycleOwner
            .observeLiveData(viewModel.searchViewState, ::processSearchViewState)
        viewLifecycleOwner
            .observeEventLiveData(viewModel.navEvent, ::processNavigation)
    }

    // region Process data
    internal fun processContentViewState(viewState: OrdersViewModel.ContentViewState) {
        // The center message is hidden first and shown again only for Empty, or for Error when the
        // list has no items.
        binding.progressBar.isVisible = viewState is OrdersViewModel.ContentViewState.Loading
        binding.centerMessage.isVisible = false

        when (viewState) {
            is OrdersViewModel.ContentViewState.Loading -> {
                // do nothing
            }
            is OrdersViewModel.ContentViewState.Error -> {
                // With no orders shown, the error replaces the list area; if orders are already
                // listed, a short snackbar reports it and leaves them visible.
                if (adapter.itemCount == 0) {
                    binding.centerMessage.isVisible = true
                    binding.centerMessage.text = viewState.message
                } else {
                    Snackbar.make(
                        requireContext(),
                        binding.root,
                        viewState.message,
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
            is OrdersViewModel.ContentViewState.Data -> {
                adapter.submitList(viewState.orders)
            }
            is OrdersViewModel.ContentViewState.Empty -> {
                binding.centerMessage.isVisible = true
                binding.centerMessage.text = viewState.message
                // Clears stale orders so they do not remain under the empty message.
                adapter.submitList(emptyList())
            }
        }
    }

    internal fun processSearchViewState(viewState: OrdersViewModel.SearchViewState) {
        when (viewState) {
            is OrdersViewModel.SearchViewState.Loading -> {
                // Old results are cleared before the spinner appears, so results from an earlier
                // query are not shown while a new one loads.
                searchAdapter.submitList(emptyList())
                binding.searchProgressBar.isVisible = true
            }
            is OrdersViewModel.SearchViewState.Data -> {
                searchAdapter.submitList(viewState.orders)
                binding.searchProgressBar.isVisible = false
            }
        }
    }

    internal fun processNavigation(navEvent: OrdersViewModel.NavEvent) {
        when (navEvent) {
            is OrdersViewModel.NavEvent.ToOrderDetail -> {
                navigateToOrderDetail(navEvent.orderId, navEvent.orderCode)
            }
            // region order advance status
            is OrdersViewModel.NavEvent.ToUndoOrderAdvance -> {
                // The previous snackbar is dismissed with the new event's order id before being
                // replaced.
                ordersSnackbar?.dismiss(navEvent.orderId)
                ordersSnackbar = null
                // The callbacks capture this event's order id, so confirm or undo always targets
                // the order that was advanced, even after later events.
                ordersSnackbar = OrderStatusSnackbar.make(
                    orderId = navEvent.orderId,
                    orderCode = navEvent.orderCode,
                    orderStatusDesc = navEvent.orderStatus.statusTranslate(
                        navEvent.isCompleted
                    ),
                    context = requireContext(),
                    rootView = binding.root,
                    onConfirm = {
                        viewModel.onConfirmOrderAdvance(navEvent.orderId)
                    },
                    onUndo = {
                        viewModel.onUndoOrderAdvance(navEvent.orderId)
                    }
                )
                ordersSnackbar?.show()
            }
            // endregion
        }
    }

    // endregion

    abstract fun navigateToOrderDetail(orderId: String, orderCode: String)

    // region Adapters
    private val adapterListener = object : OrderListAdapter.Listener {
        // Card taps and search-result taps both go to onItemTap, so both lists open an order the
        // same way.
        override fun onCardTap(orderId: String) = viewModel.onItemTap(orderId)
        override fun onPrintTap(orderId: String) = viewModel.onItemPrintTap(orderId)
        override fun onAdvanceTap(orderId: String) = viewModel.onItemAdvanceTap(orderId)
    }
    private val searchAdapterListener = object : OrderSearchListAdapter.Listener {
        override fun onItemTap(orderId: String) = viewModel.onItemTap(orderId)
    }
    // endregion
}
