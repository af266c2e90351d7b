/*
 * Drives the enrollment dialog that a device without credentials shows at start. Most tests launch
 * with internet, wait for the six-character code the server issued, then play the server's side
 * through admin calls that validate or expire that code, and check how the dialog reacts. One test
 * recreates the activity and counts the subscribers of the device-status flow, to see that no
 * observer is added twice. The last test launches without a network.
 */
package com.zenlavio.tekila

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zenlavio.pos.R
import com.zenlavio.tekila.data.services.AuthService
import com.zenlavio.tekila.domain.interactor.DeviceInteractor
import com.zenlavio.tekila.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class EnrollmentTest : AppTestSupport() {

    /**
     * The dialog is found by its fragment tag; null means it has been dismissed.
     */
    private fun MainActivity.dialog() = supportFragmentManager.findFragmentByTag("EnrollmentDialogFragment") as DialogFragment?
    private fun MainActivity.dialogText(id: Int) = dialog()?.view?.findViewById<TextView>(id)

    /** The app started with a network, once its dialog shows the server's code. */
    private fun launchToCode(): Pair<ActivityController<MainActivity>, String> {
        giveInternet()
        val controller = launch()
        // The text is taken to be the server's code once it has six characters.
        waitFor("the code") { controller.get().dialogText(R.id.text_binding_code)?.text?.length == 6 }
        return controller to controller.get().dialogText(R.id.text_binding_code)!!.text.toString()
    }

    @Test
    fun showsTheServersCodeAndClosesOnceTheCodeIsValidated() {
        val (controller, code) = launchToCode()
        val activity = controller.get()
        // The fragment shows as a dialog and is not cancelable, so back can't dismiss it.
        assertTrue(activity.dialog()!!.showsDialog && !activity.dialog()!!.isCancelable)

        call("POST", "/admin/enrollments/validate", mapOf("code" to code, "partner" to "Tacos SL",
            "stores" to listOf(mapOf("id" to "s1", "name" to "Centro"))))
        // The longer wait leaves time for the app to learn of the validation from the server.
        waitFor("the dialog to close", 15) { activity.dialog() == null }
        assertTrue(GlobalContext.get().get<AuthService>().isAuthenticated)
    }

    @Test
    fun anExpiredCodeShowsTheErrorAndRetryStartsANewEnrollment() {
        val (controller, code) = launchToCode()
        val activity = controller.get()

        call("POST", "/admin/enrollments/expire", mapOf("code" to code))
        waitFor("the error", 15) { activity.dialogText(R.id.text_error_binding)?.visibility == View.VISIBLE }
        assertEquals("El código ha expirado, pulsa reintentar para generar uno nuevo.", activity.dialogText(R.id.text_error_binding)!!.text)

        activity.dialog()!!.requireView().findViewById<View>(R.id.retry_btn)!!.performClick()
        // The new code must differ from the expired one, so the old text left on screen can't
        // satisfy the wait.
        waitFor("a new code") { activity.dialogText(R.id.text_binding_code)?.text.let { it?.length == 6 && it.toString() != code } }
    }

    @Test
    fun aRecreatedScreenKeepsTheCodeAndAddsNoObserverOfTheStatus() {
        val (controller, code) = launchToCode()
        // The cast exposes subscriptionCount, the number of collectors of the status flow.
        val status = GlobalContext.get().get<DeviceInteractor>().observeStatus() as MutableSharedFlow<*>
        val observers = status.subscriptionCount.value
        // recreate destroys and rebuilds the activity together with its fragments.
        controller.recreate()
        waitFor("the same code") { controller.get().dialogText(R.id.text_binding_code)?.text?.toString() == code }
        // The pause lets any late subscription land before the count is compared.
        Thread.sleep(500)
        assertEquals(observers, status.subscriptionCount.value)
    }

    @Test
    fun withoutNetworkTheDialogShowsTheNoNetworkText() {
        // Without giveInternet the app sees no internet, so the dialog shows the no-network text
        // instead of a code.
        val activity = launch().get()
        waitFor("the no-network text") { activity.dialogText(R.id.text_no_network)?.visibility == View.VISIBLE }
    }
}
