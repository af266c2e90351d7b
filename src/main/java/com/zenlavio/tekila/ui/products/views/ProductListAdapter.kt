package com.zenlavio.tekila.ui.products.views

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlavio.tekila.domain.model.Product

class ProductListAdapter(private val listener: Listener) : RecyclerView.Adapter<ProductItemViewHolder>() {

    interface Listener {
        fun onSwitchStatus(product: Product)
    }

    private var products: List<Product> = emptyList()

    fun submitList(products: List<Product>) {
        this.products = products
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProductItemViewHolder.build(parent, listener)

    override fun onBindViewHolder(holder: ProductItemViewHolder, position: Int) = holder.setProduct(products[position])

    override fun getItemCount() = products.size
}
