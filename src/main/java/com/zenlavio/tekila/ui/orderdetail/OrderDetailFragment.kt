package com.zenlavio.tekila.ui.orderdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenlavio.pos.R
import com.google.android.material.appbar.MaterialToolbar
import unnamed.BaseFragment
import unnamed.ButtonClickListener
import unnamed.CombinedFlow
import unnamed.ContentStateCollector
import unnamed.ErrorReporter
import unnamed.FlowSource
import unnamed.FragmentOrderDetailBinding
import unnamed.FragmentParametersProducer
import unnamed.ListFlow
import unnamed.MainInfoBinding
import unnamed.OrderDetailArgs
import unnamed.OrderDetailClickListener
import unnamed.OrderDetailCombiner
import unnamed.OrderDetailProducer
import unnamed.OrderDetailViewModel
import unnamed.OrderItemsAdapter
import unnamed.OrdersActionHandler
import unnamed.RefreshOrderTask
import unnamed.RepositoryFlow
import unnamed.RepositoryStateFlow
import unnamed.SuspendTaskRunner
import unnamed.TransformedFlow
import unnamed.ValueRef
import unnamed.ViewExtensions
import unnamed.ViewModelFactoryLambda
import unnamed.ViewModelInitializer
import unnamed.WindowInsetsHelper
import unnamed.collectEvents
import unnamed.collectSub
import unnamed.viewBinding

/**
 * Shows one order. Views are bound by hand in onCreateView, and content comes from a combined
 * repository flow started in onViewCreated.
 */
class OrderDetailFragment : BaseFragment() {

    val viewModelDelegate = ViewModelInitializer(
        OrderDetailArgs::class, OrderDetailProducer(this, 0)
    )
    var binding: FragmentOrderDetailBinding by viewBinding()
    /**
     * Created on first access with no locking (LazyThreadSafetyMode.NONE), so it must only be read
     * from the main thread.
     */
    val viewModel: OrderDetailViewModel
            by lazy(
                LazyThreadSafetyMode.NONE,
                ViewModelFactoryLambda(this, OrderDetailProducer(this, 1), FragmentParametersProducer(5, this))
            )

    lateinit var productsAdapter: OrderItemsAdapter
    lateinit var optionsAdapter: OrderItemsAdapter

    var actionHandler: OrdersActionHandler? = null

