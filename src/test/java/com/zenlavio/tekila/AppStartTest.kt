/*
 * Checks the first screen of an enrolled device. The test starts the app against the replacement
 * backend and confirms that Koin can build each screen's view model. It then reads the four titles
 * of the bottom navigation and walks every tab, waiting after each selection until the navigation
 * host shows the matching fragment.
 */
package com.zenlavio.tekila

import com.zenlavio.pos.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenlavio.tekila.ui.MainViewModel
import com.zenlavio.tekila.ui.enrollment.EnrollmentViewModel
import com.zenlavio.tekila.ui.orderdetail.OrderDetailViewModel
import com.zenlavio.tekila.ui.orders.CompletedOrdersFragment
import com.zenlavio.tekila.ui.orders.CompletedOrdersViewModel
import com.zenlavio.tekila.ui.orders.PendingOrdersFragment
import com.zenlavio.tekila.ui.orders.PendingOrdersViewModel
import com.zenlavio.tekila.ui.products.ProductsFragment
import com.zenlavio.tekila.ui.products.ProductsViewModel
import com.zenlavio.tekila.ui.settings.PrinterSelectorViewModel
import com.zenlavio.tekila.ui.settings.SettingsFragment
import com.zenlavio.tekila.ui.settings.SettingsViewModel
import com.zenlavio.tekila.ui.settings.StoreSelectorViewModel
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTestSupport() {

    @Test
    fun startsWithTheFourTabsAndSwitchesBetweenThem() {
        // Enrolling before launch means the app starts with credentials already stored, so it
        // opens on the tabs rather than on enrollment.
        giveInternet()
        enrollDevice("s1" to "Centro")
        val activity = launch().get()
        val koin = GlobalContext.get()
        listOf(MainViewModel::class, PendingOrdersViewModel::class, CompletedOrdersViewModel::class,
            SettingsViewModel::class, ProductsViewModel::class, EnrollmentViewModel::class,
            StoreSelectorViewModel::class, PrinterSelectorViewModel::class).forEach { assertNotNull(koin.get<Any>(it)) }
        // OrderDetailViewModel takes a parameter, so it is fetched with parametersOf; any id
        // string serves, since only its construction is checked.
        assertNotNull(koin.get<OrderDetailViewModel> { parametersOf("order-1") })

        val navView = activity.findViewById<BottomNavigationView>(R.id.nav_view)!!
        assertEquals(listOf("En curso", "Completados", "Productos", "Configuración"),
            (0 until navView.menu.size()).map { navView.menu.getItem(it).title.toString() })
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
        // The navigation host's primary child fragment is the tab on screen.
        fun shown(): Fragment? = host.childFragmentManager.primaryNavigationFragment
        waitFor("orders tab") { shown() is PendingOrdersFragment }
        // The map keeps its insertion order, so the walk visits three other tabs and then returns
        // to the first, and each switch starts from a different fragment.
        mapOf(R.id.navigation_orders_completed to CompletedOrdersFragment::class, R.id.navigation_products to ProductsFragment::class,
            R.id.navigation_settings to SettingsFragment::class, R.id.navigation_orders_in_progress to PendingOrdersFragment::class)
            .forEach { (item, screen) ->
                navView.selectedItemId = item
                // waitFor runs the main looper, so the selection can finish its navigation before
                // the check.
                waitFor("tab $item") { screen.isInstance(shown()) }
            }
    }
}
