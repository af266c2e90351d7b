/*
 * Fills a vertical LinearLayout with one block per order product. Each block has a horizontal row
 * with "quantity x name" and the total price, then its sub-products, then an optional "→ comment"
 * line. Every view is added directly to the parent, so sub-product nesting shows only through left
 * padding, which grows by 16 for each level. Text styles come from the Material body text
 * appearances resolved from the current theme.
 */
package com.zenlavio.tekila.ui.orderdetail

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenlavio.tekila.domain.model.OrderProduct
import com.zenlavio.tekila.ui.extensions.dp2px
import com.zenlavio.tekila.ui.extensions.formatPrice
import com.zenlavio.tekila.ui.extensions.resolveAttribute

class OrderProductsUIBuilder(private val context: Context) {
    /**
     * Views are appended and never removed, so calling this twice on the same layout lists the
     * products twice.
     */
    fun addProductsToLayout(products: List<OrderProduct>, parentLayout: LinearLayout) {
        products.forEachIndexed { index, product ->
            val isNewProductItem = (index != 0)
            val horizontalProductPriceLayout = horizontalItemPriceLayout(
                topPadding = isNewProductItem,
            )
            horizontalProductPriceLayout.addView(itemTextView(product))
            horizontalProductPriceLayout.addView(itemPriceTextView(product))
            parentLayout.addView(horizontalProductPriceLayout)

            // Top-level sub-products start at 16 of left padding.
            product.subProducts?.let { subProducts ->
                addSubProductsToLayout(subProducts, parentLayout, paddingLeft = 16f)
            }

            if (!product.userComment.isNullOrBlank()) {

                // Reuses the sub-item view for its style and 16 indent, then replaces its bullet
                // text with the comment.
                val userCommentTextView = subItemTextView(product, paddingLeft = 16f)
                userCommentTextView.text = "→ ${product.userComment}"
                parentLayout.addView(userCommentTextView)
            }
        }
    }

    private fun addSubProductsToLayout(
        subProducts: List<OrderProduct>,
        parentLayout: LinearLayout,
        paddingLeft: Float
    ) {
        for (subProduct in subProducts) {
            val subItemTextView = subItemTextView(subProduct, paddingLeft)
            parentLayout.addView(subItemTextView)

            // Recurses one level deeper with 16 more padding: a sub-product of a sub-product sits
            // at 32, and the next level at 48.
            subProduct.subProducts?.let { nestedSubProducts ->
                addSubProductsToLayout(nestedSubProducts, parentLayout, paddingLeft + 16f)
            }
        }
    }

    private fun itemPriceTextView(item: OrderProduct): TextView {
        return TextView(context).apply {
            // TableRow.LayoutParams is a LinearLayout.LayoutParams subclass, so the row reads its
            // weight of 0. The price keeps its own width, and the weighted name view fills the
            // space to its left.
            layoutParams = TableRow.LayoutParams(
                WRAP_CONTENT,
                WRAP_CONTENT,
                0f
            )
            setTextAppearance(
                context.resolveAttribute(com.google.android.material.R.attr.textAppearanceBodyLarge).resourceId
            )
            text = item.totalPrice.formatPrice()
        }
    }

    private fun itemTextView(item: OrderProduct): TextView {
        return TextView(context).apply {
            // A width of 0 with weight 1 gives the name all the width the price does not use, so
            // long names wrap instead of pushing the price off the row.
            layoutParams = LinearLayout.LayoutParams(
                0,
                WRAP_CONTENT,
                1f
            )
            // The 8 right padding, converted by dp2px, keeps the name text away from the price.
            setPadding(0, 0, context.dp2px(8f).toInt(), 0)
            setTextAppearance(
                context.resolveAttribute(com.google.android.material.R.attr.textAppearanceBodyLarge).resourceId
            )
            text = "${item.quantity}x ${item.name}"
        }
    }

    private fun subItemTextView(item: OrderProduct, paddingLeft: Float): TextView {
        return TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                MATCH_PARENT,
                WRAP_CONTENT,
            )

            setPadding(context.dp2px(paddingLeft).toInt(), 0, 0, 0)
            setTextAppearance(
                context.resolveAttribute(com.google.android.material.R.attr.textAppearanceBodyMedium).resourceId
            )
            // A quantity of 3 renders as "·3 Name", and a quantity of 1 or less renders as "·
            // Name", so a single item shows no number.
            text = if (item.quantity > 1) {
                "·${item.quantity} ${item.name}"
            } else {
                "· ${item.name}"
            }
        }
    }

    private fun horizontalItemPriceLayout(topPadding: Boolean): LinearLayout {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER_VERTICAL
        layout.layoutParams = ConstraintLayout.LayoutParams(
            MATCH_PARENT,
            WRAP_CONTENT,
        )
        // Only the top padding is set, and the other three sides stay 0.
        if (topPadding) {
            layout.setPadding(0, context.dp2px(8f).toInt(), 0, 0)
        }
        return layout
    }
}
