/*
 * Holds one product entry of an order. sub_products nests further OrderProduct entries, and each
 * @Json name is the key that OrderProductJsonAdapter reads and writes.
 */
package com.zenlavio.tekila.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderProduct(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "sub_products") val subProducts: List<OrderProduct>?,
    @Json(name = "quantity") val quantity: Int,
    @Json(name = "total_price") val totalPrice: Int,
    @Json(name = "user_comment") val userComment: String?
)
