package com.zenlavio.tekila.ui.extensions

import android.content.Context
import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * Tells that an order was advanced and offers to undo it. Undo calls onUndo; any other dismissal
 * confirms the advance with onConfirm.
 */
class OrderStatusSnackbar private constructor(private val orderId: String) {
    private lateinit var snackbar: Snackbar
    private var confirmOnDismiss = true

    fun show() = snackbar.show()

    fun dismiss() = snackbar.dismiss()

    /**
     * A new advance of the same order has already sent this step to the server, so it is not
     * confirmed again; the advance of another order is.
     */
    fun dismiss(orderId: String) {
        if (orderId == this.orderId) confirmOnDismiss = false
        snackbar.dismiss()
    }

    companion object {
        fun make(
            orderId: String,
            orderCode: String,
            orderStatusDesc: String,
            context: Context,
            rootView: View,
            onConfirm: () -> Unit,
            onUndo: () -> Unit,
        ) = OrderStatusSnackbar(orderId).apply {
            snackbar = Snackbar.make(context, rootView, "Pedido $orderCode: $orderStatusDesc", Snackbar.LENGTH_LONG)
                .setAction("Deshacer") { onUndo() }
                .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                        if (event != DISMISS_EVENT_ACTION && confirmOnDismiss) onConfirm()
                    }
                })
        }
    }
}
