package com.zenlavio.tekila.ui.settings

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenlavio.pos.R
import com.zenlavio.tekila.databinding.FragmentSettingsBinding
import com.google.android.material.button.MaterialButton
import unnamed.CombineBlock
import unnamed.ErrorHandlerBlock
import unnamed.FragmentExtensions
import unnamed.FragmentFunctionReference
import unnamed.PrinterSelectorSheet
import unnamed.ResultListenerAdapter
import unnamed.SettingsClickListener
import unnamed.SettingsResultCallback
import unnamed.SettingsViewModel
import unnamed.StateCollectBlock
import unnamed.ViewModelFactoryLambda
import unnamed.ViewModelInitializer
import unnamed.ViewSetup
import unnamed.a60
import unnamed.bm0
import unnamed.ej0
import unnamed.el0
import unnamed.ep3
import unnamed.gd3
import unnamed.ie1
import unnamed.ke1
import unnamed.s31
import unnamed.se1
import unnamed.sl0
import unnamed.wl0

class SettingsFragment : el0() {
    var binding: FragmentSettingsBinding by FragmentExtensions.viewBinding(this)
        private set

    val viewModelLazy = ke1.u(ie1.NONE, ViewModelInitializer(this, ViewModelFactoryLambda(9, this), 9))

    val viewModel: SettingsViewModel
        get() = viewModelLazy.value as SettingsViewModel

    fun showPrinterSelector() {
        val printerSelectorSheet = PrinterSelectorSheet()
        // The listener is attached to the sheet's own manager and lifecycle, so it lives only as
        // long as the sheet does.
        printerSelectorSheet.S(g(), "PrinterSelectorBottomSheet")
        val callback = SettingsResultCallback(0, this)
        val manager = printerSelectorSheet.j()
        val listener = ResultListenerAdapter(6, callback)
        val sheetLifecycle = printerSelectorSheet.d0
        // A destroyed sheet can never deliver a result, so nothing is registered for it.
        if (sheetLifecycle.c == se1.DESTROYED) {
            return
        }
        // Lifecycle-aware result listener for the sheet's modified printer result
        val observer = sl0(manager, listener, sheetLifecycle)
        // The key must match the one the result is posted under. put displaces any earlier entry
        // for the same key, and that entry is torn down so only one listener stays active.
        val previous = manager.n.put("modified_printer:result", wl0(sheetLifecycle, listener, observer))
        if (previous != null) {
            previous.a.f(previous.c)
        }
        // The message is only built when verbose logging is enabled, so the string concatenation
        // costs nothing otherwise.
        if (bm0.L(2)) {
            Log.v(
                "FragmentManager",
                "Setting FragmentResultListener with key modified_printer:result lifecycleOwner " + sheetLifecycle +
                    " and listener " + listener
            )
        }
        // The observer is attached last, once its map entry is in place.
        sheetLifecycle.a(observer)
    }

    override fun u(savedInstanceState: Bundle?) {
        super.u(savedInstanceState)

        val model = viewModel
        val devices = model.devices
        val selectedDevice = devices.selectedDevice
        val previewDevice = devices.previewDevice
        val liveDevice = devices.liveDevice
        val combineBlock = CombineBlock(model, null, 1)
        // selectedDevice, previewDevice and liveDevice reach the combine block in this order.
        val flows = arrayOf<ej0<*>>(selectedDevice, previewDevice, liveDevice)
        val combined = a60(flows, 8, combineBlock)
        val collectBlock = StateCollectBlock(model, null, 10)
        val collected = ep3(combined, collectBlock, 7, false)
        val errorHandlerBlock = ErrorHandlerBlock(3, null)
        s31.b0(gd3(collected, 7, errorHandlerBlock), model)
    }

    override fun v(inflater: LayoutInflater, container: ViewGroup?): View? {
        val root = inflater.inflate(R.layout.fragment_settings, container, false)

        binding = FragmentSettingsBinding.bind(root)
        ViewSetup.configure(binding.root, 2)

        binding.apply {
            // The integer selects which action the shared listener runs, so every control needs
            // its own value.
            stopEnrollmentBtn.setOnClickListener(SettingsClickListener(this@SettingsFragment, 0))
            selectPrinterBtn.setOnClickListener(SettingsClickListener(this@SettingsFragment, 5))
            selectStoreBtn.setOnClickListener(SettingsClickListener(this@SettingsFragment, 6))
            (printerItem.actionButton as MaterialButton)
                .setOnClickListener(SettingsClickListener(this@SettingsFragment, 7))
            keepRingingSwitch.setOnClickListener(SettingsClickListener(this@SettingsFragment, 8))
            autoPrintSwitch.setOnClickListener(SettingsClickListener(this@SettingsFragment, 9))
            doublePrintSwitch.setOnClickListener(SettingsClickListener(this@SettingsFragment, 10))
            exposeOrderSourceSwitch.setOnClickListener(SettingsClickListener(this@SettingsFragment, 11))
            textSizeBig.setOnClickListener(SettingsClickListener(this@SettingsFragment, 1))
            textDoubleSpace.setOnClickListener(SettingsClickListener(this@SettingsFragment, 2))
            printBtn1.setOnClickListener(SettingsClickListener(this@SettingsFragment, 3))
            printBtn2.setOnClickListener(SettingsClickListener(this@SettingsFragment, 4))
        }

        with(l()) {
            FragmentExtensions.observeState(
                this,
                viewModel.contentState,
                FragmentFunctionReference(
                    1, this@SettingsFragment, SettingsFragment::class.java, "processContentViewState",
                    "processContentViewState(Lcom/zenlavio/tekila/ui/settings/SettingsViewModel\$ContentViewState;)V",
                    0, 16
                )
            )
            // Navigation goes through observeEvents rather than observeState, keeping it separate
            // from the content state.
            FragmentExtensions.observeEvents(
                this,
                viewModel.navEvents,
                FragmentFunctionReference(
                    1, this@SettingsFragment, SettingsFragment::class.java, "processNavigation",
                    "processNavigation(Lcom/zenlavio/tekila/ui/settings/SettingsViewModel\$NavEvent;)V",
                    0, 17
                )
            )
        }

        return binding.root
    }
}
