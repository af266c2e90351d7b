/*
 * Robolectric tests for the settings screen with one enrolled store: the device and partner
 * identity it shows, opening and closing the store against the server, keep-ringing, ending
 * enrollment, and the fact that returning to the screen adds no extra observer of the device
 * status. startOnSettings launches the app, opens the settings tab and waits for the identity, and
 * serverStore reads the store straight from IdentityService to confirm each change reached the
 * server. The last test checks the isOpen rule on plain Brandstore values.
 */
package com.zenlavio.tekila

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenlavio.pos.R
import com.zenlavio.tekila.data.services.AuthService
import com.zenlavio.tekila.data.services.IdentityService
import com.zenlavio.tekila.domain.interactor.DeviceInteractor
import com.zenlavio.tekila.domain.model.Brandstore
import com.zenlavio.tekila.domain.model.RestaurantStatus
import com.zenlavio.tekila.domain.model.isOpen
import com.zenlavio.tekila.ui.MainActivity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Instant
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTestSupport() {

    /**
     * A random store id per test instance keeps server-side data separate between tests.
     */
    private val store = "store-${UUID.randomUUID()}"

    /**
     * Unlike the printing tests, this returns the settings view itself, once the stores container
     * has appeared in it.
     */
    private fun MainActivity.settings(): View {
        findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_settings
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
        waitFor("the settings") { host.childFragmentManager.primaryNavigationFragment?.view?.findViewById<View>(R.id.stores_container) != null }
        return host.childFragmentManager.primaryNavigationFragment!!.requireView()
    }

    /**
     * Waits for the device name, which shows the identity has loaded before any assertion.
     */
    private fun startOnSettings(): Pair<MainActivity, View> {
        giveInternet()
        enrollDevice(store to "Centro")
        val activity = launch().get()
        val settings = activity.settings()
        waitFor("the identity") { text(settings, R.id.device_name) == "Tablet test" }
        return activity to settings
    }

    /**
     * single fails unless the container holds exactly one store row.
     */
    private fun storeRow(settings: View) = settings.findViewById<android.view.ViewGroup>(R.id.stores_container)!!.children.single()

    /** The store as the server has it now. */
    private fun serverStore() = runBlocking { GlobalContext.get().get<IdentityService>().getIdentity() }.brandstores.single { it.id == store }

    @Test
    fun comingBackToTheScreenAddsNoObserverOfTheDevice() {
        val (activity, _) = startOnSettings()
        // The cast to MutableSharedFlow is there to read subscriptionCount, and it fails the test
        // if the flow has another type.
        val status = GlobalContext.get().get<DeviceInteractor>().observeStatus() as MutableSharedFlow<*>
        val observers = status.subscriptionCount.value
        activity.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_orders_in_progress
        waitFor("the orders") { activity.findViewById<View>(R.id.orders_list) != null }
        activity.settings()
        // Gives a newly created collector time to subscribe, so a leak would show up in the count.
        Thread.sleep(500)
        // The count must match the baseline taken before leaving the screen and coming back.
        assertEquals(observers, status.subscriptionCount.value)
    }

    @Test
    fun theScreenShowsTheIdentityAndOpensAndClosesAStoreOnTheServer() {
        val (activity, settings) = startOnSettings()
        assertEquals("Tacos SL", text(settings, R.id.text_partner_name))
        assertEquals("Centro", text(storeRow(settings), R.id.item_name))
        assertEquals("Abierta", text(storeRow(settings), R.id.item_status))

        storeRow(settings).findViewById<View>(R.id.item_action_btn)!!.performClick()
        // The action button toggles the store: the first click closes it and the second reopens
        // it.
        waitFor("the store to close") { text(storeRow(settings), R.id.item_status) == "Cerrada" }
        // Closing sets closedUntil to a future time on the server, and reopening clears it back to
        // null.
        assertTrue(serverStore().closedUntil!!.isAfter(Instant.now()))

        storeRow(settings).findViewById<View>(R.id.item_action_btn)!!.performClick()
        waitFor("the store to open") { text(storeRow(settings), R.id.item_status) == "Abierta" }
        assertEquals(null, serverStore().closedUntil)

        settings.findViewById<View>(R.id.select_store_btn)!!.performClick()
        // The store sheet is nested two fragment levels down, so every fragment's children are
        // searched for the tag.
        waitFor("the store sheet") { activity.supportFragmentManager.fragments.any { f -> f.childFragmentManager.fragments.any { (it.childFragmentManager.findFragmentByTag("StoreSelectorBottomSheet") as DialogFragment?)?.view != null } } }
    }

    @Test
    fun keepRingingIsStoredAndMakesTheNewOrderAlarmLoop() {
        val (activity, settings) = startOnSettings()
        settings.findViewById<View>(R.id.keep_ringing_switch)!!.performClick()
        // The switch confirms with a snackbar before the stored setting is checked.
        waitFor("the message") { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.startsWith("La notificación de pedidos seguirá sonando") == true }
        assertTrue(GlobalContext.get().get<DeviceInteractor>().currentSettings.keepRinging)

        val orderId = addOrder(store, "K-1")
        push(mapOf("brandstoreId" to store, "eventType" to "new_order", "orderId" to orderId))
        // A pushed new-order event must start the alarm, and with keep ringing on it has to loop.
        waitFor("the alarm") { activity.alarm()?.isPlaying == true }
        assertTrue(activity.alarm()!!.isLooping)
    }

    @Test
    fun disconnectingAfterConfirmingClearsTheCredentialsAndAsksForEnrollment() {
        val (activity, settings) = startOnSettings()
        settings.findViewById<View>(R.id.stop_enrollment_btn)!!.performClick()
        waitFor("the confirmation") { ShadowAlertDialog.getLatestDialog()?.isShowing == true }
        (ShadowAlertDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the enrollment dialog") { (activity.supportFragmentManager.findFragmentByTag("EnrollmentDialogFragment") as DialogFragment?)?.view != null }
        // Once confirmed, the enrollment dialog is shown and the auth service no longer reports
        // being authenticated.
        assertFalse(GlobalContext.get().get<AuthService>().isAuthenticated)
    }

    @Test
    fun aStoreIsOpenWhenEnabledAndNotClosedUntilALaterTime() {
        fun store(status: RestaurantStatus, closedUntil: Instant?) = Brandstore("s", "S", status, closedUntil)
        // Open needs ENABLED status and a closedUntil that is either null or already past: a
        // minute ago counts as open, an hour ahead counts as closed, and DISABLED is closed even
        // with no time set.
        assertTrue(store(RestaurantStatus.ENABLED, null).isOpen())
        assertTrue(store(RestaurantStatus.ENABLED, Instant.now().minusSeconds(60)).isOpen())
        assertFalse(store(RestaurantStatus.ENABLED, Instant.now().plusSeconds(3600)).isOpen())
        assertFalse(store(RestaurantStatus.DISABLED, null).isOpen())
    }
}
