/*
 * Turns each emission of the interactor's completed-orders flow into a screen state: the order
 * list, an empty-state message, an error, or loading without a session. Collection runs with the
 * view model itself as the coroutine scope.
 */
package com.zenlavio.tekila.ui.orders

import com.zenlavio.tekila.domain.interactor.OrdersInteractor
import com.zenlavio.tekila.domain.interactor.PrintingInteractor
import com.zenlavio.tekila.domain.model.OrdersData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class CompletedOrdersViewModel(
    val interactor: OrdersInteractor,
    printingInteractor: PrintingInteractor
) : OrdersViewModel(interactor, printingInteractor) {

    override fun observeOrders() {
        interactor.completedOrdersFlow
            .onEach {
                when (it) {
                    is OrdersData.Data -> if (it.orders.isEmpty()) {
                        postContent(
                            ContentViewState.Empty(
                                "Aún no se han completado pedidos.\n" +
                                        "Aquí aparecerán los pedidos del día conforme se vayan completando."
                            )
                        )
                    } else postContent(ContentViewState.Data(it.orders))
                    is OrdersData.Error -> {
                        postContent(ContentViewState.Error("Ha habido un error: ${it.e.message}"))
                    }
                    // With no session the screen stays in Loading rather than showing an error.
                    OrdersData.NoSession -> {
                        postContent(ContentViewState.Loading)
                    }
                }
            }
            .catch {
                Timber.e(it)
                postContent(ContentViewState.Error("Ha habido un error: ${it.message}"))
            }
            .launchIn(this)
    }
}
