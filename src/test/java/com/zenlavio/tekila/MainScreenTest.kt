/*
 * Covers what the main activity does around the order list: foreground pushes that ring an alarm
 * and show a snackbar, the no-network banner, the update offer read from the server's config, and
 * analytics. Most tests start from launchWithOneOrder, which enrolls a device for a fresh store,
 * adds one order and waits until the list shows it. Pushes, network losses and config changes are
 * then made from outside, and the snackbar text, alarm player, dialogs or analytics state are
 * checked.
 */
package com.zenlavio.tekila

import android.content.Intent
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.smartlook.android.core.api.Smartlook
import com.zenlavio.pos.R
import com.zenlavio.tekila.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import timber.log.Timber
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTestSupport() {

    private val store = "store-${UUID.randomUUID()}"

    /**
     * The snackbar's text counts only while it is shown, so a dismissed snackbar reads as null.
     */
    private fun MainActivity.snackbarText() = findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.takeIf { it.isShown }?.text?.toString()

    private fun launchWithOneOrder(): ActivityController<MainActivity> {
        giveInternet()
        enrollDevice(store to "Centro")
        addOrder(store, "G-1")
        val controller = launch()
        // Waiting for exactly one row also ensures the first fetch is done before a test pushes
        // anything.
        waitFor("the first list") { controller.get().findViewById<RecyclerView>(R.id.orders_list)?.adapter?.itemCount == 1 }
        return controller
    }

    private fun startWithOneOrder() = launchWithOneOrder().get()

    @Test
    fun aNewOrderPushFetchesTheOrdersAtOnceRingsAndItsSnackbarOpensTheOrder() {
        val activity = startWithOneOrder()
        // The first load brings in G-1 but must not announce it with a snackbar.
        assertNull("the first list after start is silent", activity.snackbarText())
        val orderId = addOrder(store, "G-2")

        // The data names the store, the event type and the order; prevented shows that the app
        // stopped OneSignal from displaying the push itself.
        assertTrue(push(mapOf("brandstoreId" to store, "eventType" to "new_order", "orderId" to orderId)).prevented)
        waitFor("the new order's snackbar") { activity.snackbarText() == "Nuevo pedido G-2" }
        waitFor("the alarm") { activity.alarm()?.isPlaying == true }
        // The alarm plays once and does not loop.
        assertFalse(activity.alarm()!!.isLooping)
        val now = SystemClock.uptimeMillis()
        // A touch anywhere on the activity must stop the alarm, after which alarm() reads null.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertNull("a touch stops the alarm", activity.alarm())

        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        // total_price belongs to the order detail, so its being shown means the detail has opened.
        waitFor("the order's detail") { activity.findViewById<TextView>(R.id.total_price)?.isShown == true }
        assertEquals("G-2", activity.findViewById<TextView>(R.id.order_title)!!.text)
    }

    @Test
    fun aSecondAlarmReleasesThePlayerStillPreparing() {
        val activity = startWithOneOrder()
        // A preparation delay of -1 leaves new players preparing, so the first alarm has not
        // finished preparing when the second push arrives.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, -1) }
        push(mapOf("brandstoreId" to store, "eventType" to "new_order", "orderId" to addOrder(store, "P-1")))
        waitFor("the first alarm") { activity.alarm() != null }
        val first = activity.alarm()!!
        push(mapOf("brandstoreId" to store, "eventType" to "new_order", "orderId" to addOrder(store, "P-2")))
        waitFor("the second alarm") { activity.alarm() !== first }
        // END is a player's state after release, so the alarm that was replaced has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).state)
    }

    @Test
    fun aPushForAnotherStoreIsNotShownAndFetchesNothing() {
        val activity = startWithOneOrder()
        addOrder(store, "G-3")
        // A push for a store the device does not serve is still kept from displaying.
        assertTrue(push(mapOf("brandstoreId" to "another-store", "eventType" to "new_order", "orderId" to "x")).prevented)
        // The sleep gives any fetch the push might start time to run, and the looper round then
        // applies it, so the checks see a settled screen.
        Thread.sleep(1000)
        waitFor("the looper") { true }
        assertNull(activity.snackbarText())
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.orders_list)!!.adapter!!.itemCount)
    }

    @Test
    fun losingTheNetworkShowsTheBannerUntilItComesBack() {
        val activity = startWithOneOrder()
        val connectivityManager = app.getSystemService(ConnectivityManager::class.java)!!
        val callbacks = shadowOf(connectivityManager).networkCallbacks
        // Calling onLost on every registered network callback plays the network going away, and
        // onAvailable plays it coming back.
        callbacks.forEach { it.onLost(connectivityManager.activeNetwork!!) }
        waitFor("the banner") { activity.snackbarText() == "Sin conexión a internet" }
        callbacks.forEach { it.onAvailable(connectivityManager.activeNetwork!!) }
        waitFor("the banner to go") { activity.snackbarText() == null }
    }

    @Test
    fun aNewerVersionInTheConfigOffersTheUpdateAndAForcedOneAsksInADialog() {
        try {
            // A higher versionCode without forceUpdate is expected to be offered through a
            // snackbar.
            call("PUT", "/admin/config", mapOf("versionCode" to 120, "forceUpdate" to false))
            val controller = launchWithOneOrder()
            val activity = controller.get()
            waitFor("the update snackbar") { activity.snackbarText() == "Hay una nueva versión disponible" }
            activity.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
            // The snackbar's action starts a view intent on the server's download url.
            val download = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, download.action)
            assertEquals("${server.url}/downloads/app.apk", download.dataString)

            call("PUT", "/admin/config", mapOf("versionCode" to 121, "forceUpdate" to true))
            // Pausing and resuming makes the app check the config again, and this time forceUpdate
            // asks for the update in a dialog.
            controller.pause().resume()
            waitFor("the update dialog") { ShadowAlertDialog.getLatestDialog()?.isShowing == true }
        } finally {
            // Restores the config so that other tests start without an update offer.
            call("PUT", "/admin/config", mapOf("versionCode" to 119, "forceUpdate" to false))
        }
    }

    @Test
    fun analyticsGetTheEventsTheIdentityAndTheLoggedErrors() {
        val deviceId = enrollDevice(store to "Centro")
        giveInternet()
        launch()
        // The analytics user id becomes the device id, and its storeIds property holds the
        // enrolled store.
        waitFor("the identity") { Smartlook.instance.user.identifier == deviceId }
        assertEquals(store, Smartlook.instance.user.properties.values["storeIds"])
        assertTrue(Smartlook.instance.events.any { it.first == "app-on-resume" })
        // An error logged through Timber must reach analytics as a caught-error event that carries
        // the message and the throwable's class name.
        Timber.e(IllegalStateException("printer on fire"), "printing failed")
        val error = Smartlook.instance.events.last { it.first == "caught-error" }.second.values
        // Only the message's first line is compared, since more lines may follow it.
        assertEquals("printing failed", error["message"]?.lines()?.first())
        assertEquals(IllegalStateException::class.java.name, error["throwable"])
    }
}
