/*
 * Turns device, network, order and identity flows into LiveData screen state, and turns some
 * statuses into navigation events. onCreate launches every observer into this view model's scope,
 * and each one maps emissions onto its own LiveData. onResume checks for an app update and logs an
 * analytics event, while the snackbar callbacks post navigation directly. All navigation goes
 * through one LiveData of Event wrappers, so several posts made before the main thread runs
 * deliver only the last one.
 */
package com.zenlavio.tekila.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenlavio.tekila.domain.commons.perform
import com.zenlavio.tekila.domain.interactor.AnalyticsInteractor
import com.zenlavio.tekila.domain.interactor.ConfigInteractor
import com.zenlavio.tekila.domain.interactor.DeviceInteractor
import com.zenlavio.tekila.domain.interactor.NetworkInteractor
import com.zenlavio.tekila.domain.interactor.OrdersInteractor
import com.zenlavio.tekila.domain.model.AppUpdate
import com.zenlavio.tekila.domain.model.DeviceSettings
import com.zenlavio.tekila.domain.model.DeviceStatus
import com.zenlavio.tekila.domain.model.IdentityStatus
import com.zenlavio.tekila.domain.model.NetworkStatus
import com.zenlavio.tekila.domain.model.OrderNotification
import com.zenlavio.tekila.domain.model.OrderStatus
import com.zenlavio.tekila.ui.commons.BaseViewModel
import com.zenlavio.tekila.ui.extensions.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MainViewModel(
    private val deviceInteractor: DeviceInteractor,
    private val ordersInteractor: OrdersInteractor,
    private val networkInteractor: NetworkInteractor,
    private val configInteractor: ConfigInteractor,
    private val analyticsInteractor: AnalyticsInteractor,
) : BaseViewModel() {

    private val mutableNavEvent: MutableLiveData<Event<NavEvent>> = MutableLiveData()
    val navEvent: LiveData<Event<NavEvent>> = mutableNavEvent

    /**
     * Starts true so the screen assumes it is online until a LOST status arrives.
     */
    private val _networkViewState: MutableLiveData<Boolean> = MutableLiveData(true)
    val networkViewState: LiveData<Boolean> = _networkViewState

    private val _ordersNotificationViewState: MutableLiveData<OrderNotification> = MutableLiveData()
    val ordersNotificationViewState: LiveData<OrderNotification> = _ordersNotificationViewState

    /**
     * Shows zero pending orders until pendingOrdersFlow first emits.
     */
    private val _bottomBarViewState: MutableLiveData<BottomBarState> = MutableLiveData(BottomBarState(0))
    val bottomBarViewState: LiveData<BottomBarState> = _bottomBarViewState

    /**
     * All three settings read false until observeSettings delivers the first real value.
     */
    private val _settingsState: MutableLiveData<DeviceSettings> =
        MutableLiveData(DeviceSettings(false, false, false))
    val settingsState: LiveData<DeviceSettings> = _settingsState

    /**
     * Each observer is collected until this scope ends, and none depends on another, so the call
     * order only decides which collection starts first.
     */
    fun onCreate() = startOnce {
        observeSettings()
        observeEnrollment()
        observeConnectivity()
        observeOrderNotifications()
        observePendingOrders()
        observeIdentity()
    }

    fun onResume() {
        // Runs on every resume, so an update that is still offered navigates again each time the
        // app comes back to the foreground.
        checkAppUpdate()
        analyticsInteractor.trackEvent("app-on-resume")
    }

    fun onPause() {
        analyticsInteractor.trackEvent("app-on-pause")
    }

    fun onSnackBarViewOrder(orderId: String, orderCode: String) {
        mutableNavEvent.postValue(Event(NavEvent.ToOrderDetail(orderId, orderCode)))
    }

    fun onSnackBarViewOrders() {
        mutableNavEvent.postValue(Event(NavEvent.ToOrders))
    }

    private fun checkAppUpdate() {
        // The scope reuses this view model's context, including its Job, so the check is cancelled
        // together with the view model's other coroutines.
        val scope = CoroutineScope(coroutineContext)
        scope.launch {
            // failures are ignored; only a successful, non-null update navigates
            runCatching {
                configInteractor.getAppUpdateUrl()
            }.getOrNull()?.let { appUpdate ->
                mutableNavEvent.postValue(Event(NavEvent.ToAppUpdate(appUpdate)))
            }
        }
    }

    private fun observeEnrollment() {
        deviceInteractor.observeStatus()
            .onEach {
                when (it) {
                    is DeviceStatus.RequiresEnrollment -> {
                        perform {
                            // Sets the value directly instead of posting it, which LiveData allows
                            // only on the main thread.
                            mutableNavEvent.value = Event(NavEvent.ToEnrollment)
                        }
                    }
                    is DeviceStatus.Enrolling -> {
                    }
                    is DeviceStatus.Enrolled -> {
                    }
                }
            }
            .launchIn(this)
    }

    private fun observeIdentity() {
        deviceInteractor.observeIdentity()
            .onEach {
                when (it) {
                    IdentityStatus.None -> {
                    }
                    is IdentityStatus.Data -> {
                        // Fires on every identity emission whose store list is empty, not just the
                        // first one.
                        if (it.selectedStoreIds.isEmpty()) {
                            mutableNavEvent.postValue(
                                Event(NavEvent.ToStoreSelector)
                            )
                        }
                    }
                }
            }
            .launchIn(this)
    }

    private fun observeConnectivity() {
        networkInteractor.observeStatus()
            .onEach {
                when (it) {
                    // Only AVAILABLE and LOST change the banner state; any other status leaves the
                    // last value in place.
                    NetworkStatus.AVAILABLE -> {
                        _networkViewState.postValue(true)
                    }
                    NetworkStatus.LOST -> {
                        _networkViewState.postValue(false)
                    }
                    else -> {
                    }
                }
            }
            .launchIn(this)
    }

    private fun observeOrderNotifications() {
        ordersInteractor.notificationsFlow.onEach {
            // Each notification replaces the previous one, so late observers see only the most
            // recent.
            _ordersNotificationViewState.postValue(it)
        }.launchIn(this)
    }

    private fun observePendingOrders() {
        ordersInteractor.pendingOrdersFlow.onEach {
            // Counts only SUBMITTED orders; for example, two SUBMITTED orders and one in another
            // status give BottomBarState(2).
            val pendingOrders = it.ordersList.count { order -> order.orderStatus == OrderStatus.SUBMITTED }
            _bottomBarViewState.postValue(BottomBarState(pendingOrders))
        }.launchIn(this)
    }

    private fun observeSettings() {
        deviceInteractor.observeSettings()
            .onEach {
                _settingsState.postValue(it)
            }
            .launchIn(this)
    }

    /**
     * Destinations that the screen observing navEvent is expected to handle; the data classes
     * carry the arguments that the destination needs.
     */
    sealed class NavEvent {
        data object ToEnrollment : NavEvent()
        data class ToAppUpdate(val appUpdate: AppUpdate): NavEvent()
        data object ToStoreSelector : NavEvent()
        data class ToOrderDetail(val orderId: String, val orderCode: String): NavEvent()
        data object ToOrders : NavEvent()
    }

    /**
     * Wraps the pending-order count so the bottom bar receives a single state object.
     */
    data class BottomBarState(
        val pendingOrders: Int
    )
}
