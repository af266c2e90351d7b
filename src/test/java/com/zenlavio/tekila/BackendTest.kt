/*
 * Exercises the app's data layer without its screens. Each test takes services and interactors
 * from the Koin graph and checks what they do against the replacement backend and the app's shared
 * preferences. A random store id per test instance keeps the enrollments and orders of different
 * tests apart on the server.
 */
package com.zenlavio.tekila

import android.content.Context
import com.zenlavio.tekila.data.services.IdentityService
import com.zenlavio.tekila.domain.interactor.ConfigInteractor
import com.zenlavio.tekila.domain.interactor.DeviceInteractor
import com.zenlavio.tekila.domain.model.DeviceStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** The app's own services and interceptors, from its Koin graph, against the replacement backend. */
@RunWith(RobolectricTestRunner::class)
class BackendTest : AppTestSupport() {

    private val store = "store-${UUID.randomUUID()}"
    private val koin get() = GlobalContext.get()
    /**
     * Tests read keys from the preferences file that the app's storage uses, to see what was saved
     * or cleared.
     */
    private fun prefs() = app.getSharedPreferences("data_preferences:key", Context.MODE_PRIVATE)

    @Test
    fun theEnrolledCredentialsGetATokenThatIsSentAsBearer() {
        val deviceId = enrollDevice(store to "Centro")
        // getIdentity succeeds only if the server accepts the token obtained with the enrolled
        // credentials, and the identity it returns names that device and its stores.
        val identity = runBlocking { koin.get<IdentityService>().getIdentity() }
        assertEquals(deviceId, identity.deviceId)
        assertEquals(listOf(store), identity.brandstores.map { it.id })
        assertNotNull(prefs().getString("auth_token:key", null))
    }

    @Test
    fun aRevokedDeviceGets401WhichClearsTheCredentialsAndAsksForEnrollment() {
        val deviceId = enrollDevice(store to "Centro")
        val deviceInteractor = koin.get<DeviceInteractor>()
        assertEquals(DeviceStatus.Enrolled, deviceInteractor.status)
        call("POST", "/admin/devices/revoke", mapOf("device_id" to deviceId))
        // The call is expected to fail once the device is revoked; runCatching keeps that failure
        // from ending the test, whose checks are on the side effects.
        runCatching { runBlocking { koin.get<IdentityService>().getIdentity() } }
        // The change to RequiresEnrollment(false) is polled for while the looper runs, not checked
        // straight after the call.
        waitFor("the device to need enrollment") { deviceInteractor.status == DeviceStatus.RequiresEnrollment(false) }
        assertNull(prefs().getString("client_id:key", null))
    }

    @Test
    fun eachIdentityRefreshReportsTheDeviceStatus() {
        val deviceId = enrollDevice(store to "Centro")
        // Getting the interactor from Koin is enough to start the identity refresh that sends the
        // status report.
        koin.get<DeviceInteractor>()
        var report: Map<*, *>? = null
        // The admin status map is keyed by device id; its entry for this device appears once a
        // report has arrived.
        waitFor("the status report") { report = call("GET", "/admin/devices/status")[deviceId] as Map<*, *>?; report != null }
        assertEquals("119", report!!["build_version"])
        assertEquals(listOf(store), report!!["selected_brandstores"])
        assertEquals("NO-PRINTER", report!!["printer_status"])
    }

    @Test
    fun theConfigFileIsReadFromTheServer() {
        try {
            call("PUT", "/admin/config", mapOf("versionCode" to 125, "forceUpdate" to true))
            val update = runBlocking { koin.get<ConfigInteractor>().getAppUpdateUrl() }!!
            assertEquals("${server.url}/downloads/app.apk", update.downloadUrl)
            assertEquals(true, update.forceUpdate)
        } finally {
            // The finally block puts back the config that the other tests expect, even if an
            // assertion failed.
            call("PUT", "/admin/config", mapOf("versionCode" to 119, "forceUpdate" to false))
        }
    }
}
