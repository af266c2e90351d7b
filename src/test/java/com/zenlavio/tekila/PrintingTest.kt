/*
 * Robolectric tests that drive the settings screen to choose a network or Bluetooth printer, then
 * check what that printer actually receives. A loopback server socket plays the network printer:
 * every connection it accepts is drained into one shared Received buffer, so bytes from reconnects
 * and repeated prints build up in a single record for the test. Receipts are counted by the cut
 * sequence rather than by connections. The helpers are used in a fixed order: start seeds the
 * environment and launches, settings switches tabs and waits, sheet finds the printer bottom
 * sheet, and choosePaper answers the paper dialog that opens from it.
 */
package com.zenlavio.tekila

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.zenlavio.pos.R
import com.zenlavio.tekila.data.printing.BluetoothPermissionsHelper
import com.zenlavio.tekila.data.printing.SunmiPrinterX
import com.zenlavio.tekila.data.services.PrintingService
import com.zenlavio.tekila.ui.MainActivity
import com.zenlavio.tekila.ui.commons.ListDialogView
import com.zenlavio.tekila.ui.extensions.formatPrice
import com.zenlavio.tekila.ui.settings.PrinterSelectorBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.util.UUID
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class PrintingTest : AppTestSupport() {

    /** Collects what a printer receives; the receipt's text is read back as Cp437. */
    private class Received {
        /**
         * Shared by every drain thread, so all access is under its own monitor.
         */
        private val bytes = ByteArrayOutputStream()
        /**
         * Copies the stream on a daemon thread until read returns -1 at end of stream, or 0, so an
         * open socket never keeps the test JVM alive.
         */
        fun drain(input: InputStream) = thread(isDaemon = true) {
            val buffer = ByteArray(512)
            while (true) {
                val n = input.read(buffer).takeIf { it > 0 } ?: break
                // Several connections may write at once, so the lock keeps each chunk whole and
                // lets text() read a consistent snapshot.
                synchronized(bytes) { bytes.write(buffer, 0, n) }
            }
        }
        /**
         * Decodes everything received so far, which lets a wait loop poll it repeatedly while
         * bytes are still arriving.
         */
        fun text() = synchronized(bytes) { bytes.toString("Cp437") }
        /**
         * Splitting on the three-byte sequence gives one more part than there are occurrences, so
         * two receipts give three parts and a count of 2.
         */
        fun cuts() = text().split("\u001dV\u0001").size - 1
    }

    /** A network printer listening on this machine. */
    private val printer = ServerSocket(0, 5, InetAddress.getLoopbackAddress())
    /**
     * Accepts connections forever on a daemon thread and starts a separate drain for each, all
     * feeding the same Received, so a printer that reconnects is still recorded.
     */
    private val received = Received().also { r -> thread(isDaemon = true) { while (true) r.drain(printer.accept().getInputStream()) } }
    /**
     * A random store id per test instance keeps enrolled devices and orders from one test apart
     * from another's.
     */
    private val store = "store-${UUID.randomUUID()}"

    /**
     * The nav host's primary navigation fragment is the destination currently shown, and the !!
     * fails if there is none.
     */
    private fun MainActivity.screen(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    /**
     * Selecting the tab only starts navigation, so the method waits until the current screen has
     * the select-printer button before it returns that fragment.
     */
    private fun MainActivity.settings(): Fragment {
        findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_settings
        // Calls screen() again inside the wait because the destination fragment changes while
        // navigation completes.
        waitFor("the settings") { screen().view?.findViewById<View>(R.id.select_printer_btn) != null }
        return screen()
    }

    /**
     * The sheet is a child of the settings fragment and is looked up by tag, so this gives null
     * once it has been dismissed.
     */
    private fun Fragment.sheet() = childFragmentManager.findFragmentByTag(PrinterSelectorBottomSheet.TAG) as DialogFragment?

    private fun DialogFragment.choosePaper(width: String) {
        var dialog: DialogFragment? = null
        // The paper dialog lives in the sheet's child fragment manager under the ListDialogView
        // class name, and it counts as ready only once its view exists.
        waitFor("the paper dialog") { dialog = childFragmentManager.findFragmentByTag(ListDialogView::class.java.name) as DialogFragment?; dialog?.view != null }
        // single fails the test if no row, or more than one row, shows exactly this width text.
        rows(dialog!!.requireView().findViewById<RecyclerView>(R.id.list)!!).single { text(it, R.id.text) == width }.performClick()
    }

    /**
     * Permissions, enrollment and orders are all set up before launch so the activity starts with
     * them in place.
     */
    private fun start(vararg orders: String): MainActivity {
        giveInternet()
        shadowOf(app).grantPermissions(*BluetoothPermissionsHelper.permissions)
        enrollDevice(store to "Centro")
        orders.forEach { addOrder(store, it) }
        return launch().get()
    }

    /**
     * The same preferences file the tests read and write to check, or pre-seed, the saved printer
     * id and paper width.
     */
    private fun prefs() = app.getSharedPreferences("data_preferences:key", Context.MODE_PRIVATE)

    @Test
    fun aNetworkPrinterChosenInTheSheetPrintsTheOrderTwiceWithDoublePrint() {
        val activity = start("H-1")
        val settings = activity.settings()
        // Double print is turned on before the printer is chosen, so the later print should
        // produce two receipts.
        settings.requireView().findViewById<View>(R.id.double_print_switch)!!.performClick()
        settings.requireView().findViewById<View>(R.id.select_printer_btn)!!.performClick()
        waitFor("the printer sheet") { settings.sheet()?.view != null }
        val sheet = settings.sheet()!!
        sheet.requireView().findViewById<TextInputLayout>(R.id.localIpInput)!!.editText!!.setText("127.0.0.1")
        // Points the sheet at the loopback printer's port, which the OS picked when the socket
        // bound port 0.
        sheet.requireView().findViewById<TextInputLayout>(R.id.localPortInput)!!.editText!!.setText(printer.localPort.toString())
        sheet.requireView().findViewById<View>(R.id.network_printer_btn)!!.performClick()
        sheet.choosePaper("80mm")

        waitFor("the sheet to close") { settings.sheet() == null }
        waitFor("the chosen printer") { text(settings.requireView().findViewById(R.id.printer_item)!!, R.id.item_name) == "En red - 127.0.0.1 - 80mm" }
        // The stored id is "nt_" followed by host:port, and the width is stored as the enum-style
        // name W80_MM.
        assertEquals("nt_127.0.0.1:${printer.localPort}", prefs().getString("printer_id:key", null))
        assertEquals("W80_MM", prefs().getString("paper_width:key", null))

        activity.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_orders_in_progress
        waitFor("the orders") { activity.findViewById<RecyclerView>(R.id.orders_list)?.adapter?.itemCount == 1 }
        rows(activity.findViewById(R.id.orders_list)!!).single().findViewById<View>(R.id.print_btn)!!.performClick()
        // Two cuts confirm that double print sent the order twice.
        waitFor("two receipts") { received.cuts() == 2 }
        val receipt = received.text()
        // The expected price swaps the euro sign for E to match the text decoded as Cp437, and
        // each assert message names the string that was missing.
        listOf("H-1", "Centro", "Tacos al pastor", "Extra de queso", "Sin cebolla", 2100.formatPrice().replace("€", "E")).forEach { assertTrue(it, it in receipt) }
    }

    @Test
    fun aPairedBluetoothPrinterPrintsTheDemoOrderToItsSocket() {
        // The bonded device is registered before start so the printer sheet lists it as soon as
        // the sheet opens.
        val device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55").also { shadowOf(it).setName("Cocina Printer") }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(device))
        val activity = start()
        val settings = activity.settings()
        settings.requireView().findViewById<View>(R.id.select_printer_btn)!!.performClick()
        // Waits for exactly one radio button, meaning the single bonded device and no other entry.
        waitFor("the printer list") { settings.sheet()?.view?.findViewById<android.view.ViewGroup>(R.id.radio_group_printers)?.childCount == 1 }
        val option = settings.sheet()!!.requireView().findViewById<android.view.ViewGroup>(R.id.radio_group_printers)!!.children.single()
        assertEquals("Cocina Printer - Bluetooth", (option as android.widget.RadioButton).text)
        option.performClick()
        settings.sheet()!!.choosePaper("58mm")
        waitFor("the sheet to close") { settings.sheet() == null }

        // Reflection walks up from the active printer's class to the class named EscPosPrinter and
        // reads its private connection field, so renaming that class or field breaks this test.
        val connection = GlobalContext.get().get<PrintingService>().activePrinter!!.let { printer ->
            generateSequence<Class<*>>(printer.javaClass) { it.superclass }.first { it.simpleName == "EscPosPrinter" }
                .getDeclaredField("connection").apply { isAccessible = true }.get(printer)
        }
        // The socket field is declared on the connection's superclass, and the shadow socket's
        // outputStreamSink exposes what the app wrote to it.
        val socket = connection.javaClass.superclass.getDeclaredField("socket").apply { isAccessible = true }.get(connection) as BluetoothSocket
        // Uses a separate Received so these Bluetooth bytes are never mixed with the network
        // printer's buffer.
        val bluetooth = Received().apply { drain(shadowOf(socket).outputStreamSink) }
        settings.requireView().findViewById<View>(R.id.print_btn1)!!.performClick()
        waitFor("the receipt") { bluetooth.cuts() == 1 }
        // Only this marker is checked, so the receipt content is otherwise unconstrained.
        assertTrue("DTB12345" in bluetooth.text())
    }

    @Test
    fun theSavedPrinterIsReconnectedWhenTheAppStarts() {
        // commit writes synchronously, so the saved printer is already in place when the app
        // starts and reconnects to it.
        prefs().edit().putString("printer_id:key", "nt_127.0.0.1:${printer.localPort}").putString("paper_width:key", "W58_MM").commit()
        val settings = start().settings()
        // A status of "Conectada" right after start shows the reconnection happened at launch and
        // not on a later action.
        assertEquals("Conectada", text(settings.requireView().findViewById(R.id.printer_item)!!, R.id.item_status))
        settings.requireView().findViewById<View>(R.id.print_btn2)!!.performClick()
        waitFor("the receipt") { received.cuts() == 1 }
        assertTrue("RECOGIDA" in received.text())
    }

    @Test
    fun withAutoPrintANewOrderIsPrintedWhenItArrives() {
        // Only the printer id is saved, with no paper width, so the app must reconnect without a
        // stored width.
        prefs().edit().putString("printer_id:key", "nt_127.0.0.1:${printer.localPort}").commit()
        val activity = start("L-1")
        // Auto print is switched on while L-1 already exists, and the final assert checks that L-1
        // is never printed.
        activity.settings().requireView().findViewById<View>(R.id.auto_print_switch)!!.performClick()
        activity.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_orders_in_progress
        waitFor("the orders") { activity.findViewById<RecyclerView>(R.id.orders_list)?.adapter?.itemCount == 1 }
        // L-2 is added only after the list shows L-1, so the push refers to a truly new order.
        val orderId = addOrder(store, "L-2")
        // The push map carries the store, the event type and the new order's id.
        push(mapOf("brandstoreId" to store, "eventType" to "new_order", "orderId" to orderId))
        waitFor("the new order's receipt") { received.cuts() == 1 }
        // Exactly one cut containing L-2 but not L-1 shows that only the pushed order was printed.
        assertTrue("L-2" in received.text() && "L-1" !in received.text())
    }

    @Test
    fun theBuiltInPrinterIsDisconnectedUntilItConnectsAgain() {
        // Works on the built-in printer object directly, without launching the activity.
        val builtIn = SunmiPrinterX(app)
        builtIn.connect()
        builtIn.disconnect()
        // After disconnect the status is the string "DISCONNECTED", and a second connect must
        // bring back isConnected.
        assertEquals("DISCONNECTED", builtIn.getStatus())
        builtIn.connect()
        assertTrue(builtIn.isConnected())
    }

    @Test
    fun thePaperDialogClosesWhenTheScreenIsRecreated() {
        // Skips start(), so no Bluetooth permissions are granted and no orders exist.
        giveInternet()
        enrollDevice(store to "Centro")
        val controller = launch()
        val settings = controller.get().settings()
        settings.requireView().findViewById<View>(R.id.select_printer_btn)!!.performClick()
        waitFor("the printer sheet") { settings.sheet()?.view != null }
        settings.sheet()!!.requireView().findViewById<TextInputLayout>(R.id.localIpInput)!!.editText!!.setText("127.0.0.1")
        settings.sheet()!!.requireView().findViewById<TextInputLayout>(R.id.localPortInput)!!.editText!!.setText("9100")
        settings.sheet()!!.requireView().findViewById<View>(R.id.network_printer_btn)!!.performClick()
        // Re-queries through controller.get() every time, because recreate replaces the activity
        // and its fragments and a captured sheet would point at the destroyed one.
        val paperDialog = { controller.get().screen().sheet()?.childFragmentManager?.findFragmentByTag(ListDialogView::class.java.name) }
        waitFor("the paper dialog") { paperDialog() != null }
        controller.recreate()
        // Passes only when the sheet has been restored and the paper dialog has not been restored
        // with it.
        waitFor("the restored sheet without the dialog") { controller.get().screen().sheet()?.view != null && paperDialog() == null }
    }

    @Test
    fun aPrinterThatCantBeReachedIsNotSaved() {
        val settings = start().settings()
        settings.requireView().findViewById<View>(R.id.select_printer_btn)!!.performClick()
        waitFor("the printer sheet") { settings.sheet()?.view != null }
        val sheet = settings.sheet()!!
        // Binds a free port and closes it at once, so nothing listens there and a connection
        // attempt is refused.
        val closedPort = ServerSocket(0).run { close(); localPort }
        sheet.requireView().findViewById<TextInputLayout>(R.id.localIpInput)!!.editText!!.setText("127.0.0.1")
        sheet.requireView().findViewById<TextInputLayout>(R.id.localPortInput)!!.editText!!.setText(closedPort.toString())
        sheet.requireView().findViewById<View>(R.id.network_printer_btn)!!.performClick()
        sheet.choosePaper("58mm")
        // The snackbar is searched for from the window's root view, and the test waits until its
        // text starts with the connection-failure message.
        waitFor("the error") { sheet.requireView().rootView.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)?.text?.startsWith("No se ha podido conectar") == true }
        // A failed connection must leave no printer id stored.
        assertNull(prefs().getString("printer_id:key", null))
    }
}
