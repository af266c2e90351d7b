/*
 * Prints an order as a ticket on the printing service's active printer. `internalPrintOrder`
 * prints the heading with the order code, then store info, table or customer info, the optional
 * customer comment, products with totals and payment state, and delivery info for delivery orders,
 * with a double line between sections. Every helper reads `activePrinter` again and returns
 * quietly when there is none, so a missing printer prints nothing and raises no error. Helpers
 * that center text set alignment back to LEFT, because later lines assume left alignment.
 * `demoOrder` builds a sample order for test prints.
 */
package com.zenlavio.tekila.domain.interactor

import com.zenlavio.tekila.data.printing.Printer
import com.zenlavio.tekila.data.services.PrintingService
import com.zenlavio.tekila.domain.commons.text
import com.zenlavio.tekila.domain.model.Order
import com.zenlavio.tekila.domain.model.OrderProduct
import com.zenlavio.tekila.domain.model.OrderStatus
import com.zenlavio.tekila.domain.model.OrderType
import com.zenlavio.tekila.ui.extensions.formatPrice
import com.zenlavio.tekila.ui.extensions.toShortDateTime

import java.time.ZonedDateTime

class PrintingInteractor(
    private val printingService: PrintingService,
    private val deviceInteractor: DeviceInteractor,
) {

    /**
     * Custom getter with no backing field, so each access asks the service for its current
     * printer.
     */
    private val activePrinter get() = printingService.activePrinter

    val printerConnected get() = printingService.printerConnected

    val hasPrinter get() = activePrinter != null

    fun printDemoOrder(orderType: OrderType) {
        printOrder(demoOrder(orderType))
    }

    fun printOrder(order: Order) {
        internalPrintOrder(order)
        // The setting is read on every call, and the second copy is a complete ticket with its own
        // `finishTicket`.
        if (deviceInteractor.currentSettings.doublePrint) {
            internalPrintOrder(order)
        }
    }

    private fun internalPrintOrder(order: Order) {
        // This is the only guard, so with no printer `printOrder` simply does nothing.
        val printer = activePrinter ?: return
        printer.printHeading(order.orderCode)
        printStoreInfo(order)
        printer.drawDoubleLine()
        printInitialInfo(order)
        // Only null skips this section; an empty comment still prints a separator and a blank
        // line.
        if (order.userComment != null) {
            printer.drawDoubleLine()
            printer.printLine(order.userComment)
        }
        printer.drawDoubleLine()
        printProductsBlock(order)
        if (order.orderType == OrderType.DELIVERY) {
            printer.drawDoubleLine()
            printDeliveryInfo(order)
        }
        printer.drawDoubleLine()
        // Ends each ticket copy after the last separator.
        printer.finishTicket()
    }

    private fun printStoreInfo(order: Order) {
        val printer = activePrinter ?: return
        printer.printLine(" ")
        // Alignment stays set on the printer, so it must go back to LEFT after the centered name.
        printer.setTextAlignment(Printer.PrintAlignment.CENTER)
        printer.printLine(order.brandstoreName)
        printer.setTextAlignment(Printer.PrintAlignment.LEFT)
    }

    private fun printInitialInfo(order: Order) {
        val printer = activePrinter ?: return
        // A TABLE order without a table name falls to the else branch and prints type and customer
        // like other orders.
        if (order.orderType == OrderType.TABLE && order.tableName != null) {
            printer.print2Columns(
                "En Mesa",
                order.tableName.uppercase(),
            )
            printer.print2Columns(
                "Preparación",
                order.collectionAt.toShortDateTime(),
            )
        } else {
            printer.print2Columns("Tipo", order.orderType.text().uppercase())
            printer.print2Columns(
                "Preparación",
                order.collectionAt.toShortDateTime(),
            )
            // With a phone, name and phone share one two-column row; otherwise the name is printed
            // alone.
            if (order.customerPhone != null) {
                printer.print2Columns(order.customerName, order.customerPhone)
            } else {
                printer.printLine(order.customerName)
            }
        }
    }

    private fun printDeliveryInfo(order: Order) {
        val printer = activePrinter ?: return
        printer.setTextAlignment(Printer.PrintAlignment.CENTER)
        printer.printLine("INFO REPARTO")
        printer.setTextAlignment(Printer.PrintAlignment.LEFT)
        if (order.deliveryAddress != null) {
            printer.printLine(order.deliveryAddress)
        }
        if (order.deliveryDoorInfo != null) {
            printer.printLine(order.deliveryDoorInfo)
        }
    }

    private fun printProductsBlock(order: Order) {
        val printer = activePrinter ?: return
        printer.print2Columns("PRODUCTOS", "PRECIO")
        printer.drawLine()
        // The index is used only to put a blank line between products, not after the last one.
        order.products.forEachIndexed { index, product ->
            printer.setBold(true)
            printer.print2Columns(
                "${product.quantity}x ${product.name}",
                product.totalPrice.formatPrice("none"),
            )
            printer.setBold(false)
            if (product.subProducts != null) {
                product.subProducts.forEach {
                    // Uses the default two-space margin and `printPrice` false, so sub-product
                    // prices never appear on tickets printed here.
                    printSubProduct(it)
                }
            }
            if (product.userComment != null) {
                printer.print2Columns(
                    "  ",
                    "[${product.userComment}]",
                    Printer.PrintAlignment.LEFT,
                )
            }
            if (index != order.products.lastIndex) {
                printer.printLine(" ")
            }
        }
        printer.drawLine()
        // Zero discount or zero delivery fee leaves out its row entirely.
        if (order.discountAmount != 0) {
            printer.print2Columns("Descuento", order.discountAmount.formatPrice())
        }
        if (order.deliveryFeeAmount != 0) {
            printer.print2Columns("Coste del reparto", order.deliveryFeeAmount.formatPrice())
        }
        printer.setBold(true)
        printer.print2Columns("Total", order.totalAmount.formatPrice())
        printer.setBold(false)
        printer.setTextAlignment(Printer.PrintAlignment.CENTER)
        // `paid` is nullable; null counts as not paid.
        printer.printLine(if (order.paid == true) "YA PAGADO" else "PENDIENTE DE COBRO")
        printer.setTextAlignment(Printer.PrintAlignment.LEFT)
    }

    /**
     * Recursive: each nesting level adds two spaces to the margin. In the demo, Burger Combo's
     * "Amazing Burger" gets "  " and its "Well cooked" gets "    ".
     */
    private fun printSubProduct(subProduct: OrderProduct, margin: String = "  ", printPrice: Boolean = false) {
        val printer = activePrinter ?: return
        // The quantity shows only above 1, for example "·2 Amazing Burger" but "·Coke".
        val subProductName = "·${if (subProduct.quantity > 1) "${subProduct.quantity} " else ""}${subProduct.name}"
        // A price column appears only when both conditions hold; otherwise the row has two columns
        // and no price.
        if (subProduct.totalPrice != 0 && printPrice) {
            printer.print3Columns(
                margin,
                subProductName,
                "+${subProduct.totalPrice.formatPrice("none")}",
            )
        } else {
            printer.print2Columns(margin, subProductName, Printer.PrintAlignment.LEFT)
        }
        subProduct.subProducts?.forEach {
            printSubProduct(it, "$margin  ", printPrice)
        }
    }

    companion object {
        /**
         * The products nest three levels deep (combo, extras, attributes), which exercises the
         * recursive sub-product printing.
         */
        fun demoOrder(orderType: OrderType): Order {
            val demoAttributes = arrayListOf(
                OrderProduct("attribute-1", "Well cooked", null, 1, 0, null),
                OrderProduct("attribute-2", "With fries", null, 1, 200, null),
            )
            val demoExtras = arrayListOf(
                OrderProduct("product-1", "Amazing Burger", demoAttributes, 2, 0, "Without beans please"),
                OrderProduct("attribute-2", "Coke", null, 1, 0, null),
            )
            val demoProducts = arrayListOf(
                OrderProduct("product-0", "Burger Combo", demoExtras, 1, 2000, null),
                OrderProduct(
                    "product-1",
                    "Amazing Burger",
                    arrayListOf(
                        OrderProduct("attribute-1", "Well cooked", null, 1, 0, null),
                        OrderProduct("attribute-2", "With fries", null, 1, 200, null),
                    ),
                    2,
                    2000,
                    "Without beans please",
                ),
                OrderProduct("product-2", "Draft Beer", null, 2, 400, null),
            )
            // The two totals differ by 235, the same amount passed only for DELIVERY orders.
            return Order(
                orderType,
                null,
                "demo-order-id",
                "DTB12345",
                "Demo Store",
                if (orderType == OrderType.TABLE) "Mesa 3" else null,
                OrderStatus.KITCHEN,
                "John Doe",
                "+34 666111222",
                if (orderType == OrderType.DELIVERY) "Fake Street 1234" else null,
                if (orderType == OrderType.DELIVERY) "First floor, ring bell" else null,
                demoProducts,
                "I'm allergic to cinnamon",
                5900,
                if (orderType == OrderType.DELIVERY) 235 else 0,
                100,
                if (orderType == OrderType.DELIVERY) 6035 else 5800,
                null,
                null,
                if (orderType == OrderType.DELIVERY) true else false,
                ZonedDateTime.now(),
                null,
                null,
                null,
                true,
            )
        }
    }

}
