/*
 * Walks orders through the list and detail screens of a device enrolled for one store. Each test
 * adds orders on the server with chosen statuses, launches, and waits until the list holds that
 * many rows. It then taps rows and advance buttons and checks both the texts shown and what the
 * server has. An advance first shows the next status locally with an undo snackbar. The server
 * receives that step only when the snackbar goes without undo, when the same order is advanced
 * again, or when the detail is left. Two tests recreate the activity and count the subscribers of
 * the interactor's pending-orders flow.
 */
package com.zenlavio.tekila

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.zenlavio.pos.R
import com.zenlavio.tekila.domain.interactor.OrdersInteractor
import com.zenlavio.tekila.ui.MainActivity
import com.zenlavio.tekila.ui.extensions.formatPrice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OrdersTest : AppTestSupport() {

    private fun MainActivity.list() = findViewById<RecyclerView>(R.id.orders_list)!!
    /**
     * Rows are found by their title text; single fails unless exactly one row shows that code.
     */
    private fun MainActivity.row(code: String) = rows(list()).single { text(it, R.id.order_title) == code }
    /**
     * The activity's first fragment is taken as the navigation host; its primary child is the
     * screen in view, whose root view holds the detail's fields.
     */
    private fun opened(activity: MainActivity) = activity.supportFragmentManager.fragments.first().childFragmentManager.primaryNavigationFragment?.view

    private val store = "store-${java.util.UUID.randomUUID()}"

    /** The app started on a device enrolled for one store, which has these orders (code to status). */
    private fun enrolledApp(vararg orders: Pair<String, String>) = enrolledController(*orders).get()

    private fun enrolledController(vararg orders: Pair<String, String>): ActivityController<MainActivity> {
        giveInternet()
        enrollDevice(store to "Centro")
        orders.forEach { addOrder(store, it.first, it.second) }
        val controller = launch()
        // Waits until the row count equals the number of orders added, so every test starts from a
        // loaded list.
        waitFor("the orders") { controller.get().list().adapter?.itemCount == orders.size }
        return controller
    }

    @Test
    fun pendingOrdersAreListedAndTheBadgeCountsTheSubmittedOnes() {
        val activity = enrolledApp("A-1" to "submitted", "A-2" to "submitted", "A-3" to "kitchen")
        // The advance button names the next status: a submitted order offers En preparación and a
        // kitchen order offers Listo para recoger.
        assertEquals("En preparación", text(activity.row("A-1"), R.id.advance_btn))
        assertEquals("Listo para recoger", text(activity.row("A-3"), R.id.advance_btn))
        assertEquals("Pendiente", text(activity.row("A-2"), R.id.order_status))
        val badge = activity.findViewById<BottomNavigationView>(R.id.nav_view)!!.getBadge(R.id.navigation_orders_in_progress)!!
        // Only the two submitted orders count towards the badge; the kitchen order does not.
        waitFor("the badge") { badge.number == 2 && badge.isVisible }
    }

    @Test
    fun advancingSendsTheNextStatusOnceTheUndoSnackbarGoesAndUndoSendsNothing() {
        val activity = enrolledApp("B-1" to "submitted", "B-2" to "kitchen")
        activity.row("B-1").findViewById<View>(R.id.advance_btn)!!.performClick()
        // The row shows the next status at once, while the server still holds submitted.
        waitFor("the pre-advance") { text(activity.row("B-1"), R.id.order_status) == "En preparación" }
        assertEquals("submitted", serverOrder(store, "B-1")["order_status"])
        // Running five seconds of virtual time outlasts Snackbar.LENGTH_LONG, so the undo snackbar
        // times out and sends the advance.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        waitFor("the server to get kitchen") { serverOrder(store, "B-1")["order_status"] == "kitchen" }

        activity.row("B-2").findViewById<View>(R.id.advance_btn)!!.performClick()
        waitFor("the undo snackbar") { activity.findViewById<View>(com.google.android.material.R.id.snackbar_action)?.isShown == true }
        // Undo puts the row back to its kitchen text, and after the snackbar's time has passed the
        // server must still hold kitchen.
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        waitFor("the undo") { text(activity.row("B-2"), R.id.order_status) == "En preparación" }
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals("kitchen", serverOrder(store, "B-2")["order_status"])
    }

    @Test
    fun aSecondTapConfirmsTheFirstStepAndShowsTheNext() {
        val activity = enrolledApp("F-1" to "submitted")
        activity.row("F-1").findViewById<View>(R.id.advance_btn)!!.performClick()
        waitFor("the pre-advance") { text(activity.row("F-1"), R.id.order_status) == "En preparación" }
        // A second tap on the same order sends the first step at once and shows the status after
        // it.
        activity.row("F-1").findViewById<View>(R.id.advance_btn)!!.performClick()
        waitFor("the server to get kitchen") { serverOrder(store, "F-1")["order_status"] == "kitchen" }
        waitFor("the next step") { text(activity.row("F-1"), R.id.order_status) == "Listo para recoger" }
    }

    @Test
    fun closingAnOrderMovesItToTheCompletedList() {
        val activity = enrolledApp("C-1" to "ready_to_pickup")
        // Advancing a ready_to_pickup order closes it, which the server records by marking it no
        // longer pending.
        activity.row("C-1").findViewById<View>(R.id.advance_btn)!!.performClick()
        waitFor("the undo snackbar") { activity.findViewById<View>(com.google.android.material.R.id.snackbar_action)?.isShown == true }
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        waitFor("the server to close it") { serverOrder(store, "C-1")["pending"] == false }
        activity.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_orders_completed
        waitFor("the completed list") { activity.list().adapter?.itemCount == 1 }
        // A completed order's button reads Completado and is disabled.
        val button = activity.row("C-1").findViewById<android.widget.Button>(R.id.advance_btn)!!
        assertEquals("Completado", button.text)
        assertFalse(button.isEnabled)
    }

    @Test
    fun searchFindsTheServersOrdersAndATapOpensTheDetail() {
        val activity = enrolledApp("D-1" to "submitted", "D-2" to "kitchen", "Z-9" to "submitted")
        
        activity.findViewById<com.google.android.material.search.SearchView>(R.id.search_view)!!.show()
        // Typing a lowercase d- finds D-1 and D-2 but not Z-9.
        activity.findViewById<com.google.android.material.search.SearchView>(R.id.search_view)!!.editText.setText("d-")
        val results = activity.findViewById<RecyclerView>(R.id.orders_list_search)!!
        // Each round moves the main looper's clock on by 600 ms, so search work that is posted
        // with a delay can run.
        waitFor("the results") { ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); results.adapter?.itemCount == 2 }
        rows(results).first().performClick()
        // total_price marks the detail, and a title that starts with D- shows that the tapped row
        // was one of the results.
        waitFor("the detail") { opened(activity)?.findViewById<View>(R.id.total_price) != null && text(opened(activity)!!, R.id.order_title).startsWith("D-") }
    }

    @Test
    fun anAdvanceFromTheDetailIsConfirmedOnLeavingIt() {
        val activity = enrolledApp("J-1" to "submitted")
        activity.row("J-1").performClick()
        waitFor("the detail") { opened(activity)?.findViewById<View>(R.id.advance_btn)?.isShown == true }
        // The first tap in the detail makes only the local pre-advance.
        opened(activity)!!.findViewById<View>(R.id.advance_btn)!!.performClick()
        waitFor("the pre-advance") { text(opened(activity)!!, R.id.order_status) == "En preparación" }
        assertEquals("submitted", serverOrder(store, "J-1")["order_status"])
        // The second tap sends the first step to the server and pre-advances to the next status.
        opened(activity)!!.findViewById<View>(R.id.advance_btn)!!.performClick()
        waitFor("the next step") { text(opened(activity)!!, R.id.order_status) == "Listo para recoger" }
        // One second is shorter than the snackbar's long duration, so the second step's snackbar
        // has not timed out yet.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("the second step waits for its undo", "kitchen", serverOrder(store, "J-1")["order_status"])
        // Leaving the detail with back confirms the pending step without waiting for the snackbar.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the server to get the second step") { serverOrder(store, "J-1")["order_status"] == "ready_to_pickup" }
    }

    @Test
    fun aRecreatedDetailAddsNoObserverOfTheOrders() {
        val controller = enrolledController("K-1" to "submitted")
        // Reflection reaches the interactor's private pending-orders flow so that its subscriber
        // count can be read.
        val pending = OrdersInteractor::class.java.getDeclaredField("pendingOrdersMutableFlow").apply { isAccessible = true }
            .get(GlobalContext.get().get<OrdersInteractor>()) as MutableSharedFlow<*>
        controller.get().row("K-1").performClick()
        waitFor("the detail") { opened(controller.get())?.findViewById<View>(R.id.total_price)?.isShown == true }
        // The sleep lets collectors subscribe before each count, so an observer left over after
        // recreate would show up as a higher count.
        Thread.sleep(500)
        val observers = pending.subscriptionCount.value
        controller.recreate()
        waitFor("the detail again") { opened(controller.get())?.findViewById<View>(R.id.total_price)?.isShown == true }
        Thread.sleep(500)
        assertEquals(observers, pending.subscriptionCount.value)
    }

    @Test
    fun theDetailShowsTheOrdersFields() {
        val activity = enrolledApp("E-1" to "submitted")
        activity.row("E-1").performClick()
        waitFor("the detail") { opened(activity)?.findViewById<View>(R.id.total_price)?.isShown == true }
        val detail = opened(activity)!!
        assertEquals("E-1", text(detail, R.id.order_title))
        assertEquals("600111222", text(detail, R.id.order_customer_phone))
        assertEquals("Sin cebolla", text(detail, R.id.user_comment))
        // The amounts come from addOrder and go through the app's own formatPrice, so the test
        // follows whatever currency format it uses; the discount shows with a leading minus.
        assertEquals(2100.formatPrice(), text(detail, R.id.total_price))
        assertEquals(250.formatPrice(), text(detail, R.id.delivery_price))
        assertEquals("-" + 100.formatPrice(), text(detail, R.id.discount_amount))
        val products = detail.findViewById<android.view.ViewGroup>(R.id.products_container)!!
        // A product line may be a plain TextView or a group of TextViews, and the texts of both
        // kinds are gathered.
        val productTexts = (0 until products.childCount).flatMap { i -> (products.getChildAt(i) as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).mapNotNull { (g.getChildAt(it) as? android.widget.TextView)?.text?.toString() } } ?: listOf((products.getChildAt(i) as android.widget.TextView).text.toString()) }
        assertTrue(productTexts.toString(), productTexts.any { "Tacos al pastor" in it } && productTexts.any { "Extra de queso" in it })
        // addOrder defaults to a collection order, so the delivery info stays hidden.
        assertFalse(detail.findViewById<View>(R.id.delivery_info_container)!!.isShown)
    }
}
