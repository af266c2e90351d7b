/*
 * Publishes internet connectivity as a stream of NetworkStatus values. On construction it emits
 * the current state once, then registers a ConnectivityManager callback that emits AVAILABLE or
 * LOST as matching networks appear and go. The shared flow replays only the latest status, so a
 * collector that subscribes late sees the current state at once.
 */
package com.zenlavio.tekila.domain.interactor

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.zenlavio.tekila.domain.model.NetworkStatus
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class NetworkInteractor(private val context: Context) {

    /**
     * A replay of one with DROP_OLDEST means tryEmit always succeeds and overwrites the previous
     * status instead of suspending.
     */
    private val statusMutableFlow: MutableSharedFlow<NetworkStatus> = MutableSharedFlow(1, 0, BufferOverflow.DROP_OLDEST)

    init {
        registerForNetworkChanges()
    }

    fun observeStatus(): Flow<NetworkStatus> = statusMutableFlow

    private fun registerForNetworkChanges() {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java) as ConnectivityManager
        // Seeding the flow before registering gives subscribers a value even if no callback ever
        // fires, for example when the device starts offline.
        if (connectivityManager.isInternetAvailable()) {
            statusMutableFlow.tryEmit(NetworkStatus.AVAILABLE)
        } else {
            statusMutableFlow.tryEmit(NetworkStatus.LOST)
        }
        // The request asks for an internet-capable network over Wi-Fi or cellular, and onAvailable
        // and onLost fire for each network that matches it.
        connectivityManager.requestNetwork(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build(),
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    statusMutableFlow.tryEmit(NetworkStatus.AVAILABLE)
                }

                override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities)
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    statusMutableFlow.tryEmit(NetworkStatus.LOST)
                }
            }
        )
    }
}

/**
 * Returns true only when an active network exists and its capabilities report internet; a null
 * network or null capabilities count as unavailable.
 */
private fun ConnectivityManager.isInternetAvailable(): Boolean {
    val activeNetwork = activeNetwork ?: return false
    return when {
        getNetworkCapabilities(activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) != true -> false
        else -> true
    }
}
