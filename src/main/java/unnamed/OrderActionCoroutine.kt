/*
 * Three private suspend extensions on CoroutineScope call the ordersRepository held by an
 * OrderViewModel and report each outcome through one of the view model's event channels. Each
 * failure is logged with AppLog. A failed status change posts an error message, a failed
 * single-order load posts nothing, and a failed list load posts an empty list.
 */
package unnamed

import com.zenlavio.pos.R
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.changeStatus(viewModel: OrderViewModel, orderId: String) {
        try {
            viewModel.ordersRepository.updateOrderStatus(orderId)
        } catch (t: Throwable) {
            AppLog.logError(t)

            viewModel.messageEvents.post(ShowError(StringResource(R.string.orders_error_status_change)))
        }
    }


    private suspend fun CoroutineScope.loadOrder(viewModel: OrderViewModel, orderId: String) {
        val events = viewModel.orderEvents
        val order = try {
            viewModel.ordersRepository.getOrder(orderId)
        } catch (e: Throwable) {
            AppLog.logError(e)
            return
        }

        // A null order posts nothing; otherwise the summary combines the id, number, status and
        // mapped order.
        order?.let { events.post(ErrorEvent(OrderSummary(orderId, it.number, it.status, OrderMapper.map(it)))) }
    }

    private suspend fun CoroutineScope.loadOrders(viewModel: OrderViewModel, orderId: String) {
        val events = viewModel.listEvents
        val orders = try {
            viewModel.ordersRepository.getOrderList(orderId)
        } catch (e: Throwable) {
            AppLog.logError(e)
            // Success and failure each post exactly one ListEvent, so listEvents gets one event
            // per call.
            events.post(ListEvent(emptyList()))
            return
        }
        events.post(ListEvent(orders))
    }
