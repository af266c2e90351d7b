/*
 * Robolectric tests for the products tab: a catalogue is posted to the test server for a fresh
 * store, the app is launched on that store, and the list, its switches and the local search are
 * checked against the server's state. productsTab does the setup and navigation, and serverItem
 * reads back what the server holds after a switch is toggled.
 */
package com.zenlavio.tekila

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.search.SearchView
import com.zenlavio.pos.R
import com.zenlavio.tekila.domain.interactor.DeviceInteractor
import com.zenlavio.tekila.ui.MainActivity
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ProductsTest : AppTestSupport() {

    /**
     * A random store id keeps each test's catalogue apart from the others.
     */
    private val store = "store-${UUID.randomUUID()}"

    /**
     * Posts only the store id and takes the "items" list from the reply, and single fails unless
     * exactly one item has this name.
     */
    @Suppress("UNCHECKED_CAST")
    private fun serverItem(name: String) = (call("POST", "/admin/catalog", mapOf("brandstore_id" to store))["items"] as List<Map<String, Any?>>)
        .single { it["name"] == name }

    /** The products tab of a device enrolled for a store with this catalogue. */
    private fun productsTab(items: List<Map<String, String>> = emptyList(), attributes: List<Map<String, String>> = emptyList()): MainActivity {
        // The catalogue is posted before launch so the first load already sees it.
        giveInternet()
        enrollDevice(store to "Centro")
        call("POST", "/admin/catalog", mapOf("brandstore_id" to store, "items" to items, "attributes" to attributes))
        val activity = launch().get()
        // Waits until the device's selected stores are exactly this store, before switching to the
        // products tab.
        waitFor("the identity") { GlobalContext.get().get<DeviceInteractor>().selectedStoreIds == setOf(store) }
        activity.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_products
        return activity
    }

    private fun MainActivity.products() = findViewById<RecyclerView>(R.id.products_list)!!
    private fun MainActivity.switches() = rows(products()).map { it.findViewById<MaterialSwitch>(R.id.product_switch)!! }

    @Test
    fun theCatalogueIsListedAndSwitchingAnItemOffChangesItOnTheServer() {
        val activity = productsTab(
            listOf(mapOf("item_id" to "i1", "name" to "Café con leche"), mapOf("item_id" to "i2", "name" to "Té verde")),
            listOf(mapOf("attribute_id" to "a1", "name" to "Leche de avena", "status" to "disabled")))
        // Three rows means the two items plus the one attribute.
        waitFor("the catalogue") { activity.findViewById<RecyclerView>(R.id.products_list)?.adapter?.itemCount == 3 }
        // Items sent without a status show as switched on, while the attribute sent as "disabled"
        // shows as off.
        assertEquals(listOf("Café con leche" to true, "Té verde" to true, "Leche de avena" to false), activity.switches().map { it.text to it.isChecked })
        assertEquals("Modificador (opción de producto)", text(rows(activity.products())[2], R.id.product_type))

        // Toggling the first switch must reach the server first, and the list then reloads with
        // the new state.
        activity.switches()[0].performClick()
        waitFor("the server to switch it off") { serverItem("Café con leche")["status"] == "disabled" }
        waitFor("the reloaded list") { !activity.switches()[0].isChecked }

        val search = activity.findViewById<SearchView>(R.id.search_view)!!
        search.show()
        // Upper-case "CAFE" with no accent must still match "Café con leche", so the local search
        // ignores both case and accents.
        search.editText.setText("CAFE")
        val results = activity.findViewById<RecyclerView>(R.id.products_list_search)!!
        waitFor("the local search") { results.adapter?.itemCount == 1 }
        assertEquals("Café con leche", rows(results).single().findViewById<TextView>(R.id.product_switch)!!.text)
    }

    @Test
    fun anEmptyCatalogueShowsTheMessage() {
        val activity = productsTab()
        // An empty catalogue shows the centre message instead of rows.
        waitFor("the message") { activity.findViewById<TextView>(R.id.center_message)?.visibility == View.VISIBLE }
        assertEquals("Aquí aparecerán todos los productos visibles de tu tienda online", activity.findViewById<TextView>(R.id.center_message)!!.text)
    }
}
