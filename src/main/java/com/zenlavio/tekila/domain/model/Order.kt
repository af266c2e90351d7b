/*
 * Describes an order as Moshi reads it from or writes it to JSON, with amounts held as Int and
 * times as ZonedDateTime. The completed extension reads only the pending flag, so an order whose
 * pending is null counts as not completed.
 */
package com.zenlavio.tekila.domain.model

import java.time.ZonedDateTime
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Order(

    @Json(name = "order_type") val orderType: OrderType,

    @Json(name = "order_source") val orderSource: OrderSource? = null,

    @Json(name = "order_id") val orderId: String,

    @Json(name = "order_code") val orderCode: String,

    @Json(name = "brandstore_name") val brandstoreName: String,

    @Json(name = "table_name") val tableName: String?,

    @Json(name = "order_status") val orderStatus: OrderStatus,

    @Json(name = "customer_name") val customerName: String,

    @Json(name = "customer_phone") val customerPhone: String?,

    @Json(name = "delivery_address") val deliveryAddress: String?,

    @Json(name = "delivery_door_info") val deliveryDoorInfo: String?,

    @Json(name = "products") val products: List<OrderProduct>,

    @Json(name = "user_comment") val userComment: String?,

    @Json(name = "order_amount") val orderAmount: Int,

    @Json(name = "delivery_fee_amount") val deliveryFeeAmount: Int,

    @Json(name = "discount_amount") val discountAmount: Int,

    @Json(name = "total_amount") val totalAmount: Int,

    @Json(name = "tip_amount") val tipAmount: Int?,

    @Json(name = "custom_fees") val customFees: List<CustomFee>?,

    @Json(name = "paid") val paid: Boolean?,

    @Json(name = "collection_at") val collectionAt: ZonedDateTime,

    @Json(name = "delivery_at") val deliveryAt: ZonedDateTime?,

    @Json(name = "requested_asap") val requestedAsap: Boolean?,

    @Json(name = "deliveries") val deliveries: List<OrderDelivery>?,

    val pending: Boolean?

)

/**
 * Orders of the completed list, and closed ones, are no longer pending.
 */
val Order.completed: Boolean get() = pending == false
