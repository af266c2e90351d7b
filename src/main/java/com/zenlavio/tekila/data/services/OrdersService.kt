/*
 * Thin layer over the ZenlavioApi order endpoints: three queries, each filtered by a set of
 * brandstore ids, unwrap the orders list from their responses, and updateStatus changes the status
 * of a single order.
 */
package com.zenlavio.tekila.data.services

import com.zenlavio.tekila.data.ZenlavioApi
import com.zenlavio.tekila.data.model.OrderStatusToUpdate
import com.zenlavio.tekila.data.model.UpdateOrderStatusRequest
import com.zenlavio.tekila.domain.model.Order

class OrdersService(private val api: ZenlavioApi) {

    suspend fun getInProgress(brandstoreIds: Set<String>): List<Order> {
        return api.getOrdersInProgress(brandstoreIds).orders
    }

    suspend fun getCompleted(brandstoreIds: Set<String>): List<Order> {
        return api.getOrdersCompleted(brandstoreIds).orders
    }

    suspend fun search(brandstoreIds: Set<String>, terms: String): List<Order> {
        // terms goes to the API as given, with no trimming or check for an empty string.
        return api.searchOrders(brandstoreIds, terms).orders
    }

    suspend fun updateStatus(orderId: String, status: OrderStatusToUpdate) {
        api.updateOrderStatus(UpdateOrderStatusRequest(orderId, status))
    }
}
