/*
 * Connects device identity and push notifications to Smartlook and OneSignal. On construction it
 * subscribes to identity changes and registers the device as a user in both services whenever
 * identity data arrives. It also installs OneSignal listeners whose payload handler either
 * swallows pushes for stores that are not selected or forwards new-order pushes to
 * OrdersInteractor. trackEvent copies string properties into a single Smartlook event.
 */
package com.zenlavio.tekila.domain.interactor

import com.zenlavio.tekila.domain.commons.launchInBg
import com.zenlavio.tekila.domain.commons.perform
import com.zenlavio.tekila.domain.model.DeviceIdentity
import com.zenlavio.tekila.domain.model.IdentityStatus
import com.onesignal.OneSignal
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import com.onesignal.notifications.INotificationLifecycleListener
import com.onesignal.notifications.INotificationWillDisplayEvent
import com.smartlook.android.core.api.Smartlook
import com.smartlook.android.core.api.model.Properties
import kotlinx.coroutines.flow.onEach
import org.json.JSONObject

class AnalyticsInteractor(
    private val deviceInteractor: DeviceInteractor,
    val ordersInteractor: OrdersInteractor,
) {
    init {
        observeIdentity()
        perform {
            observePushNotifications()
        }
    }

    /**
     * Each map entry becomes a string property on the event, so an empty map sends the event with
     * no properties.
     */
    fun trackEvent(name: String, properties: Map<String, String> = emptyMap()) {
        Smartlook.getInstance().trackEvent(name, Properties().apply {
            properties.forEach { putString(it.key, it.value) }
        })
    }

    private fun observeIdentity() {
        // Only IdentityStatus.Data emissions reach identify; every other status is ignored.
        deviceInteractor.observeIdentity()
            .onEach { if (it is IdentityStatus.Data) perform { identify(it.identity, it.storeIds) } }
            .launchInBg()
    }

    private fun observePushNotifications() {
        // A foreground notification that the payload handler claims is kept from showing by
        // preventDefault, and any other notification displays normally.
        OneSignal.Notifications.addForegroundLifecycleListener(object : INotificationLifecycleListener {
            override fun onWillDisplay(event: INotificationWillDisplayEvent) {
                val handlePushEvent = event.notification.additionalData.handleOneSignalNotificationData()
                if (handlePushEvent) {
                    event.preventDefault(true)
                }
            }
        })
        // A tap runs the same handler, so tapping a new-order push also triggers an order refresh;
        // the handler's return value is unused here.
        OneSignal.Notifications.addClickListener(object : INotificationClickListener {
            override fun onClick(event: INotificationClickEvent) {
                event.notification.additionalData.handleOneSignalNotificationData()
            }
        })
    }

    // Returns true when the notification has been handled here and should not be displayed
    private fun JSONObject?.handleOneSignalNotificationData(): Boolean {
        // Notifications whose brandstoreId is not among the selected stores are swallowed. A null
        // payload or one without a brandstoreId falls through to false and is displayed.
        if (this?.optString("brandstoreId", null)?.let { !deviceInteractor.selectedStoreIds.contains(it) } == true) {
            return true
        }
        // New-order pushes for selected stores are passed to OrdersInteractor and hidden; without
        // an orderId key, JSONObject.optString supplies an empty string.
        if (this?.optString("eventType") == "new_order") {
            ordersInteractor.onNewOrderNotification(this?.optString("orderId"))
            return true
        }
        return false
    }

    /**
     * OneSignal gets the same device id and comma-joined store ids as Smartlook, so stores a and b
     * give the tag value "a,b".
     */
    private fun identify(identity: DeviceIdentity, storeIds: Set<String>) {
        Smartlook.getInstance().user.identifier = identity.deviceId
        Smartlook.getInstance().user.name = "${identity.partnerIdentity.name}_${identity.deviceName}"
        Smartlook.getInstance().user.properties.putString("storeIds", storeIds.joinToString(","))
        OneSignal.login(identity.deviceId)
        OneSignal.User.addTag("storeId", storeIds.joinToString(","))
    }
}
