/*
 * Keeps the device's enrollment status, its identity with the selected stores, and its local
 * settings in three replay-one shared flows, which callers either read at once through properties
 * or observe. Construction seeds all three flows and then calls bindStatus, which reacts to every
 * status: Enrolled starts a loop that refreshes identity and reports device telemetry every 30
 * seconds, Enrolling stops it, and RequiresEnrollment stops it and resets identity to None. enroll
 * runs the enrollment handshake by polling until the code is validated or expires, then stores
 * credentials and emits Enrolled. Settings and selected store ids persist in SharedPreferences and
 * are read back at startup or on each identity refresh.
 */
package com.zenlavio.tekila.domain.interactor

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.zenlavio.tekila.BuildConfig
import com.zenlavio.tekila.data.services.AuthService
import com.zenlavio.tekila.data.services.EnrollmentService
import com.zenlavio.tekila.data.services.IdentityService
import com.zenlavio.tekila.data.services.PrintingService
import com.zenlavio.tekila.domain.commons.bg
import com.zenlavio.tekila.domain.commons.finish
import com.zenlavio.tekila.domain.commons.launchInBg
import com.zenlavio.tekila.domain.model.Brandstore
import com.zenlavio.tekila.domain.model.DeviceIdentity
import com.zenlavio.tekila.domain.model.DeviceSettings
import com.zenlavio.tekila.domain.model.DeviceStatus
import com.zenlavio.tekila.domain.model.EnrollmentStatus
import com.zenlavio.tekila.domain.model.IdentityStatus
import com.zenlavio.tekila.domain.model.isOpen
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onEach
import timber.log.Timber
import kotlin.random.Random

