/*
 * Shows one order's detail screen, driven by OrderDetailViewModel. onCreateView inflates the
 * binding, wires the print and advance buttons to the view model, and subscribes to content state
 * and navigation events. Content state switches between the loading, error and data views; the
 * data case fills in the order's info, products, comment, delivery, fees, discount and total.
 * Navigation events either go back or show an undo snackbar for an order advance, dismissing any
 * earlier one first. The view model is told when the view is created and when the fragment stops.
 */
package com.zenlavio.tekila.ui.orderdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.zenlavio.tekila.databinding.FragmentOrderDetailBinding
import com.zenlavio.tekila.domain.commons.statusTranslate
import com.zenlavio.tekila.domain.model.OrderType
import com.zenlavio.tekila.ui.extensions.OrderStatusSnackbar
import com.zenlavio.tekila.ui.extensions.formatPrice
import com.zenlavio.tekila.ui.extensions.observeEventLiveData
import com.zenlavio.tekila.ui.extensions.observeLiveData
import com.zenlavio.tekila.ui.extensions.viewLifecycle
import com.zenlavio.tekila.ui.orderdetail.OrderDetailViewModel.ContentViewState
import com.zenlavio.tekila.ui.orderdetail.OrderDetailViewModel.NavEvent
import com.zenlavio.tekila.ui.orders.views.OrderMainInfoHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Shows one order, given by the orderId argument.
 */
class OrderDetailFragment : Fragment() {

    /**
     * Koin builds the view model with the "orderId" argument string as its parameter.
     * requireArguments throws if the fragment was given no arguments.
     */
    val viewModel: OrderDetailViewModel by viewModel { parametersOf(requireArguments().getString("orderId")) }

    var binding: FragmentOrderDetailBinding by viewLifecycle()
    /**
     * Holds the last undo snackbar so that the next advance event can dismiss it. It is null until
     * the first ToUndoOrderAdvance event.
     */
    private var orderSnackbar: OrderStatusSnackbar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOrderDetailBinding.inflate(inflater, container, false)
        binding.buttonsContainer.printBtn.setOnClickListener { viewModel.onPrintTap() }
        binding.buttonsContainer.advanceBtn.setOnClickListener { viewModel.onItemAdvanceTap() }
        // Observers are registered only after binding is assigned, because their callbacks write
        // to binding.
        with(viewLifecycleOwner) {
            observeLiveData(viewModel.contentViewState, ::processContentViewState)
            observeEventLiveData(viewModel.navEvent, ::processNavigation)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has registered the observers.
        viewModel.onCreateView()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    /**
     * Each visibility flag matches one state, so only the progress bar, the content (scroll view
     * and buttons) or the error message is shown.
     */
    private fun processContentViewState(viewState: ContentViewState) = binding.run {
        progressBar.isVisible = viewState is ContentViewState.Loading
        scrollView.isVisible = viewState is ContentViewState.Data
        buttonsContainer.root.isVisible = viewState is ContentViewState.Data
        errorMsg.isVisible = viewState is ContentViewState.Error
        when (viewState) {
            // Loading needs nothing beyond the visibility flags above.
            ContentViewState.Loading -> Unit
            is ContentViewState.Error -> errorMsg.text = viewState.message
            is ContentViewState.Data -> {
                val order = viewState.order
                OrderMainInfoHelper.applyOrderToItemDetail(mainInfo, order)
                OrderMainInfoHelper.applyAdvanceBtn(buttonsContainer, order)
                // Printing is allowed only when the state reports a printer.
                buttonsContainer.printBtn.isEnabled = viewState.printerAvailable
                // The products are cleared first, so a repeated Data state does not append a
                // second copy of them.
                productsContainer.removeAllViews()
                OrderProductsUIBuilder(requireContext()).addProductsToLayout(order.products, productsContainer)
                // The comment block is hidden when the comment is null or blank, but its text is
                // still set.
                userCommentContainer.isVisible = !order.userComment.isNullOrBlank()
                userComment.text = order.userComment
                // The address and door fields are filled for every order but shown only for
                // DELIVERY orders.
                deliveryInfoContainer.isVisible = order.orderType == OrderType.DELIVERY
                customerAddress.text = order.deliveryAddress
                customerDoorInfo.text = order.deliveryDoorInfo
                // The fee and discount rows are hidden only when the amount is exactly 0.
                deliveryFeeContainer.isVisible = order.deliveryFeeAmount != 0
                deliveryPrice.text = order.deliveryFeeAmount.formatPrice()
                discountContainer.isVisible = order.discountAmount != 0
                discountAmount.text = "-${order.discountAmount.formatPrice()}"
                totalPrice.text = order.totalAmount.formatPrice()
            }
        }
    }

    private fun processNavigation(navEvent: NavEvent) {
        when (navEvent) {
            // Close goes back through the activity's back dispatcher, as a back press would.
            NavEvent.Close -> requireActivity().onBackPressedDispatcher.onBackPressed()
            is NavEvent.ToUndoOrderAdvance -> {
                // As in the lists: the snackbar it replaces does not confirm this order's new step.
                orderSnackbar?.dismiss(navEvent.orderId)
                // Both callbacks send this event's orderId back to the view model. The status text
                // comes from statusTranslate, using isCompleted.
                orderSnackbar = OrderStatusSnackbar.make(
                    orderId = navEvent.orderId,
                    orderCode = navEvent.orderCode,
                    orderStatusDesc = navEvent.orderStatus.statusTranslate(navEvent.isCompleted),
                    context = requireContext(),
                    rootView = binding.root,
                    onConfirm = { viewModel.onConfirmOrderAdvance(navEvent.orderId) },
                    onUndo = { viewModel.onUndoOrderAdvance(navEvent.orderId) }
                ).apply { show() }
            }
        }
    }
}
