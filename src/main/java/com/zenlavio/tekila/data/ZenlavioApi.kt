/*
 * Retrofit service interface for the device's backend calls: device identity, OAuth token,
 * catalog, orders, enrollment, a remote config file and restaurant status. Retrofit generates the
 * implementation, and the converters registered on the Retrofit instance turn bodies into the
 * request and response models. HeaderInterceptor adds a bearer token to every call except the
 * OAuth, enrollment and config ones. A Set passed to a @Query parameter is sent as one repeated
 * brandstore_id pair per element.
 */
package com.zenlavio.tekila.data

import com.zenlavio.tekila.data.model.AppConfigResponse
import com.zenlavio.tekila.data.model.AuthTokenRequest
import com.zenlavio.tekila.data.model.AuthTokenResponse
import com.zenlavio.tekila.data.model.EnrollmentCreationRequest
import com.zenlavio.tekila.data.model.EnrollmentResponse
import com.zenlavio.tekila.data.model.OrdersResponse
import com.zenlavio.tekila.data.model.UpdateCatalogAttributeStatusRequest
import com.zenlavio.tekila.data.model.UpdateCatalogItemStatusRequest
import com.zenlavio.tekila.data.model.UpdateDeviceStatusRequest
import com.zenlavio.tekila.data.model.UpdateOrderStatusRequest
import com.zenlavio.tekila.data.model.UpdateRestaurantStatusRequest
import com.zenlavio.tekila.domain.model.Catalog
import com.zenlavio.tekila.domain.model.DeviceIdentity
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every method is a suspend function, so callers must run it from a coroutine. Methods that
 * declare no return type discard the response body.
 */
interface ZenlavioApi {

    // Identity

    @GET("strapi/v1/identity")
    suspend fun getIdentity(): DeviceIdentity

    /**
     * Uses the same path as getIdentity but with POST. The GET form reads the identity and this
     * form sends a status update.
     */
    @POST("strapi/v1/identity")
    suspend fun updateDeviceStatus(
        @Body request: UpdateDeviceStatusRequest,
    )

    // Auth

    @POST("strapi/oauth/token")
    suspend fun getAuthToken(
        @Body request: AuthTokenRequest,
    ): AuthTokenResponse

    // Catalog

    @GET("strapi/v1/pos/products")
    suspend fun getProducts(
        @Query("brandstore_id") brandstoreIds: Set<String>,
    ): Catalog

    /**
     * Item and attribute availability are updated through separate PUT endpoints that share the
     * products path prefix.
     */
    @PUT("strapi/v1/pos/products/items")
    suspend fun updateCatalogItemStatus(
        @Body request: UpdateCatalogItemStatusRequest,
    )

    @PUT("strapi/v1/pos/products/attributes")
    suspend fun updateCatalogAttributeStatus(
        @Body request: UpdateCatalogAttributeStatusRequest,
    )

    // Orders

    @GET("strapi/v1/pos/orders/in-progress")
    suspend fun getOrdersInProgress(
        @Query("brandstore_id") brandstoreIds: Set<String>,
    ): OrdersResponse

    /**
     * Takes the same brandstore set as getOrdersInProgress and returns the same response type, so
     * both lists can be handled by one code path.
     */
    @GET("strapi/v1/pos/orders/completed")
    suspend fun getOrdersCompleted(
        @Query("brandstore_id") brandstoreIds: Set<String>,
    ): OrdersResponse

    /**
     * terms is sent as a single URL-encoded query value alongside the repeated brandstore_id
     * pairs.
     */
    @GET("strapi/v1/pos/orders/search")
    suspend fun searchOrders(
        @Query("brandstore_id") brandstoreIds: Set<String>,
        @Query("terms") terms: String,
    ): OrdersResponse

    /**
     * Status changes are sent in the body rather than the path, so the order is identified inside
     * UpdateOrderStatusRequest.
     */
    @PUT("strapi/v1/pos/orders/status")
    suspend fun updateOrderStatus(
        @Body request: UpdateOrderStatusRequest,
    )

    // Enrollment

    @GET("strapi/v1/enrollment/{enrollmentId}")
    suspend fun checkEnrollment(
        @Path("enrollmentId") enrollmentId: String,
    ): EnrollmentResponse

    /**
     * Both enrollment calls match the "/enrollment" exclusion in HeaderInterceptor and go out
     * without a token. getAppConfig below uses an absolute URL, which Retrofit sends as-is instead
     * of resolving it against the base URL.
     */
    @POST("strapi/v1/enrollment")
    suspend fun createEnrollment(
        @Body request: EnrollmentCreationRequest,
    ): EnrollmentResponse

    // Misc
    @GET("https://media.acme.example/misc/acme_pos_android_config.json")
    suspend fun getAppConfig(): AppConfigResponse

    // Restaurant
    @PUT("strapi/v1/pos/restaurants/status")
    suspend fun updateRestaurantStatus(
        @Body request: UpdateRestaurantStatusRequest,
    )
}