class DeviceInteractor(
    private val context: Context,
    private val authService: AuthService,
    private val enrollmentService: EnrollmentService,
    private val identityService: IdentityService,
    private val printingService: PrintingService,
    private val sharedPreferences: SharedPreferences,
) {

    companion object {
        private const val SELECTED_STORE_ID_KEY = "selected_store_id:key"
        private const val SETTINGS_KEEP_RINGING_KEY = "settings_keep_ringing:key"
        private const val SETTINGS_DOUBLE_PRINT_KEY = "settings_double_print:key"
        private const val SETTINGS_AUTO_PRINT_KEY = "settings_auto_print:key"
    }

    /**
     * A replay of one with DROP_OLDEST means tryEmit never suspends or fails, and the replay cache
     * holds only the latest value, which the getter properties below read as current state.
     */
    private val statusMutableFlow = MutableSharedFlow<DeviceStatus>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val identityMutableFlow = MutableSharedFlow<IdentityStatus>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val settingsMutableFlow = MutableSharedFlow<DeviceSettings>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Kept so a new Enrolled status can stop the previous loop before starting another; null while
     * not polling.
     */
    private var identityPollingJob: Job? = null

    val status: DeviceStatus
        get() = statusMutableFlow.replayCache.firstOrNull() ?: DeviceStatus.RequiresEnrollment(false)

    val identity: DeviceIdentity?
        get() = identityMutableFlow.replayCache.firstOrNull()?.deviceIdentity

    val selectedStoreIds: Set<String>
        get() = identityMutableFlow.replayCache.firstOrNull()?.selectedStoreIds.orEmpty()

    val selectedStores: List<Brandstore>
        get() = identityMutableFlow.replayCache.firstOrNull()?.selectedStores.orEmpty()

    /**
     * Uses first() with no fallback, relying on init having emitted the loaded settings; an empty
     * cache would throw NoSuchElementException.
     */
    val currentSettings: DeviceSettings
        get() = settingsMutableFlow.replayCache.first()

    /**
     * bindStatus is called last, so its collector first receives the status already in the replay
     * cache and starts or stops polling to match it.
     */
    init {
        settingsMutableFlow.tryEmit(loadSettings())
        identityMutableFlow.tryEmit(IdentityStatus.None)

        if (authService.isAuthenticated) {
            statusMutableFlow.tryEmit(DeviceStatus.Enrolled)
        } else {
            statusMutableFlow.tryEmit(DeviceStatus.RequiresEnrollment(false))
        }

        // Whenever the auth service clears credentials, the device returns to RequiresEnrollment,
        // and through bindStatus that stops polling and clears identity.
        authService.onCredentialsCleared = {
            statusMutableFlow.tryEmit(DeviceStatus.RequiresEnrollment(false))
        }

        bindStatus()
    }

    fun observeStatus(): Flow<DeviceStatus> = statusMutableFlow

    fun observeIdentity(): Flow<IdentityStatus> = identityMutableFlow

    fun observeSettings(): Flow<DeviceSettings> = settingsMutableFlow

    fun clearDevice() {
        authService.clearCredentials()
        statusMutableFlow.tryEmit(DeviceStatus.RequiresEnrollment(false))
    }

    /**
     * Does nothing until an identity is loaded. The ids are saved as one comma-joined string, so
     * {"a","b"} becomes "a,b". They are not checked against the identity here; the next
     * refreshIdentity intersects them with the real brandstores.
     */
    fun selectStores(storeIds: Set<String>) {
        val identity = identity ?: return

        storeSelectedStoreId(storeIds.joinToString(","))
        identityMutableFlow.tryEmit(IdentityStatus.Data(identity, storeIds))
    }

    /**
     * Each switch method flips one flag, writes all three flags to preferences, publishes the new
     * settings, and returns the flag's new value.
     */
    fun switchKeepRinging(): Boolean {
        val updatedSettings = currentSettings.copy(keepRinging = !currentSettings.keepRinging)

        storeSettings(updatedSettings)
        settingsMutableFlow.tryEmit(updatedSettings)

        return updatedSettings.keepRinging
    }

    fun switchAutoPrint(): Boolean {
        val updatedSettings = currentSettings.copy(autoPrint = !currentSettings.autoPrint)

        storeSettings(updatedSettings)
        settingsMutableFlow.tryEmit(updatedSettings)

        return updatedSettings.autoPrint
    }

    fun switchDoublePrint(): Boolean {
        val updatedSettings = currentSettings.copy(doublePrint = !currentSettings.doublePrint)

        storeSettings(updatedSettings)
        settingsMutableFlow.tryEmit(updatedSettings)

        return updatedSettings.doublePrint
    }

    /**
     * Polls every 2 seconds with no upper bound. The loop ends only on Expired, on Validated, or
     * when a call throws or the coroutine is cancelled.
     */
    suspend fun enroll() {
        try {
            val deviceName = buildDeviceName()

            // Enrolling(null) is published before the network call; the second emission carries
            // the code returned by the service.
            statusMutableFlow.tryEmit(DeviceStatus.Enrolling(null))

            val enrollment = enrollmentService.startEnrollment(deviceName)

            statusMutableFlow.tryEmit(DeviceStatus.Enrolling(enrollment.code))

            delay(2_000L)

            var enrollmentStatus = enrollmentService.checkEnrollment(enrollment.id)

            while (true) {
                when (val status = enrollmentStatus) {
                    is EnrollmentStatus.Expired -> {
                        // The true flag marks an expired code, while a thrown failure publishes
                        // RequiresEnrollment(false).
                        statusMutableFlow.tryEmit(DeviceStatus.RequiresEnrollment(true))
                        break
                    }
                    is EnrollmentStatus.Pending -> {
                        // Do nothing
                    }
                    is EnrollmentStatus.Validated -> {
                        // Credentials are saved before Enrolled is emitted, so the polling started
                        // by bindStatus already has them.
                        authService.setCredentials(status.clientId, status.clientSecret)
                        statusMutableFlow.tryEmit(DeviceStatus.Enrolled)
                        break
                    }
                }

                delay(2_000L)

                enrollmentStatus = enrollmentService.checkEnrollment(enrollment.id)
            }
        } catch (t: Throwable) {
            // A failure after Enrolled was emitted does not undo enrollment. Every exception,
            // cancellation included, is rethrown to the caller.
            if (status !is DeviceStatus.Enrolled) {
                statusMutableFlow.tryEmit(DeviceStatus.RequiresEnrollment(false))
            }
            throw t
        }
    }

    /**
     * Store ids that are not among the selected stores are ignored. An open store is closed until
     * tomorrow, any other store is opened, and identity is then fetched again so selectedStores
     * reflects the change.
     */
    suspend fun toggleSelectedStoreStatus(storeId: String) {
        val currentSelectedStore = selectedStores.firstOrNull { it.id == storeId } ?: return

        if (currentSelectedStore.isOpen()) {
            identityService.closeRestaurantUntilTomorrow(currentSelectedStore.id)
        } else {
            identityService.openRestaurant(currentSelectedStore.id)
        }

        refreshIdentity()
    }

    private fun bindStatus() {
        observeStatus()
            .onEach { status ->
                when (status) {
                    // Enrolling stops polling but keeps the current identity; only
                    // RequiresEnrollment clears it.
                    DeviceStatus.Enrolled -> startIdentityPolling()
                    is DeviceStatus.Enrolling -> stopIdentityPolling()
                    is DeviceStatus.RequiresEnrollment -> {
                        stopIdentityPolling()
                        identityMutableFlow.tryEmit(IdentityStatus.None)
                    }
                }
            }
            .launchInBg()
    }

    private fun startIdentityPolling() {
        // Stopping first keeps at most one polling job, even if Enrolled is emitted repeatedly.
        stopIdentityPolling()

        identityPollingJob = bg {
            // Each cycle reports status, waits 30 seconds and refreshes identity, so every report
            // uses the store selection from the latest refresh.
            refreshIdentity()

            while (true) {
                // A failed report is only logged, and the loop goes on to the next cycle.
                try {
                    identityService.updateStatus(
                        BuildConfig.VERSION_CODE,
                        battery = getBatteryLevel(),
                        wifiLevel = getWifiLevel(),
                        volumeLevel = getVolumeLevel(),
                        pushesEnabled = getPushesEnabled(),
                        availableMemoryMB = getAvailableMegabytes(),
                        printerStatus = printingService.getPrinterStatus(),
                        selectedStores = selectedStoreIds,
                    )
                } catch (t: Throwable) {
                    Timber.e(t)
                }

                delay(30_000L)

                refreshIdentity()
            }
        }
    }

    private fun stopIdentityPolling() {
        identityPollingJob?.finish()
        identityPollingJob = null
    }

    private fun getBatteryLevel(): Int {
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    /**
     * calculateSignalLevel with 5 levels maps the RSSI to a level from 0 to 4.
     */
    private fun getWifiLevel(): Int {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return WifiManager.calculateSignalLevel(
            wifiManager.connectionInfo.rssi,
            5
        )
    }

    /**
     * Music-stream volume as a percentage, truncated; for example, 7 of 15 gives 46.
     */
    private fun getVolumeLevel(): Int {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()

        return (current / max * 100).toInt()
    }

    /**
     * availMem in bytes divided by 1,048,576 gives whole mebibytes; 3,221,225,472 bytes gives
     * 3072.
     */
    private fun getAvailableMegabytes(): Int {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        return ActivityManager.MemoryInfo().let {
            activityManager.getMemoryInfo(it)
            it.availMem / 1_048_576L
        }.toInt()
    }

    /**
     * Below API 33 notifications need no runtime permission and count as enabled; from 33 on, the
     * POST_NOTIFICATIONS grant decides.
     */
    private fun getPushesEnabled(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Errors are logged and swallowed, so the flow keeps the previous identity. The selection is
     * recomputed from preferences on every successful fetch.
     */
    private suspend fun refreshIdentity() {
        try {
            val identity = identityService.getIdentity()
            val selectedRestaurantIds = getSelectedStoreIds(identity.brandstores)

            identityMutableFlow.tryEmit(IdentityStatus.Data(identity, selectedRestaurantIds))
        } catch (t: Throwable) {
            Timber.e(t)
        }
    }

    /**
     * With one store or none, the result is every store, whatever was saved. With several, only
     * saved ids that still exist are kept: stores {a,b,c} with saved "b,x" give {b}, and nothing
     * saved gives an empty set.
     */
    private fun getSelectedStoreIds(brandstores: List<Brandstore>): Set<String> {
        return if (brandstores.size > 1) {
            val storedIds = loadSelectedStoreIds()
            brandstores.map { it.id }.toSet().intersect(storedIds)
        } else {
            brandstores.map { it.id }.toSet()
        }
    }

    private fun storeSettings(settings: DeviceSettings) {
        sharedPreferences.edit().apply {
            putBoolean(SETTINGS_KEEP_RINGING_KEY, settings.keepRinging)
            putBoolean(SETTINGS_DOUBLE_PRINT_KEY, settings.doublePrint)
            putBoolean(SETTINGS_AUTO_PRINT_KEY, settings.autoPrint)
            commit()
            apply()
        }
    }

    /**
     * Missing keys default to false, so on first run all three settings start off.
     */
    private fun loadSettings(): DeviceSettings {
        val keepRinging = sharedPreferences.getBoolean(SETTINGS_KEEP_RINGING_KEY, false)
        val doublePrint = sharedPreferences.getBoolean(SETTINGS_DOUBLE_PRINT_KEY, false)
        val autoPrint = sharedPreferences.getBoolean(SETTINGS_AUTO_PRINT_KEY, false)

        return DeviceSettings(
            keepRinging = keepRinging,
            doublePrint = doublePrint,
            autoPrint = autoPrint,
        )
    }

    private fun storeSelectedStoreId(storeId: String) {
        sharedPreferences.edit().apply {
            putString(SELECTED_STORE_ID_KEY, storeId)
            commit()
            apply()
        }
    }

    /**
     * A missing key yields an empty set; otherwise the string is split on commas, the reverse of
     * selectStores.
     */
    private fun loadSelectedStoreIds(): Set<String> {
        return sharedPreferences.getString(SELECTED_STORE_ID_KEY, null)
            ?.split(",")?.toSet().orEmpty()
    }

    /**
     * Manufacturer and device name plus three random characters, giving 36^3 = 46,656 suffixes, so
     * devices of the same model usually get distinct names.
     */
    private fun buildDeviceName(): String {
        return Build.MANUFACTURER + "-" + Build.DEVICE + "-" + randomString(3)
    }

    private val charPool: List<Char> = ('A'..'Z') + ('0'..'9')

    /**
     * Each character is picked independently and uniformly from the 36-character pool.
     */
    private fun randomString(size: Int) = (1..size)
        .map { Random.nextInt(0, charPool.size).let { charPool[it] } }
        .joinToString("")
}
