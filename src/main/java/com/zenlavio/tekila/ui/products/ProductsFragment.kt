package com.zenlavio.tekila.ui.products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenlavio.pos.R
import com.zenlavio.tekila.databinding.FragmentProductsBinding
import unnamed.FragmentExtensions
import unnamed.FragmentFunctionReference
import unnamed.FragmentTextWatcher
import unnamed.LaunchBlock
import unnamed.OrdersSearchAdapter
import unnamed.ProductClickHandler
import unnamed.ProductsViewModel
import unnamed.ViewModelFactoryLambda
import unnamed.ViewModelInitializer
import unnamed.ViewSetup
import unnamed.el0
import unnamed.ie1
import unnamed.ke1
import unnamed.uo3
import unnamed.zx1

class ProductsFragment : el0() {
    var binding: FragmentProductsBinding by FragmentExtensions.viewBinding(this)
        private set

    val viewModelLazy = ke1.u(ie1.NONE, ViewModelInitializer(this, ViewModelFactoryLambda(8, this), 8))
    lateinit var adapter: OrdersSearchAdapter
    lateinit var searchAdapter: OrdersSearchAdapter

    val itemClickHandler = ProductClickHandler(1, this)

    override fun u(savedInstanceState: Bundle?) {
        super.u(savedInstanceState)
        // Both adapters share one click handler, so a tap acts the same in the full list and in
        // search results. v reads these lateinit fields, so this must run first or the read
        // throws.
        adapter = OrdersSearchAdapter(itemClickHandler)
        searchAdapter = OrdersSearchAdapter(itemClickHandler)
    }

    override fun E(view: View) {
        val model = viewModelLazy.value as ProductsViewModel
        uo3.x(zx1.d(model.b()), null, LaunchBlock(model, null, 9), 3)
    }

    override fun v(inflater: LayoutInflater, container: ViewGroup?): View? {
        val root = inflater.inflate(R.layout.fragment_products, container, false)
        // binding has to be assigned before anything below reads it.
        binding = FragmentProductsBinding.bind(root)
        ViewSetup.configure(binding.appBar, 2)
        ViewSetup.configure(binding.productsList, 2)

        binding.productsList.apply {
            // The qualifier is required because inside apply a bare adapter resolves to the list's
            // own property and would assign it to itself.
            adapter = this@ProductsFragment.adapter
        }

        binding.productsListSearch.apply {
            adapter = this@ProductsFragment.searchAdapter
        }

        binding.searchView.editText.addTextChangedListener(FragmentTextWatcher(1, this))

        with(l()) {
            FragmentExtensions.observeState(
                this,
                (viewModelLazy.value as ProductsViewModel).contentState,
                FragmentFunctionReference(
                    1, this@ProductsFragment, ProductsFragment::class.java, "processContentViewState",
                    "processContentViewState(Lcom/zenlavio/tekila/ui/products/ProductsViewModel\$ContentViewState;)V",
                    0, 14
                )
            )
            // Content and search are separate states, so each list is driven by its own handler
            // and one never overwrites the other.
            FragmentExtensions.observeState(
                this,
                (viewModelLazy.value as ProductsViewModel).searchState,
                FragmentFunctionReference(
                    1, this@ProductsFragment, ProductsFragment::class.java, "processSearchViewState",
                    "processSearchViewState(Lcom/zenlavio/tekila/ui/products/ProductsViewModel\$SearchViewState;)V",
                    0, 15
                )
            )
        }

        return binding.root
    }

}
