/*
 * Shows a full product list and a separate list of search results, each fed by its own view-model
 * state, and forwards a status switch on any row to the view model. onCreate builds the two
 * adapters. onCreateView inflates the layout, attaches the adapters, sends every change of the
 * search text to the view model and subscribes to both states. onViewCreated then tells the view
 * model that the view exists. The content state drives the progress bar, the center message and
 * the main list, while the search state only replaces the search list.
 */
package com.zenlavio.tekila.ui.products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.Fragment
import com.zenlavio.tekila.databinding.FragmentProductsBinding
import com.zenlavio.tekila.domain.model.Product
import com.zenlavio.tekila.ui.extensions.observeLiveData
import com.zenlavio.tekila.ui.extensions.viewLifecycle
import com.zenlavio.tekila.ui.products.ProductsViewModel.ContentViewState
import com.zenlavio.tekila.ui.products.ProductsViewModel.SearchViewState
import com.zenlavio.tekila.ui.products.views.ProductListAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProductsFragment : Fragment() {
    var binding: FragmentProductsBinding by viewLifecycle()
        private set

    val viewModel: ProductsViewModel by viewModel()
    lateinit var adapter: ProductListAdapter
    lateinit var searchAdapter: ProductListAdapter

    val itemClickHandler = object : ProductListAdapter.Listener {
        override fun onSwitchStatus(product: Product) = viewModel.onSwitchStatus(product)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both adapters share one click handler, so a tap acts the same in the full list and in
        // search results. onCreateView reads these lateinit fields, so this must run first or the
        // read throws.
        adapter = ProductListAdapter(itemClickHandler)
        searchAdapter = ProductListAdapter(itemClickHandler)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onViewCreated()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentProductsBinding.inflate(inflater, container, false)

        binding.productsList.apply {
            adapter = this@ProductsFragment.adapter
        }

        binding.productsListSearch.apply {
            adapter = this@ProductsFragment.searchAdapter
        }

        // Fires on every edit of the search field; a null text is passed on as null rather than as
        // an empty string.
        binding.searchView.editText.doOnTextChanged { text, _, _, _ -> viewModel.onSearchTextChange(text?.toString()) }

        // viewLifecycleOwner is the receiver here, so these subscriptions belong to the view's
        // lifecycle, not the fragment's.
        with(viewLifecycleOwner) {
            observeLiveData(viewModel.contentViewState, ::processContentViewState)
            observeLiveData(viewModel.searchViewState, ::processSearchViewState)
        }

        return binding.root
    }

    private fun processContentViewState(viewState: ContentViewState) {
        binding.progressBar.isVisible = viewState is ContentViewState.Loading
        // The message is visible only for Empty and Error, which are also the only states that set
        // its text, so any stale text stays hidden in the other states.
        binding.centerMessage.isVisible = viewState is ContentViewState.Empty || viewState is ContentViewState.Error
        // The list is submitted for every state, including Loading, so what getProductsList
        // returns for a state decides whether earlier rows stay on screen.
        adapter.submitList(viewState.getProductsList())
        when (viewState) {
            is ContentViewState.Empty -> binding.centerMessage.text = viewState.message
            is ContentViewState.Error -> binding.centerMessage.text = viewState.message
            else -> Unit
        }
    }

    /**
     * This when is an expression with no else branch, so it must be exhaustive; a new
     * SearchViewState subtype needs its own branch here or this will not compile.
     */
    private fun processSearchViewState(viewState: SearchViewState) = when (viewState) {
        is SearchViewState.Data -> searchAdapter.submitList(viewState.products)
    }
}
