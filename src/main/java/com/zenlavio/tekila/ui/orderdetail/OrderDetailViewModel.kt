/*
 * Shows one order and lets the user print it or advance its status with an undo step. The order is
 * watched as a flow, and each emission becomes a ContentViewState posted to contentViewState;
 * print and status failures become Error states too. Advancing takes three steps: onItemAdvanceTap
 * pre-advances the status and emits a ToUndoOrderAdvance navigation event, and then exactly one of
 * undo, confirm or onStop settles it. The shared pendingAdvance flag keeps that order: the first
 * of these calls clears it, so any later call does nothing.
 */
package com.zenlavio.tekila.ui.orderdetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenlavio.tekila.domain.interactor.OrdersInteractor
import com.zenlavio.tekila.domain.interactor.PrintingInteractor
import com.zenlavio.tekila.domain.model.Order
import com.zenlavio.tekila.domain.model.OrderData
import com.zenlavio.tekila.domain.model.OrderStatus
import com.zenlavio.tekila.domain.model.completed
import com.zenlavio.tekila.ui.commons.BaseViewModel
import com.zenlavio.tekila.ui.extensions.Event

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import timber.log.Timber

class OrderDetailViewModel(
    private val orderId: String,
    private val ordersInteractor: OrdersInteractor,
    private val printingInteractor: PrintingInteractor
) : BaseViewModel() {

    /**
     * True from an advance tap until it is undone, confirmed, fails or reaches onStop. Each of
     * these paths clears it before acting, so the advance is settled at most once.
     */
    private var pendingAdvance: Boolean = false


    private val _contentViewState = MutableLiveData<ContentViewState>().default(ContentViewState.Loading)
    val contentViewState: LiveData<ContentViewState> = _contentViewState

    private val _navEvent = MutableLiveData<Event<NavEvent>>()
    val navEvent: LiveData<Event<NavEvent>> = _navEvent

    fun onCreateView() = startOnce(::observeOrder)

    /**
     * If the screen stops while an advance is still pending, that advance is confirmed without
     * waiting for the user.
     */
    fun onStop() {
        if (pendingAdvance) {
            pendingAdvance = false
            ordersInteractor.asyncConfirmAdvanceOrder(orderId)
        }
    }


    fun onPrintTap() {
        // If the interactor has no order for this id, the tap does nothing and shows no error.
        val order = ordersInteractor.getOrder(orderId) ?: return
        if (printingInteractor.printerConnected) {
            printingInteractor.printOrder(order)
        } else {
            _contentViewState.postValue(ContentViewState.Error("La impresora está desconectada"))
        }
    }

    /**
     * The orderId parameter shadows the constructor value, so the id passed in is the one whose
     * pre-advance is cancelled.
     */
    fun onUndoOrderAdvance(orderId: String) {
        if (!pendingAdvance) return
        pendingAdvance = false

        ordersInteractor.cancelPreAdvanceOrderStatus(orderId)
    }

    fun onConfirmOrderAdvance(orderId: String) {
        if (!pendingAdvance) return
        // The flag is cleared before the coroutine starts, so a second tap or onStop while the
        // request runs cannot confirm again.
        pendingAdvance = false

        CoroutineScope(coroutineContext).launch {
            try {
                ordersInteractor.confirmAdvanceOrder(orderId)
            } catch (e: Throwable) {

                Timber.e(e)
                _contentViewState.postValue(
                    ContentViewState.Error("No se ha podido cambiar el estado del pedido.")
                )
            }
        }
    }

    fun onItemAdvanceTap() {
        // The flag is set before the coroutine starts, so undo and confirm are armed even while
        // the pre-advance request is still running.
        pendingAdvance = true

        CoroutineScope(coroutineContext).launch {
            val order: Order?
            try {
                order = ordersInteractor.preAdvanceOrderStatus(orderId)
            } catch (e: Throwable) {
                // On failure the flag is reset and no navigation event is sent, so a later onStop
                // confirms nothing.
                pendingAdvance = false

                Timber.e(e)
                return@launch
            }

            order?.let {
                _navEvent.postValue(
                    Event(
                        NavEvent.ToUndoOrderAdvance(
                            orderId,
                            it.orderCode,
                            it.orderStatus,
                            it.completed
                        )
                    )
                )
            }
        }
    }


    /**
     * Collects in the view model's own scope through launchIn(this). Data and NotFound emissions
     * map to view states, and any other OrderData value leaves the current state as it is.
     */
    private fun observeOrder() {
        ordersInteractor
            .observeOrder(orderId)
            .onEach { data ->
                if (data is OrderData.Data) {
                    _contentViewState.postValue(
                        ContentViewState.Data(
                            data.order,
                            printingInteractor.hasPrinter
                        )
                    )
                } else if (data == OrderData.NotFound) {
                    _contentViewState.postValue(ContentViewState.Error("Pedido no encontrado"))
                }
            }
            .launchIn(this)
    }

    sealed class ContentViewState {
        data object Loading: ContentViewState()
        data class Data(val order: Order, val printerAvailable: Boolean): ContentViewState()
        data class Error(val message: String): ContentViewState()
    }

    /**
     * Close is declared here but is not emitted anywhere in this class.
     */
    sealed class NavEvent {
        data object Close: NavEvent()

        data class ToUndoOrderAdvance(val orderId: String, val orderCode: String, val orderStatus: OrderStatus, val isCompleted: Boolean): NavEvent()
    }
}
