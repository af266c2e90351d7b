/*
 * Sends device and restaurant state to ZenlavioApi. getIdentity returns the API result unchanged,
 * and updateStatus packs the device readings and selected stores into a single request. Both
 * restaurant methods use updateRestaurantStatus: opening sets status ENABLED with no time, while
 * closing leaves the status null and sends a computed reopening instant.
 */
package com.zenlavio.tekila.data.services

import com.zenlavio.tekila.data.ZenlavioApi
import com.zenlavio.tekila.data.model.UpdateDeviceStatusRequest
import com.zenlavio.tekila.data.model.UpdateRestaurantStatusRequest
import com.zenlavio.tekila.domain.model.DeviceIdentity
import com.zenlavio.tekila.domain.model.RestaurantStatus
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

class IdentityService(private val api: ZenlavioApi) {

    suspend fun getIdentity(): DeviceIdentity {
        return api.getIdentity()
    }

    suspend fun updateStatus(
        versionCode: Int,
        battery: Int,
        wifiLevel: Int,
        volumeLevel: Int,
        pushesEnabled: Boolean,
        availableMemoryMB: Int,
        printerStatus: String,
        selectedStores: Set<String>
    ) {
        api.updateDeviceStatus(
            UpdateDeviceStatusRequest(
                versionCode.toString(),
                battery,
                wifiLevel,
                volumeLevel,
                pushesEnabled,
                availableMemoryMB,
                printerStatus,
                selectedStores
            )
        )
    }

    suspend fun openRestaurant(brandstoreId: String) {
        // The time field is null here because reopening sends only the ENABLED status.
        api.updateRestaurantStatus(
            UpdateRestaurantStatusRequest(brandstoreId, RestaurantStatus.ENABLED, null)
        )
    }

    // Closes the restaurant until 5:00 of the next business day
    suspend fun closeRestaurantUntilTomorrow(brandstoreId: String) {
        val zonedDateTime = ZonedDateTime.now()
        // Uses the system default zone. Before 5:00 the target is 5:00 the same day, otherwise
        // 5:00 the following day. For example, 02:15 gives 5:00 today and 23:40 gives 5:00
        // tomorrow.
        val at5 = if (zonedDateTime.hour < 5) {
            // truncatedTo clears the minutes, seconds and nanoseconds left over from now, so
            // 02:15:30 becomes 05:00:00.
            zonedDateTime.withHour(5).truncatedTo(ChronoUnit.HOURS)
        } else {
            zonedDateTime.plusDays(1).withHour(5).truncatedTo(ChronoUnit.HOURS)
        }
        api.updateRestaurantStatus(
            UpdateRestaurantStatusRequest(brandstoreId, null, at5.toInstant())
        )
    }
}
