/*
 * Builds the orders screen on top of a view model that subclasses provide, with a main list and a
 * separate search list. Each list gets its adapter once, in onCreate, and the adapters are
 * reattached whenever a new view is inflated. Text typed in the search field is passed to the view
 * model's search. Content state, search state and navigation events flow back into the fragment's
 * process handlers, all tied to the view lifecycle.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.time.Duration.Companion.milliseconds

abstract class OrdersFragment: BaseFragment()
{
    private var binding: FragmentOrdersBinding by autoCleared()

    private lateinit var adapter: OrdersAdapter
    private lateinit var searchAdapter: OrdersSearchAdapter

    private var actionHandler: OrdersActionHandler? = null

    /**
     * Each adapter gets its own callbacks instance, so the main list and the search list never
     * share one.
     */
    private val adapterCallbacks = OrdersItemCallbacks(this)
    private val searchCallbacks = OrdersItemCallbacks(this)

    protected abstract val viewModel: OrdersViewModel

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState = savedInstanceState)

        // Created here rather than in onCreateView, so the same adapters survive view recreation
        // and are reattached to each new RecyclerView.
        this.adapter = OrdersAdapter(callbacks = this.adapterCallbacks)
        this.searchAdapter = OrdersSearchAdapter(callbacks = this.searchCallbacks)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        // Typing "abc" within 300 ms triggers a single search("abc"), and unchanged text after the
        // pause is dropped by distinctUntilChanged.
        val view = FragmentOrdersBinding.inflate(inflater, container, false).apply {
            binding = this

            applyWindowInsets(this.appBar, 2)
            applyWindowInsets(this.ordersList, 2)

            // Setup RecyclerViews.
            this.ordersList.adapter = this@OrdersFragment.adapter
            this.ordersListSearch.adapter = this@OrdersFragment.searchAdapter

            // Listen for changes in the search query.
            val searchQuery = this.searchView.editText.textChanges()
                .debounce(300.milliseconds)
                .distinctUntilChanged()

            // Observe search query changes with a coroutine.
            searchQuery
                .onEach { query -> this@OrdersFragment.viewModel.search(query.toString()) }
                .launchIn(this@OrdersFragment.viewLifecycleOwner.lifecycleScope)
        }.root

        // Collect view state updates.
        val owner = this.viewLifecycleOwner
        // Collection runs under viewLifecycleOwner, so these collectors are registered again for
        // each new view.
        collectUnsafe(owner, flow = this.viewModel.contentViewState, collector = this::processContentViewState)
        collectUnsafe(owner, flow = this.viewModel.searchViewState, collector = this::processSearchViewState)
        collectEvents(owner, flow = this.viewModel.navEvents, collector = this::processNavigation)

        return view
    }

    override fun onViewCreated(view: View) {
        this.viewModel.onViewCreated()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancels a pending action handler if one was set.
        this.actionHandler?.cancel(null)
    }

    protected abstract fun onSearchQueryChanged(previous: String?, current: String?)
}
