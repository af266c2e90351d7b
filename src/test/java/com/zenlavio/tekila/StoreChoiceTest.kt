/*
 * Robolectric tests for choosing a store at startup. A device enrolled for two stores must pick
 * one in a checkbox sheet, which saves the choice and filters the orders list, while a device with
 * a single store gets that store selected with no sheet shown.
 */
package com.zenlavio.tekila

import android.content.Context
import android.widget.CheckBox
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.zenlavio.pos.R
import com.zenlavio.tekila.domain.interactor.DeviceInteractor
import com.zenlavio.tekila.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreChoiceTest : AppTestSupport() {

    /**
     * Here the sheet is looked up in the activity's own fragment manager, not inside a settings
     * fragment.
     */
    private fun MainActivity.sheet() = supportFragmentManager.findFragmentByTag("StoreSelectorBottomSheet") as DialogFragment?

    @Test
    fun aDeviceWithTwoStoresChoosesOneInTheSheetAndItsOrdersAreListed() {
        giveInternet()
        enrollDevice("s1" to "Centro", "s2" to "Playa")
        addOrder("s1", "C-1")
        addOrder("s2", "P-1")
        val activity = launch().get()
        // Waits until both stores have a checkbox, because the sheet's view can exist before its
        // boxes are added.
        waitFor("the store sheet") { activity.sheet()?.view != null && activity.sheet()!!.requireView().findViewById<android.view.ViewGroup>(R.id.checkbox_container_stores)!!.childCount == 2 }
        val boxes = activity.sheet()!!.requireView().findViewById<android.view.ViewGroup>(R.id.checkbox_container_stores)!!.children.map { it as CheckBox }.toList()
        assertEquals(listOf("Centro", "Playa"), boxes.map { it.text })
        // Checks only the second box, so the applied selection is just s2.
        boxes[1].isChecked = true
        activity.sheet()!!.requireView().findViewById<android.view.View>(R.id.apply_btn)!!.performClick()

        waitFor("the sheet to close") { activity.sheet() == null }
        // The chosen store id is saved under this key in the domain preferences file.
        assertEquals("s2", app.getSharedPreferences("domain_preferences:key", Context.MODE_PRIVATE).getString("selected_store_id:key", null))
        val list = activity.findViewById<RecyclerView>(R.id.orders_list)!!
        waitFor("the chosen store's orders") { list.adapter?.itemCount == 1 }
        // Forces a measure and layout so the RecyclerView creates its row views, which
        // getChildAt(0) needs.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // Only P-1 from s2 is listed, so orders of the unselected store are filtered out.
        assertEquals("P-1", list.getChildAt(0).findViewById<android.widget.TextView>(R.id.order_title)!!.text)
    }

    @Test
    fun aDeviceWithOneStoreChoosesItWithoutTheSheet() {
        giveInternet()
        enrollDevice("s3" to "Puerto")
        val activity = launch().get()
        val deviceInteractor = GlobalContext.get().get<DeviceInteractor>()
        // With one store the selection is made automatically, and the test waits for it before
        // checking that no sheet was added.
        waitFor("the identity") { deviceInteractor.selectedStoreIds == setOf("s3") }
        assertNull(activity.sheet())
    }
}