    override fun onResume() {
        super.onResume()
        val viewModel = viewModel
        // The flag is cleared before the refresh is launched, so a later onResume does not refresh
        // again until something sets pending back to true.
        if (viewModel.pending) {
            viewModel.pending = false
            val repository = viewModel.repository
            val orderId = viewModel.orderId
            SuspendTaskRunner.launch(RefreshOrderTask(repository, orderId, null, 8))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = viewModel
        val repository = viewModel.repository
        val orderId = viewModel.orderId
        // Order state, item state and the extra items are merged into one stream keyed by orderId,
        // so the screen updates when any of the three changes.
        val sources = arrayOf<FlowSource>(
            RepositoryFlow(repository.orderState, repository, 12, false),
            RepositoryStateFlow(repository.itemsState, 12, repository),
            ListFlow(repository.extraItems)
        )
        val combined = CombinedFlow(sources, 8, OrderDetailCombiner(orderId, null, 0))
        val collector = ContentStateCollector(viewModel, null, 6)
        // The collection is launched against the view model rather than the view lifecycle.
        ViewExtensions.launchIn(TransformedFlow(combined, collector, 7, false), viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_order_detail, container, false)
        // Every child view is required; the id of the first one missing is reported below.
        var id = R.id.buttons_container
        // Each failed lookup jumps out of this block to the failure report below. On success the
        // function returns from inside the block.
        run bind@{
            val buttonsContainerView = ViewExtensions.findChildViewById<View>(view, R.id.buttons_container)
                ?: return@bind
            val buttonsContainer = OrdersActionHandler.bind(buttonsContainerView)
            id = R.id.custom_fees_container
            val customFeesContainer =
                ViewExtensions.findChildViewById<LinearLayout>(view, R.id.custom_fees_container) ?: return@bind
            id = R.id.customer_address
            val customerAddress =
                ViewExtensions.findChildViewById<TextView>(view, R.id.customer_address) ?: return@bind
            id = R.id.customer_door_info
            val customerDoorInfo =
                ViewExtensions.findChildViewById<TextView>(view, R.id.customer_door_info) ?: return@bind
            id = R.id.deliveries_container
            val deliveriesContainer =
                ViewExtensions.findChildViewById<LinearLayout>(view, R.id.deliveries_container) ?: return@bind
            id = R.id.deliveries_title
            val deliveriesTitle =
                ViewExtensions.findChildViewById<TextView>(view, R.id.deliveries_title) ?: return@bind
            id = R.id.delivery_fee_container
            val deliveryFeeContainer =
                ViewExtensions.findChildViewById<LinearLayout>(view, R.id.delivery_fee_container) ?: return@bind
            id = R.id.delivery_info_container
            val deliveryInfoContainer =
                ViewExtensions.findChildViewById<LinearLayout>(view, R.id.delivery_info_container) ?: return@bind
            id = R.id.delivery_price
            val deliveryPrice =
                ViewExtensions.findChildViewById<TextView>(view, R.id.delivery_price) ?: return@bind
            id = R.id.discount_amount
            val discountAmount =
                ViewExtensions.findChildViewById<TextView>(view, R.id.discount_amount) ?: return@bind
            id = R.id.discount_container
            val discountContainer =
                ViewExtensions.findChildViewById<LinearLayout>(view, R.id.discount_container) ?: return@bind
            id = R.id.error_msg
            val errorMsg = ViewExtensions.findChildViewById<TextView>(view, R.id.error_msg) ?: return@bind
            id = R.id.main_info
            val mainInfoView = ViewExtensions.findChildViewById<View>(view, R.id.main_info) ?: return@bind
            val mainInfo = MainInfoBinding.bind(mainInfoView)
            id = R.id.products_container
            val productsContainer =
                ViewExtensions.findChildViewById<LinearLayout>(view, R.id.products_container) ?: return@bind
            id = R.id.progress_bar
            val progressBar =
                ViewExtensions.findChildViewById<ProgressBar>(view, R.id.progress_bar) ?: return@bind
            id = R.id.scroll_view
            // This view is only checked for presence. It is not kept in the binding.
            ViewExtensions.findChildViewById<ScrollView>(view, R.id.scroll_view) ?: return@bind
            id = R.id.tip_amount
            val tipAmount = ViewExtensions.findChildViewById<TextView>(view, R.id.tip_amount) ?: return@bind
            id = R.id.tip_container
            val tipContainer =
                ViewExtensions.findChildViewById<LinearLayout>(view, R.id.tip_container) ?: return@bind
            id = R.id.toolbar
            val toolbar = ViewExtensions.findChildViewById<MaterialToolbar>(view, R.id.toolbar) ?: return@bind
            id = R.id.total_label
            val totalLabel = ViewExtensions.findChildViewById<TextView>(view, R.id.total_label) ?: return@bind
            id = R.id.total_price
            val totalPrice = ViewExtensions.findChildViewById<TextView>(view, R.id.total_price) ?: return@bind
            id = R.id.user_comment
            val userComment = ViewExtensions.findChildViewById<TextView>(view, R.id.user_comment) ?: return@bind
            id = R.id.user_comment_container
            val userCommentContainer =
                ViewExtensions.findChildViewById<LinearLayout>(view, R.id.user_comment_container) ?: return@bind

            // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
            binding = FragmentOrderDetailBinding(
                view as ConstraintLayout, buttonsContainer,
                customFeesContainer, customerAddress, customerDoorInfo, deliveriesContainer, deliveriesTitle,
                deliveryFeeContainer, deliveryInfoContainer, deliveryPrice, discountAmount, discountContainer,
                errorMsg, mainInfo, productsContainer, progressBar, tipAmount, tipContainer,
                toolbar, totalLabel, totalPrice, userComment,
                userCommentContainer
            )
            // Insets are applied separately to the root and to the toolbar.
            WindowInsetsHelper.applyInsets(binding.root, 1)
            productsAdapter = OrderItemsAdapter(requireContext(), false)
            optionsAdapter = OrderItemsAdapter(requireContext(), false)
            WindowInsetsHelper.applyInsets(binding.toolbar, 2)
            // Reading the args delegate here is its first use. The order number fills the
            // placeholder in the title string.
            binding.toolbar.title = requireContext().resources
                .getString(R.string.order_detail_title, viewModelDelegate.value.orderNumber)
            binding.toolbar.setNavigationOnClickListener(OrderDetailClickListener(this, 0))
            binding.buttonsContainer.secondButton.setOnClickListener(OrderDetailClickListener(this, 1))
            val firstButton = binding.buttonsContainer.firstButton
            // A new click state is created each time the view is created, so it does not outlive
            // the view.
            val clickState = ValueRef()
            firstButton.setOnClickListener(ButtonClickListener(clickState, this))
            // Collecting with viewLifecycleOwner stops both streams when the view is destroyed,
            // while the fragment itself can live on.
            val owner = viewLifecycleOwner
            owner.collectSub(viewModel.contentViewState, ::processContentViewState)
            owner.collectEvents(viewModel.navEvents, ::processNavigation)
            return binding.root
        }
        // Reached only when a lookup returned null. id then holds the resource id of the first
        // missing view.
        ErrorReporter.fail("Missing required view with ID: " + view.resources.getResourceName(id))
        // Null is returned only if fail returns instead of throwing.
        return null
    }

    @Suppress("UNUSED_PARAMETER")
    private fun processContentViewState(viewState: OrderDetailViewModel.ContentViewState) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun processNavigation(navEvent: OrderDetailViewModel.NavEvent) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The handler may never have been set, so the call is skipped when it is null.
        actionHandler?.resetData(null)
    }

}
