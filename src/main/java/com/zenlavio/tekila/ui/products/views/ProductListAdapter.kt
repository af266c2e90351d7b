/*
 * Lists products in ProductItemViewHolder rows; every holder is built with the listener, whose
 * single callback hands back the whole Product so the owning screen can switch its status.
 */
package com.zenlavio.tekila.ui.products.views

import android.view.ViewGroup
import com.zenlavio.tekila.domain.model.Product
import com.zenlavio.tekila.ui.commons.ItemListAdapter

class ProductListAdapter(private val listener: Listener) : ItemListAdapter<Product, ProductItemViewHolder>() {

    interface Listener {
        fun onSwitchStatus(product: Product)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProductItemViewHolder.build(parent, listener)

    override fun bind(holder: ProductItemViewHolder, item: Product) = holder.setProduct(item)
}
