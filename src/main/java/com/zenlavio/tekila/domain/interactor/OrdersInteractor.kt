/*
 * Holds the device's pending and completed order lists, polls the server for them while stores are
 * selected, and shows locally advanced statuses on top of them. Identity changes start or stop a
 * one-minute polling loop that fills two replaying shared flows. The public flows map each
 * emission through preAdvancedOrders, so the UI shows a status step before the server confirms it.
 * A further pre-advance or an explicit confirm sends the stored step to OrdersService and
 * refreshes the lists. Order ids that are new in the pending list raise notifications and, with
 * auto print on, are printed.
 */
package com.zenlavio.tekila.domain.interactor

import com.zenlavio.tekila.data.model.OrderStatusToUpdate
import com.zenlavio.tekila.data.model.next
import com.zenlavio.tekila.data.model.previous
import com.zenlavio.tekila.data.services.OrdersService
import com.zenlavio.tekila.domain.commons.bg
import com.zenlavio.tekila.domain.commons.finish
import com.zenlavio.tekila.domain.commons.launchInBg
import com.zenlavio.tekila.domain.model.IdentityStatus
import com.zenlavio.tekila.domain.model.Order
import com.zenlavio.tekila.domain.model.OrderData
import com.zenlavio.tekila.domain.model.OrderNotification
import com.zenlavio.tekila.domain.model.OrderStatus
import com.zenlavio.tekila.domain.model.OrdersData
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class OrdersInteractor(
  private val ordersService: OrdersService,
  private val deviceInteractor: DeviceInteractor,
  private val printingInteractor: PrintingInteractor,
) {
  /**
   * Null until the first pending list of a session is recorded, and reset to null on NoSession.
   */
  private var lastNotifiedOrderIds: Set<String>? = null

  /**
   * At most one polling loop is kept here, because startBackgroundPolling finishes the previous
   * job before storing a new one.
   */
  private var pollingJob: Job? = null

  /**
   * Holds raw server lists; a replay of one lets getPendingOrders and getCompletedOrders read the
   * latest list from replayCache without collecting.
   */
  private val pendingOrdersMutableFlow = MutableSharedFlow<OrdersData>(
    replay = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST,
  )

  private val completedOrdersMutableFlow = MutableSharedFlow<OrdersData>(
    replay = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST,
  )

  /**
   * A collector that subscribes late receives the last notification again.
   */
  private val notificationsMutableFlow = MutableSharedFlow<OrderNotification>(
    replay = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST,
  )

  private val notificationLock = Any()

  // Status changes shown locally before they are confirmed on the server
  private val preAdvancedOrders = linkedMapOf<String, OrderStatusToUpdate>()

  /**
   * Lets getOrder find orders that are in neither list.
   */
  private var lastOrdersSearch: List<Order> = emptyList()

  init {
    // Seeding both flows with NoSession gives collectors a value before any identity arrives.
    completedOrdersMutableFlow.tryEmit(OrdersData.NoSession)
    pendingOrdersMutableFlow.tryEmit(OrdersData.NoSession)

    bindNotifications()
    observeIdentity()
  }

  /**
   * Returns the raw server list without pre-advanced statuses applied, or an empty list before
   * anything has been emitted.
   */
  private fun getPendingOrders(): List<Order> {
    return pendingOrdersMutableFlow.replayCache.firstOrNull()?.ordersList ?: emptyList()
  }

  private fun getCompletedOrders(): List<Order> {
    return completedOrdersMutableFlow.replayCache.firstOrNull()?.ordersList ?: emptyList()
  }

  /**
   * Each access builds a new mapped flow; preAdvancedOrders is read at emission time, so local
   * changes appear only after reEmitOrders or a fresh fetch.
   */
  val pendingOrdersFlow: Flow<OrdersData> get() {
    return pendingOrdersMutableFlow.map { it.mapWithPreAdvancedOrders() }
  }

  val completedOrdersFlow: Flow<OrdersData> get() {
    return completedOrdersMutableFlow.map { it.mapWithPreAdvancedOrders() }
  }

  val notificationsFlow: Flow<OrderNotification> get() {
    return notificationsMutableFlow
  }

  /**
   * Searches pending, then completed, then the last search, and the first match wins; the order
   * returned carries the server status, not a pre-advanced one.
   */
  fun getOrder(orderId: String): Order? {
    return getPendingOrders().find { it.orderId == orderId }
      ?: getCompletedOrders().find { it.orderId == orderId }
      ?: lastOrdersSearch.find { it.orderId == orderId }
  }

  fun onNewOrderNotification(orderId: String?) {
    // A push for an order that is already pending is ignored, while a null or unseen id refreshes
    // the pending list in the background.
    if (orderId != null && getPendingOrders().any { it.orderId == orderId }) return
    bg {
      runCatching { updateInProgress() }.onFailure { error -> Timber.e(error) }
    }
  }

  /**
   * Steps the stored status back with previous(). If there is no earlier step, or that step is not
   * valid from the server status, the override is dropped so the server status shows again. An
   * unknown order leaves the map unchanged.
   */
  fun cancelPreAdvanceOrderStatus(orderId: String) {
    synchronized(preAdvancedOrders) {
      val previousValue = preAdvancedOrders[orderId].previous()
      val order = getOrder(orderId) ?: return@synchronized

      if (previousValue != null && order.orderStatus.validUpdate(previousValue)) {
        preAdvancedOrders[orderId] = previousValue
      } else {
        preAdvancedOrders.remove(orderId)
      }
    }
    reEmitOrders()
  }

  /**
   * Each call moves the local status one step. The first call stores the step after the server
   * status (SUBMITTED gives KITCHEN) without contacting the server. A later call stores next() of
   * the stored step and sends the earlier stored step to the server. Returns the order as it
   * should now be shown, or null if the order is unknown.
   */
  suspend fun preAdvanceOrderStatus(orderId: String): Order? {
    val order = getOrder(orderId) ?: return null
    val (currentValue, newValue) = synchronized(preAdvancedOrders) {
      val currentValue = preAdvancedOrders[orderId]
      val newValue = if (currentValue != null) {
        currentValue.next()
      } else {
        order.orderStatus.nextOrderStatusToUpdate()
      }

      newValue?.let { preAdvancedOrders[orderId] = it }
      Pair(currentValue, newValue)
    }
    // There is no server call on a first step or when no further step exists; with a null
    // newValue, mapOrder returns the order with its server status.
    if (currentValue == null || newValue == null) {
      reEmitOrders()
      return order.mapOrder(newValue)
    }
    // A further step confirms the previously pre-advanced status on the server
    runCatching {
      // A failure is only logged, and the newer step stays stored either way.
      advanceOrder(orderId, currentValue)
    }.onFailure { error ->
      Timber.e(error)
    }
    reEmitOrders()

    return order.mapOrder(newValue)
  }

  /**
   * A background variant of confirmAdvanceOrder that only logs errors.
   */
  fun asyncConfirmAdvanceOrder(orderId: String) {
    bg {
      runCatching { confirmAdvanceOrder(orderId) }.onFailure { error -> Timber.e(error) }
    }
  }

  /**
   * Removes the stored step first, so after the refresh the order shows its server status. The
   * step is sent only if validUpdate allows it, so KITCHEN stored on a KITCHEN order is dropped
   * without a call. Returns the removed step, or null if none was stored.
   */
  suspend fun confirmAdvanceOrder(orderId: String): OrderStatusToUpdate? {
    val preAdvancedOrderStatus = preAdvancedOrders.remove(orderId)
    val order = getOrder(orderId) ?: return preAdvancedOrderStatus

    if (preAdvancedOrderStatus != null && order.orderStatus.validUpdate(preAdvancedOrderStatus)) {
      advanceOrder(orderId, preAdvancedOrderStatus)
    }
    return preAdvancedOrderStatus
  }

  private suspend fun advanceOrder(orderId: String, orderStatus: OrderStatusToUpdate) {
    ordersService.updateStatus(orderId, orderStatus)
    // The pending list is always refreshed, and the completed list is refreshed only for CLOSED.
    updateInProgress()
    if (orderStatus == OrderStatusToUpdate.CLOSED) updateCompleted()
  }

  suspend fun searchOrders(query: String): List<Order> {
    // With no selected store, the previous search results stay in place and an empty list is
    // returned.
    if (deviceInteractor.selectedStoreIds.isEmpty()) return emptyList()
    lastOrdersSearch = ordersService.search(deviceInteractor.selectedStoreIds, query)
    return lastOrdersSearch
  }

  fun observeOrder(orderId: String): Flow<OrderData> {
    // The search list is the one held when this is called, so later searches do not reach an
    // existing flow, while pending and completed updates do. OrderData.of receives null when no
    // list has the order.
    return combine(
      pendingOrdersFlow,
      completedOrdersFlow,
      flowOf(lastOrdersSearch),
    ) { pendingOrdersData, completedOrdersData, ordersLastSearch ->
      (pendingOrdersData.ordersList.find { it.orderId == orderId }
        ?: completedOrdersData.ordersList.find { it.orderId == orderId }
        ?: ordersLastSearch.find { it.orderId == orderId })
        .let(OrderData::of)
    }
  }

  /**
   * Polling runs only while identity data has at least one selected store, and any other status
   * stops it.
   */
  private fun observeIdentity() {
    (
      deviceInteractor.observeIdentity()
        .onEach { identityStatus ->
          val hasSelectedStores = identityStatus is IdentityStatus.Data && identityStatus.selectedStoreIds.isNotEmpty()

          if (hasSelectedStores) {
            startBackgroundPolling()
          } else {
            stopBackgroundPolling()
          }
        }
    ).launchInBg()
  }

  private fun startBackgroundPolling() {
    stopBackgroundPolling()
    // Fetches immediately, then every 60 seconds until the job is finished; both update functions
    // catch their own errors, so a failed fetch does not end the loop.
    pollingJob = bg {
      updateInProgress()
      updateCompleted()
      while (true) {
        delay(60_000L)
        updateInProgress()
        updateCompleted()
      }
    }
  }

  private fun stopBackgroundPolling() {
    pollingJob?.finish()
    pollingJob = null
  }

  /**
   * Marks server in-progress orders as pending before emitting them; a failure emits Error in
   * their place, and cancellation returns silently.
   */
  private suspend fun updateInProgress() {
    if (deviceInteractor.selectedStoreIds.isEmpty()) return
    try {
      pendingOrdersMutableFlow.tryEmit(
        OrdersData.Data(
          orders = ordersService.getInProgress(deviceInteractor.selectedStoreIds)
            .map { order -> order.copy(pending = true) },
        ),
      )
    } catch (error: Throwable) {
      if (error is CancellationException) return
      Timber.e(error)
      pendingOrdersMutableFlow.tryEmit(OrdersData.Error(error))
    }
  }

  /**
   * Compares each pending list's ids with the previous list's ids, so a previous {1,2} and a new
   * {2,3,4} notify about 3 and 4. Error values leave the remembered ids unchanged.
   */
  private fun bindNotifications() {
    (
      pendingOrdersFlow.onEach { ordersData ->
        when (ordersData) {
          is OrdersData.Data -> {
            synchronized(notificationLock) {
              // Grouping collapses duplicate ids, and the first order of each id is the one
              // reported.
              val groupedOrders = ordersData.orders.groupBy { it.orderId }
              // No notifications for the first list received after a session starts
              lastNotifiedOrderIds?.let { notifiedOrderIds ->
                val newOrders = groupedOrders
                  .keys
                  .subtract(notifiedOrderIds)
                  .mapNotNull { newOrderId -> groupedOrders[newOrderId]?.firstOrNull() }

                handleNewOrders(newOrders)
              }
              lastNotifiedOrderIds = groupedOrders.keys
            }
          }

          is OrdersData.Error -> Unit
          OrdersData.NoSession -> {
            synchronized(notificationLock) {
              lastNotifiedOrderIds = null
            }
          }
        }
      }
    ).launchInBg()
  }

  /**
   * One new order gives a notification with its id and code, several give a count, and none gives
   * no notification; with auto print on, each new order is printed.
   */
  private fun handleNewOrders(newOrders: List<Order>) {
    if (newOrders.size == 1) {
      notificationsMutableFlow.tryEmit(
        OrderNotification.NewOrder(
          orderId = newOrders.first().orderId,
          orderCode = newOrders.first().orderCode,
        ),
      )
    } else if (newOrders.size > 1) {
      notificationsMutableFlow.tryEmit(OrderNotification.NewOrders(newOrders.size))
    }

    if (deviceInteractor.currentSettings.autoPrint) {
      newOrders.forEach { order ->
        printingInteractor.printOrder(order)
      }
    }
  }

  /**
   * Emits Data of the current raw lists so the public flows re-apply preAdvancedOrders, whatever
   * state was held before.
   */
  private fun reEmitOrders() {
    pendingOrdersMutableFlow.tryEmit(OrdersData.Data(getPendingOrders()))
    completedOrdersMutableFlow.tryEmit(OrdersData.Data(getCompletedOrders()))
  }

  /**
   * Works like updateInProgress but does not mark orders as pending.
   */
  private suspend fun updateCompleted() {
    if (deviceInteractor.selectedStoreIds.isEmpty()) return

    try {
      completedOrdersMutableFlow.tryEmit(
        OrdersData.Data(
          orders = ordersService.getCompleted(deviceInteractor.selectedStoreIds),
        ),
      )
    } catch (error: Throwable) {
      if (error is CancellationException) return
      Timber.e(error)
      completedOrdersMutableFlow.tryEmit(OrdersData.Error(error))
    }
  }

  /**
   * Applies the locally stored step for each order id, and orders without a stored step pass
   * through unchanged.
   */
  private fun OrdersData.mapWithPreAdvancedOrders(): OrdersData {
    return when (this) {
      OrdersData.NoSession -> OrdersData.NoSession

      is OrdersData.Data -> {
        val mappedOrders = orders
          .map { order ->
            order.mapOrder(preAdvancedOrders[order.orderId])
          }
        OrdersData.Data(mappedOrders)
      }

      is OrdersData.Error -> this
    }
  }

  /**
   * KITCHEN and READY_TO_PICKUP replace the displayed status.
   */
  private fun Order.mapOrder(orderStatus: OrderStatusToUpdate?): Order {
    return when (orderStatus) {
      null -> this

      OrderStatusToUpdate.KITCHEN -> {
        copy(orderStatus = OrderStatus.KITCHEN)
      }

      OrderStatusToUpdate.READY_TO_PICKUP -> {
        copy(orderStatus = OrderStatus.READY_TO_PICKUP)
      }

      // CLOSED keeps the server status and only clears pending.
      OrderStatusToUpdate.CLOSED -> {
        copy(
          pending = false,
        )
      }
    }
  }
}

