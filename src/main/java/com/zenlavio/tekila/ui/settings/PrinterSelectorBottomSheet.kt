/*
 * Bottom sheet for choosing a printer from a radio list, adding a network printer by IP and port,
 * or picking a paper width; every choice goes to PrinterSelectorViewModel. The fragment renders
 * the view model's LiveData. The content state switches between the printer list and an empty
 * message. One-shot navigation events close the sheet, open a paper-width dialog or show an error
 * snackbar. When the view is created, it passes the Bluetooth permission state to the view model
 * and requests the permission if it is missing; granting it triggers refreshData.
 */
package com.zenlavio.tekila.ui.settings

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.setFragmentResult
import com.zenlavio.tekila.data.model.PrinterOption
import com.zenlavio.tekila.data.model.PrinterOptionType
import com.zenlavio.tekila.data.printing.BluetoothPermissionsHelper
import com.zenlavio.tekila.data.printing.Printer
import com.zenlavio.tekila.databinding.BottomSheetPrinterSelectorBinding
import com.zenlavio.tekila.ui.commons.ListDialogItem
import com.zenlavio.tekila.ui.commons.ListDialogView
import com.zenlavio.tekila.ui.extensions.getTag
import com.zenlavio.tekila.ui.extensions.observeEventLiveData
import com.zenlavio.tekila.ui.extensions.observeLiveData
import com.zenlavio.tekila.ui.extensions.viewLifecycle
import com.zenlavio.tekila.ui.settings.PrinterSelectorViewModel.ContentViewState
import com.zenlavio.tekila.ui.settings.PrinterSelectorViewModel.NavEvent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.viewModel

class PrinterSelectorBottomSheet : BottomSheetDialogFragment() {

    private val viewModel: PrinterSelectorViewModel by viewModel()

    private var binding: BottomSheetPrinterSelectorBinding by viewLifecycle()

    /**
     * Registered as a property initializer, because the Activity Result API requires registration
     * before the fragment is created. The data is refreshed only if every requested permission is
     * granted, so a partial grant changes nothing.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        if (result.values.all { it }) {
            viewModel.refreshData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must be assigned before setupObservers and setupUI, since both read the binding.
        binding = BottomSheetPrinterSelectorBinding.inflate(inflater, container, false)
        setupObservers()
        setupUI()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isBtPermissionGranted =
            BluetoothPermissionsHelper.hasBluetoothPermission(requireContext())
        // The view model gets the permission state before any request is launched; a later grant
        // arrives through the launcher callback.
        viewModel.onCreateView(isBtPermissionGranted)
        if (!isBtPermissionGranted) {
            requestBtPermission()
        }
    }

    private fun setupUI() = binding.run {
        networkPrinterBtn.setOnClickListener {
            // Both the button and the keyboard's Done action send the raw text. If an EditText is
            // absent, the text becomes the string "null", because toString is called on a null
            // receiver.
            viewModel.onNetworkPrinterSelected(
                localIpInput.editText?.text.toString(),
                localPortInput.editText?.text.toString(),
            )
        }

        localPortInput.editText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                viewModel.onNetworkPrinterSelected(
                    localIpInput.editText?.text.toString(),
                    localPortInput.editText?.text.toString(),
                )
                // Returning true consumes only Done; other IME actions fall through to default
                // handling.
                true
            } else {
                false
            }
        }
    }

    private fun setupObservers() {
        viewLifecycleOwner.run {
            observeLiveData(viewModel.contentViewState, ::processContentViewState)
            observeEventLiveData(viewModel.navEvent, ::processNavigation)
        }
    }

    private fun processContentViewState(viewState: ContentViewState) {
        when (viewState) {
            is ContentViewState.Data -> {
                binding.emptyMessage.visibility = View.GONE
                binding.radioGroupPrinters.visibility = View.VISIBLE
                // The radio buttons are rebuilt from the list on every Data state.
                buildOptions(viewState.printers)
            }

            is ContentViewState.Empty -> {
                binding.radioGroupPrinters.visibility = View.GONE
                binding.emptyMessage.visibility = View.VISIBLE
            }
        }
    }

    private fun processNavigation(navEvent: NavEvent) {
        when (navEvent) {
            is NavEvent.Close -> {
                // The key alone signals the change, since Bundle.EMPTY carries no values.
                if (navEvent.modified) {
                    setFragmentResult(MODIFIED_PRINTER_RESULT, Bundle.EMPTY)
                }
                dismiss()
            }

            is NavEvent.SelectPaperWidth -> {
                // Each PaperWidth entry is shown by its toString and carries its enum name, so
                // valueOf in the callback maps the picked item back. The dialog cannot be
                // cancelled, and the option travels with the event.
                ListDialogView.newInstance(
                    title = "Selecciona el ancho del papel",
                    Printer.PaperWidth.entries.map {
                        ListDialogItem(it.toString(), it.name)
                    },
                    { item, _ ->
                        viewModel.onPaperOptionSelected(
                            navEvent.option,
                            Printer.PaperWidth.valueOf(item.value),
                        )
                    },
                ).apply { isCancelable = false }
                    .show(childFragmentManager, getTag(ListDialogView::class))
            }

            is NavEvent.ShowError -> binding.run {
                // Allows up to five lines so long error messages are not cut off.
                Snackbar.make(requireContext(), root, navEvent.message, Snackbar.LENGTH_LONG)
                    .apply { setTextMaxLines(5) }.show()
            }
        }
    }

    private fun buildOptions(printers: List<PrinterOption>) = binding.radioGroupPrinters.run {
        // Old buttons are removed first, so repeated states do not duplicate entries.
        removeAllViews()
        printers.forEach { printer ->
            addView(MaterialRadioButton(context).apply {
                // Generated ids let the RadioGroup manage checked state among buttons created at
                // runtime.
                id = View.generateViewId()
                tag = printer.id
                text = printer.getComposedName()
                isChecked = printer.selected
                setOnClickListener { viewModel.onPrinterSelected(printer) }
            })
        }
    }

    private fun requestBtPermission() {
        // The request is launched only on API 31 (S) and above; older versions make no request
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionLauncher.launch(BluetoothPermissionsHelper.permissions)
        }
    }

    companion object {
        const val TAG = "PrinterSelectorBottomSheet"

        const val MODIFIED_PRINTER_RESULT = "modified_printer:result"
    }
}

/**
 * Only Bluetooth options get a suffix. For example, "X" becomes "X - Bluetooth", while built-in
 * and network options keep the bare name.
 */
internal fun PrinterOption.getComposedName(): String = when (type) {
    PrinterOptionType.BUILT_IN -> name
    PrinterOptionType.BLUETOOTH -> "$name - Bluetooth"
    PrinterOptionType.NETWORK -> name
}
