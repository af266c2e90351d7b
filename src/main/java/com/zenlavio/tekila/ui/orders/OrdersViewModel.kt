/*
 * Holds the shared state for order list screens. Subclasses supply observeOrders, which
 * onCreateView hands to startOnce, and publish list states through postContent. The search, tap,
 * print and advance handlers call the orders and printing interactors and report back through
 * three LiveData streams: content state for the list and errors, search state for results, and
 * navigation events wrapped in Event. Advancing an order takes two steps: onItemAdvanceTap
 * pre-advances it and emits ToUndoOrderAdvance, then onConfirmOrderAdvance or onUndoOrderAdvance
 * settles or cancels the change. Calls that may fail run in coroutines on coroutineContext, and
 * their failures are logged with Timber and turned into error or empty states.
 */
package com.zenlavio.tekila.ui.orders

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenlavio.tekila.domain.interactor.OrdersInteractor
import com.zenlavio.tekila.domain.interactor.PrintingInteractor
import com.zenlavio.tekila.domain.model.Order
import com.zenlavio.tekila.domain.model.OrderStatus
import com.zenlavio.tekila.domain.model.completed
import com.zenlavio.tekila.ui.commons.BaseViewModel
import com.zenlavio.tekila.ui.extensions.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

abstract class OrdersViewModel(
    private val ordersInteractor: OrdersInteractor,
    private val printingInteractor: PrintingInteractor
) : BaseViewModel() {
    /**
     * Starts as Loading so the screen shows progress before observeOrders posts its first content.
     */
    private val _contentViewState = MutableLiveData<ContentViewState>(ContentViewState.Loading)
    val contentViewState: LiveData<ContentViewState> = _contentViewState
    private val _searchViewState = MutableLiveData<SearchViewState>()
    val searchViewState: LiveData<SearchViewState> = _searchViewState
    private val _navEvent = MutableLiveData<Event<NavEvent>>()
    val navEvent: LiveData<Event<NavEvent>> = _navEvent

    abstract fun observeOrders()

    fun onCreateView() = startOnce(::observeOrders)

    /**
     * Null or blank queries never reach the interactor and post an empty result at once; for
     * example, "  " gives Data(emptyList()).
     */
    fun onSearchTextChange(query: String?) {
        if (!query.isNullOrBlank()) {
            _searchViewState.postValue(SearchViewState.Loading)
            CoroutineScope(coroutineContext).launch {
                runCatching {
                    ordersInteractor.searchOrders(query)
                }.onSuccess { orders ->
                    _searchViewState.postValue(SearchViewState.Data(orders))
                }.onFailure {
                    // A failed search shows as an empty result rather than an error, so the
                    // content state is left as it was.
                    Timber.e(it)
                    _searchViewState.postValue(SearchViewState.Data(emptyList()))
                }
            }
        } else {
            _searchViewState.postValue(SearchViewState.Data(emptyList()))
        }
    }

    fun onItemTap(orderId: String) {
        // If no order matches, the id doubles as the code, so navigation still happens; for
        // example, an unknown "A1" yields ToOrderDetail("A1", "A1").
        val order = ordersInteractor.getOrder(orderId)
        _navEvent.postValue(Event(NavEvent.ToOrderDetail(orderId, order?.orderCode ?: orderId)))
    }

    fun onItemPrintTap(orderId: String) {
        // Ids with no matching order are ignored and nothing is posted.
        val order = ordersInteractor.getOrder(orderId) ?: return
        // Printer selection is checked before connection, so with no printer chosen the user sees
        // the configuration message, not the disconnected one.
        when {
            !printingInteractor.hasPrinter -> _contentViewState.postValue(
                ContentViewState.Error(
                    "No hay ninguna impresora seleccionada, selecciona una en la sección \"Configuración\""
                )
            )

            !printingInteractor.printerConnected ->
                _contentViewState.postValue(ContentViewState.Error("La impresora está desconectada"))

            else -> printingInteractor.printOrder(order)
        }
    }

    /**
     * Cancels the pending change set up by onItemAdvanceTap.
     */
    fun onUndoOrderAdvance(orderId: String) {
        ordersInteractor.cancelPreAdvanceOrderStatus(orderId)
    }

    fun onConfirmOrderAdvance(orderId: String) {
        CoroutineScope(coroutineContext).launch {
            runCatching {
                ordersInteractor.confirmAdvanceOrder(orderId)
            }.onFailure {
                Timber.e(it)
                // Only failures post anything; on success the list is left to the observed order
                // data.
                _contentViewState.postValue(ContentViewState.Error("No se ha podido cambiar el estado del pedido."))
            }
        }
    }

    fun onItemAdvanceTap(orderId: String) {
        CoroutineScope(coroutineContext).launch {
            runCatching {
                // A null result posts nothing, so the undo prompt appears only when an order comes
                // back.
                ordersInteractor.preAdvanceOrderStatus(orderId)
            }.onSuccess { order ->
                order?.let { _navEvent.postValue(Event(NavEvent.ToUndoOrderAdvance(orderId, it.orderCode, it.orderStatus, it.completed))) }
            }.onFailure {
                Timber.e(it)
                _contentViewState.postValue(ContentViewState.Error("No se ha podido cambiar el estado del pedido."))
            }
        }
    }

    /**
     * Lets subclasses publish states from observeOrders, since the mutable field is private.
     */
    protected fun postContent(content: ContentViewState) {
        _contentViewState.postValue(content)
    }

    sealed class ContentViewState {
        data object Loading : ContentViewState()
        data class Empty(val message: String) : ContentViewState()
        data class Error(val message: String) : ContentViewState()
        data class Data(val orders: List<Order>) : ContentViewState()
    }

    sealed class NavEvent {
        data class ToOrderDetail(val orderId: String, val orderCode: String) : NavEvent()
        data class ToUndoOrderAdvance(
            val orderId: String,
            val orderCode: String,
            val orderStatus: OrderStatus,
            val isCompleted: Boolean
        ) : NavEvent()
    }

    /**
     * Kept apart from ContentViewState so search results never replace the main list state.
     */
    sealed class SearchViewState {
        data object Loading : SearchViewState()
        data class Data(val orders: List<Order>) : SearchViewState()
    }
}
