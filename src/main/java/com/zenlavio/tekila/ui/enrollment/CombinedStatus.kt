/*
 * Pairs a device status with a network status and exposes whether the network is available.
 */
package com.zenlavio.tekila.ui.enrollment

import com.zenlavio.tekila.domain.model.DeviceStatus
import com.zenlavio.tekila.domain.model.NetworkStatus

internal data class CombinedStatus(
    val device: DeviceStatus,
    val network: NetworkStatus
) {
    val networkAvailable get() = network == NetworkStatus.AVAILABLE
}