/**
 * Gives the next step for a server status: SUBMITTED to KITCHEN, KITCHEN to READY_TO_PICKUP, and
 * READY_TO_PICKUP or ON_DELIVERY to CLOSED. Every other status has no next step.
 */
internal fun OrderStatus.nextOrderStatusToUpdate() =
    when (this) {
        OrderStatus.SUBMITTED -> OrderStatusToUpdate.KITCHEN
        OrderStatus.KITCHEN -> OrderStatusToUpdate.READY_TO_PICKUP
        OrderStatus.READY_TO_PICKUP, OrderStatus.ON_DELIVERY -> OrderStatusToUpdate.CLOSED
        OrderStatus.DELIVERED -> null
        OrderStatus.CANCELLING -> null
        OrderStatus.CANCELLED -> null
        OrderStatus.UNKNOWN -> null
    }

/**
 * Decides whether a step may be sent from a server status: any step from SUBMITTED, any step but
 * KITCHEN from KITCHEN, only CLOSED from READY_TO_PICKUP or ON_DELIVERY, and none from any other
 * status.
 */
internal fun OrderStatus.validUpdate(orderStatusToUpdate: OrderStatusToUpdate) =
    when (this) {
        OrderStatus.SUBMITTED -> true
        OrderStatus.KITCHEN -> orderStatusToUpdate != OrderStatusToUpdate.KITCHEN
        OrderStatus.READY_TO_PICKUP, OrderStatus.ON_DELIVERY -> orderStatusToUpdate == OrderStatusToUpdate.CLOSED
        OrderStatus.DELIVERED -> false
        OrderStatus.CANCELLING -> false
        OrderStatus.CANCELLED -> false
        OrderStatus.UNKNOWN -> false
    }
