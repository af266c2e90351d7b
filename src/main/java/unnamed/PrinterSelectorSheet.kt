/*
 * Builds a bottom sheet holding a radio group, an empty message, two text inputs and a button, and
 * ties it to PrinterSelectorViewModel. A permission launcher is registered during construction.
 * onCreateView binds the views and starts collecting the view model's content state and navigation
 * events, and onViewCreated then checks runtime permissions. The view model's onPermissionsGranted
 * is called either at once, when access is already there, or from the launcher callback after a
 * request.
 */
package unnamed

import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.zenlavio.pos.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout

import java.util.concurrent.atomic.AtomicReference

class PrinterSelectorSheet : BaseBottomSheetFragment() {
    
    /**
     * Resolved on first read; LazyThreadSafetyMode.NONE takes no lock, and this class reads it
     * only from its own construction and view callbacks.
     */
    val viewModel: PrinterSelectorViewModel by lazy(LazyThreadSafetyMode.NONE, FragmentViewModelLambda(this, FragmentLambda(7, this), 7))
    val permissionLauncher: ActivityResultLauncher<Array<String>>
    
    // Registers the permission request before the fragment is created
    init {
        val contract = q3(0)
        val registryProvider = e40(10, this)
        if (n > 1) {
            throw IllegalStateException("Fragment " + this + " is attempting to registerForActivityResult after being created. Fragments must call registerForActivityResult() before they are created (i.e. initialization, onAttach(), or onCreate()).")
        }
        // The same reference is given to both bl0 and yk0, which links the launcher to this
        // registration.
        val reference = AtomicReference<Any?>()
        val listener = bl0(this, registryProvider, reference, contract) {
            // The lambda itself does not inspect which permissions were granted.
            viewModel.onPermissionsGranted()
        }
        // Depending on n, the listener is run now or queued in i0 to run later.
        if (n >= 0) {
            listener.a()
        } else {
            i0.add(listener)
        }
        permissionLauncher = yk0(reference)
    }
    
    var binding: BottomSheetPrinterSelectorBinding by FragmentExt.bindingDelegate(this)
        private set
    
    override fun onViewCreated(view: View) {
        // On Android 12 and above the array must hold at least four entries, or the indexing below
        // throws.
        val permissions = AppConstants.REQUIRED_PERMISSIONS
        val context = requireContext()
        var isGranted = true
        // Below Android 12 (S) no runtime check is made, so access is treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Only the first four entries of REQUIRED_PERMISSIONS are checked.
            isGranted = (0 until 4).all { index ->
                ContextCompat.checkSelfPermission(context, permissions[index]) == PackageManager.PERMISSION_GRANTED
            }
        }
        val model = viewModel
        // Below Android 12 this always runs, so each new view notifies the view model without any
        // request. On Android 12 with one of the four entries denied, all() gives false and the
        // request path is taken instead.
        if (isGranted) {
            model.onPermissionsGranted()
        }
        // On Android 12 (S) and above, a missing permission starts a request. The view model is
        // then notified through the launcher callback.
        if (!isGranted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The whole array is requested, not only the four entries checked above.
            permissionLauncher.launch(permissions)
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?): View {
        val view = inflater.inflate(R.layout.bottom_sheet_printer_selector, group, false)
        // id is moved to each view's ID just before its lookup, so if, say, localPortInput is
        // absent, the exception names R.id.localPortInput.
        var id = R.id.empty_message
        val emptyMessage = ViewBindings.findChildViewById<TextView>(view, R.id.empty_message)
        if (emptyMessage != null) {
            id = R.id.localIpInput
            val localIpInput = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.localIpInput)
            if (localIpInput != null) {
                id = R.id.localPortInput
                val localPortInput = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.localPortInput)
                if (localPortInput != null) {
                    id = R.id.network_printer_btn
                    val networkPrinterBtn = ViewBindings.findChildViewById<MaterialButton>(view, R.id.network_printer_btn)
                    if (networkPrinterBtn != null) {
                        id = R.id.radio_group_printers
                        val radioGroupPrinters = ViewBindings.findChildViewById<RadioGroup>(view, R.id.radio_group_printers)
                        if (radioGroupPrinters != null) {
                            // The root view must be a ScrollView, otherwise this cast throws.
                            binding = BottomSheetPrinterSelectorBinding(view as ScrollView, emptyMessage, localIpInput, localPortInput, networkPrinterBtn, radioGroupPrinters)
                            val owner = viewLifecycleOwner
                            // Content states are routed to processContentViewState and navigation
                            // events to processNavigation, both named with their JVM signatures.
                            FragmentExt.collectState(owner, viewModel.contentViewState, BoundFunctionReference(1, this, PrinterSelectorSheet::class.java, "processContentViewState", "processContentViewState(Lcom/zenlavio/tekila/ui/settings/PrinterSelectorViewModel\$ContentViewState;)V", 0, 12))
                            FragmentExt.collectEvent(owner, viewModel.navEvent, BoundFunctionReference(1, this, PrinterSelectorSheet::class.java, "processNavigation", "processNavigation(Lcom/zenlavio/tekila/ui/settings/PrinterSelectorViewModel\$NavEvent;)V", 0, 13))
                            binding.networkPrinterBtn.setOnClickListener(FragmentClickListener(8, this))
                            // If the port field has no EditText, no editor-action listener is set.
                            binding.localPortInput.editText?.setOnEditorActionListener(PortEditorActionListener(this))
                            return binding.rootView
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
