/*
 * Binds one product row in a RecyclerView. The switch shows the product's name and enabled state,
 * and a text view shows its type. build inflates the row without attaching it to the parent.
 * Switch clicks go to the adapter's listener with the product that setProduct stored.
 */
package com.zenlavio.tekila.ui.products.views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlavio.tekila.databinding.ViewProductItemBinding
import com.zenlavio.tekila.domain.model.Product

class ProductItemViewHolder(
    private val binding: ViewProductItemBinding,
    private val listener: ProductListAdapter.Listener,
) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Null until setProduct is first called, so a click before binding does nothing.
     */
    private var product: Product? = null

    init {
        // The listener is set once per holder and reads the field at click time, so a recycled
        // holder reports the product it was bound to last.
        binding.productSwitch.setOnClickListener { product?.let { listener.onSwitchStatus(it) } }
    }

    fun setProduct(product: Product) {
        this.product = product
        renderProduct(product)
    }

    private fun renderProduct(product: Product) = binding.run {
        productSwitch.text = product.name
        productSwitch.isChecked = product.isEnabled
        productType.text = product.type
    }

    companion object {
        fun build(
            parent: ViewGroup,
            listener: ProductListAdapter.Listener
        ): ProductItemViewHolder {
            val itemBinding = ViewProductItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )

            return ProductItemViewHolder(itemBinding, listener)
        }
    }
}
