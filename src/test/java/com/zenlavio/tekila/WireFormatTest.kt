/*
 * Reads an order JSON and writes two request types through the app's own Moshi, to pin down which
 * keys are required, which may be absent, how unknown values are handled and how nulls are left
 * out.
 */
package com.zenlavio.tekila

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.zenlavio.tekila.data.model.OrderStatusToUpdate
import com.zenlavio.tekila.data.model.UpdateOrderStatusRequest
import com.zenlavio.tekila.data.model.UpdateRestaurantStatusRequest
import com.zenlavio.tekila.domain.model.Order
import com.zenlavio.tekila.domain.model.OrderStatus
import com.zenlavio.tekila.domain.model.OrderType
import com.zenlavio.tekila.domain.model.RestaurantStatus
import com.zenlavio.tekila.domain.model.completed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The app's Moshi, as its Koin graph builds it, on the backend's wire JSON. */
@RunWith(RobolectricTestRunner::class)
class WireFormatTest : AppTestSupport() {

    /**
     * A getter, so every access resolves from the Koin graph running for the current test.
     */
    private val moshi get() = GlobalContext.get().get<Moshi>()

    /**
     * %s is filled with the status for each case, unknown_key must be ignored, and customer_phone
     * and deliveries are left out on purpose.
     */
    private val order = """{"order_type":"delivery","order_id":"o1","order_code":"A-1","brandstore_name":"Centro",
        "order_status":"%s","customer_name":"Ana","products":[{"id":"p1","name":"Menú","quantity":1,"total_price":1200,
        "sub_products":[{"id":"p2","name":"Patatas","quantity":1,"total_price":0}]}],"order_amount":1200,
        "delivery_fee_amount":250,"discount_amount":0,"total_amount":1450,"collection_at":"2026-12-18T13:30:00+01:00",
        "pending":false,"unknown_key":{"a":[1]}}"""

    @Test
    fun anOrderIsReadWithItsSubProductsAbsentFieldsAndAnUnknownStatus() {
        // "courier_assigned" is not a known status, so it must read as UNKNOWN instead of failing.
        val read = moshi.adapter(Order::class.java).fromJson(order.format("courier_assigned"))!!
        assertEquals(OrderType.DELIVERY, read.orderType)
        assertEquals(OrderStatus.UNKNOWN, read.orderStatus)
        assertEquals("Patatas", read.products.single().subProducts!!.single().name)
        assertNull(read.customerPhone)
        assertNull(read.deliveries)
        // "13:30+01:00" reads back with hour 13, which shows the offset is kept; converting to UTC
        // would give 12.
        assertEquals(13, read.collectionAt.hour)
        assertEquals(true, read.completed)
        // A known status value such as "kitchen" maps to its own enum constant.
        assertEquals(OrderStatus.KITCHEN, moshi.adapter(Order::class.java).fromJson(order.format("kitchen"))!!.orderStatus)
    }

    @Test
    fun aMissingRequiredKeyIsRejected() {
        assertThrows(JsonDataException::class.java) {
            // Removing customer_name alone must make parsing throw, which makes it a required key.
            moshi.adapter(Order::class.java).fromJson(order.format("kitchen").replace(""""customer_name":"Ana",""", ""))
        }
    }

    @Test
    fun requestsAreWrittenWithTheWireNamesAndWithoutNulls() {
        // Enum values are written in lower snake case under wire names such as order_id.
        assertEquals("""{"order_id":"o1","status":"ready_to_pickup"}""",
            moshi.adapter(UpdateOrderStatusRequest::class.java).toJson(UpdateOrderStatusRequest("o1", OrderStatusToUpdate.READY_TO_PICKUP)))
        assertEquals("""{"brandstore_id":"s1","status":"enabled"}""",
            moshi.adapter(UpdateRestaurantStatusRequest::class.java).toJson(UpdateRestaurantStatusRequest("s1", RestaurantStatus.ENABLED, null)))
        // A null closedUntil is left out of the JSON entirely rather than written as null.
        assertFalse("closed_until" in moshi.adapter(UpdateRestaurantStatusRequest::class.java).toJson(UpdateRestaurantStatusRequest("s1", null, null)))
    }
}
