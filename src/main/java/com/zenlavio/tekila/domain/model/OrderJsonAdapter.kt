/*
 * Reads one JSON order object into an Order and writes an Order back. It uses one sub-adapter per
 * value type, each requested from the Moshi instance once, when this adapter is built. fromJson
 * collects each recognised key into a nullable local. After endObject it checks that the twelve
 * required values are present and builds the Order. order_source is the only parameter tracked in
 * a bit mask. When that key was seen, the ordinary constructor is called; otherwise a constructor
 * found by reflection, which takes the mask, lets Order fill order_source itself. toJson writes
 * all twenty-five keys in the options order.
 */
package com.zenlavio.tekila.domain.model

import java.lang.reflect.Constructor
import java.time.ZonedDateTime
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OrderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Order>() {
    /**
     * selectName returns the index in this list, 0 to 24, and each index maps to one when branch
     * in fromJson, so reordering or inserting a key here shifts the meaning of every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "order_type",
        "order_source",
        "order_id",
        "order_code",
        "brandstore_name",
        "table_name",
        "order_status",
        "customer_name",
        "customer_phone",
        "delivery_address",
        "delivery_door_info",
        "products",
        "user_comment",
        "order_amount",
        "delivery_fee_amount",
        "discount_amount",
        "total_amount",
        "tip_amount",
        "custom_fees",
        "paid",
        "collection_at",
        "delivery_at",
        "requested_asap",
        "deliveries",
        "pending"
    )

    /**
     * Used only for order_type, which must be present and non-null.
     */
    private val orderTypeAdapter: JsonAdapter<com.zenlavio.tekila.domain.model.OrderType> = moshi.adapter(com.zenlavio.tekila.domain.model.OrderType::class.java, emptySet(),
        "orderType")

    /**
     * Its value type is nullable, so an explicit JSON null is accepted here and passed on to Order
     * as null.
     */
    private val orderSourceAdapter: JsonAdapter<com.zenlavio.tekila.domain.model.OrderSource?> = moshi.adapter(com.zenlavio.tekila.domain.model.OrderSource::class.java,
        emptySet(), "orderSource")

    /**
     * Shared by the four required strings: order_id, order_code, brandstore_name and
     * customer_name.
     */
    private val nonNullStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "orderId")

    /**
     * Shared by the five optional strings: table_name, customer_phone, delivery_address,
     * delivery_door_info and user_comment.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "tableName")

    private val orderStatusAdapter: JsonAdapter<com.zenlavio.tekila.domain.model.OrderStatus> = moshi.adapter(com.zenlavio.tekila.domain.model.OrderStatus::class.java,
        emptySet(), "orderStatus")

    /**
     * Builds the List<OrderProduct> type at runtime so that Moshi can supply a list adapter. That
     * list adapter delegates each element to the adapter Moshi holds for OrderProduct.
     */
    private val productListAdapter: JsonAdapter<List<com.zenlavio.tekila.domain.model.OrderProduct>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        com.zenlavio.tekila.domain.model.OrderProduct::class.java), emptySet(), "products")

    /**
     * Primitive int adapter shared by order_amount, delivery_fee_amount, discount_amount and
     * total_amount, all of them required.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "orderAmount")

    /**
     * Boxed Int, so tip_amount may be absent or null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "tipAmount")

    /**
     * Both the custom_fees key and its list value may be missing or null.
     */
    private val customFeeListAdapter: JsonAdapter<List<com.zenlavio.tekila.domain.model.CustomFee>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        com.zenlavio.tekila.domain.model.CustomFee::class.java), emptySet(), "customFees")

    /**
     * Boxed Boolean shared by paid, requested_asap and pending, each of them optional.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "paid")

    /**
     * collection_at and delivery_at both decode through whatever adapter the Moshi instance holds
     * for ZonedDateTime; only collection_at is required.
     */
    private val collectionAtAdapter: JsonAdapter<ZonedDateTime> = moshi.adapter(ZonedDateTime::class.java,
        emptySet(), "collectionAt")

    private val deliveryAtAdapter: JsonAdapter<ZonedDateTime?> = moshi.adapter(ZonedDateTime::class.java,
        emptySet(), "deliveryAt")

    private val deliveryListAdapter: JsonAdapter<List<com.zenlavio.tekila.domain.model.OrderDelivery>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        com.zenlavio.tekila.domain.model.OrderDelivery::class.java), emptySet(), "deliveries")

    @Volatile
    private var constructorRef: Constructor<Order>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Order)"

    override fun fromJson(reader: JsonReader): com.zenlavio.tekila.domain.model.Order {
        var orderType: com.zenlavio.tekila.domain.model.OrderType? = null
        var orderSource: com.zenlavio.tekila.domain.model.OrderSource? = null
        var orderId: String? = null
        var orderCode: String? = null
        var brandstoreName: String? = null
        var tableName: String? = null
        var orderStatus: com.zenlavio.tekila.domain.model.OrderStatus? = null
        var customerName: String? = null
        var customerPhone: String? = null
        var deliveryAddress: String? = null
        var deliveryDoorInfo: String? = null
        var products: List<com.zenlavio.tekila.domain.model.OrderProduct>? = null
        var userComment: String? = null
        var orderAmount: Int? = null
        var deliveryFeeAmount: Int? = null
        var discountAmount: Int? = null
        var totalAmount: Int? = null
        var tipAmount: Int? = null
        var customFees: List<com.zenlavio.tekila.domain.model.CustomFee>? = null
        var paid: Boolean? = null
        var collectionAt: ZonedDateTime? = null
        var deliveryAt: ZonedDateTime? = null
        var requestedAsap: Boolean? = null
        var deliveries: List<com.zenlavio.tekila.domain.model.OrderDelivery>? = null
        var pending: Boolean? = null
        // Starts with every bit set, which is -1. Bit 1 stands for order_source and is cleared
        // only when that key is read. After the loop, -3 (all ones except bit 1) means
        // order_source appeared, and -1 means it did not.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unknown key is skipped with its whole value, so extra fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit null throws unexpectedNull right away. An absent key throws
                    // missingProperty only after the object has been read.
                    orderType = this.orderTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("orderType", "order_type", reader)
                }

                1 -> {
                    orderSource = this.orderSourceAdapter.fromJson(reader)
                    // This runs even when the JSON value is null, so an explicit null counts as
                    // given and Order receives null. Only a fully absent key leaves bit 1 set and
                    // lets Order choose the value.
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    orderId = this.nonNullStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("orderId", "order_id", reader)
                }

                3 -> {
                    orderCode = this.nonNullStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("orderCode", "order_code", reader)
                }

                4 -> {
                    brandstoreName = this.nonNullStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("brandstoreName", "brandstore_name", reader)
                }

                5 -> {
                    tableName = this.nullableStringAdapter.fromJson(reader)
                }

                6 -> {
                    orderStatus = this.orderStatusAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("orderStatus", "order_status", reader)
                }

                7 -> {
                    customerName = this.nonNullStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("customerName", "customer_name", reader)
                }

                8 -> {
                    customerPhone = this.nullableStringAdapter.fromJson(reader)
                }

                9 -> {
                    deliveryAddress = this.nullableStringAdapter.fromJson(reader)
                }

                10 -> {
                    deliveryDoorInfo = this.nullableStringAdapter.fromJson(reader)
                }

                11 -> {
                    // products must be present and non-null; an empty list is accepted.
                    products = this.productListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("products", "products", reader)
                }

                12 -> {
                    userComment = this.nullableStringAdapter.fromJson(reader)
                }

                13 -> {
                    // A null value is rejected. Repeated keys keep the last value, for example two
                    // order_amount entries of 100 and 250 leave 250.
                    orderAmount = this.intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("orderAmount", "order_amount", reader)
                }

                14 -> {
                    deliveryFeeAmount = this.intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("deliveryFeeAmount", "delivery_fee_amount",
                            reader)
                }

                15 -> {
                    discountAmount = this.intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("discountAmount", "discount_amount", reader)
                }

                16 -> {
                    totalAmount = this.intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalAmount", "total_amount", reader)
                }

                17 -> {
                    // Absent and null both leave tipAmount null.
                    tipAmount = this.nullableIntAdapter.fromJson(reader)
                }

                18 -> {
                    customFees = this.customFeeListAdapter.fromJson(reader)
                }

                19 -> {
                    paid = this.nullableBooleanAdapter.fromJson(reader)
                }

                20 -> {
                    // The only required date; delivery_at below may be absent or null.
                    collectionAt = this.collectionAtAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("collectionAt", "collection_at", reader)
                }

                21 -> {
                    deliveryAt = this.deliveryAtAdapter.fromJson(reader)
                }

                22 -> {
                    requestedAsap = this.nullableBooleanAdapter.fromJson(reader)
                }

                23 -> {
                    deliveries = this.deliveryListAdapter.fromJson(reader)
                }

                24 -> {
                    pending = this.nullableBooleanAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // The mask equals -3 only when order_source was read, so every constructor argument is
        // known and the primary constructor can be used.
        if (mask0 == -3) {
            when {
                // Required values are tested in a fixed order, and the first missing one is
                // reported. For example, an object lacking both order_id and products reports
                // order_id.
                orderType == null -> throw Util.missingProperty("orderType", "order_type",
                    reader)

                orderId == null -> throw Util.missingProperty("orderId", "order_id", reader)
                orderCode == null -> throw Util.missingProperty("orderCode", "order_code",
                    reader)

                brandstoreName == null -> throw Util.missingProperty("brandstoreName",
                    "brandstore_name", reader)

                orderStatus == null -> throw Util.missingProperty("orderStatus", "order_status",
                    reader)

                customerName == null -> throw Util.missingProperty("customerName",
                    "customer_name", reader)

                products == null -> throw Util.missingProperty("products", "products", reader)
                orderAmount == null -> throw Util.missingProperty("orderAmount", "order_amount",
                    reader)

                deliveryFeeAmount == null -> throw Util.missingProperty("deliveryFeeAmount",
                    "delivery_fee_amount", reader)

                discountAmount == null -> throw Util.missingProperty("discountAmount",
                    "discount_amount", reader)

                totalAmount == null -> throw Util.missingProperty("totalAmount", "total_amount",
                    reader)

                collectionAt == null -> throw Util.missingProperty("collectionAt",
                    "collection_at", reader)

                else -> return com.zenlavio.tekila.domain.model.Order(orderType, orderSource,
                    orderId, orderCode, brandstoreName, tableName, orderStatus, customerName,
                    customerPhone, deliveryAddress, deliveryDoorInfo, products, userComment,
                    orderAmount, deliveryFeeAmount, discountAmount, totalAmount, tipAmount,
                    customFees, paid, collectionAt, deliveryAt, requestedAsap, deliveries, pending)
            }
        } else {
            // Copied to a local so the volatile field is read once per call.
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // Java reflection needs these parameter types to match exactly. They are the 25
                // properties, with lists as MutableList and the required amounts as primitive int,
                // followed by the Int mask and the marker type. Any mismatch makes
                // getDeclaredConstructor throw NoSuchMethodException. The lookup happens before
                // the required checks below, so even an invalid object triggers it on the first
                // pass.
                localConstructor =
                    com.zenlavio.tekila.domain.model.Order::class.java.getDeclaredConstructor(
                        com.zenlavio.tekila.domain.model.OrderType::class.java,
                        com.zenlavio.tekila.domain.model.OrderSource::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        com.zenlavio.tekila.domain.model.OrderStatus::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        MutableList::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaObjectType,
                        MutableList::class.java,
                        Boolean::class.javaObjectType,
                        ZonedDateTime::class.java,
                        ZonedDateTime::class.java,
                        Boolean::class.javaObjectType,
                        MutableList::class.java,
                        Boolean::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            }
            // This branch repeats the same required checks in the same order, because it does not
            // pass through the when block above.
            if (orderType == null) {
                throw Util.missingProperty("orderType", "order_type", reader)
            } else if (orderId == null) {
                throw Util.missingProperty("orderId", "order_id", reader)
            } else if (orderCode == null) {
                throw Util.missingProperty("orderCode", "order_code", reader)
            } else if (brandstoreName == null) {
                throw Util.missingProperty("brandstoreName", "brandstore_name", reader)
            } else if (orderStatus == null) {
                throw Util.missingProperty("orderStatus", "order_status", reader)
            } else if (customerName == null) {
                throw Util.missingProperty("customerName", "customer_name", reader)
            } else if (products == null) {
                throw Util.missingProperty("products", "products", reader)
            } else if (orderAmount == null) {
                throw Util.missingProperty("orderAmount", "order_amount", reader)
            } else if (deliveryFeeAmount == null) {
                throw Util.missingProperty("deliveryFeeAmount", "delivery_fee_amount", reader)
            } else if (discountAmount == null) {
                throw Util.missingProperty("discountAmount", "discount_amount", reader)
            } else if (totalAmount == null) {
                throw Util.missingProperty("totalAmount", "total_amount", reader)
            } else if (collectionAt == null) {
                throw Util.missingProperty("collectionAt", "collection_at", reader)
            } else {
                // On this path bit 1 of mask0 is still set and orderSource is null. Order's
                // constructor therefore substitutes its own value for that argument. The final
                // null fills the marker parameter.
                return localConstructor.newInstance(orderType, orderSource, orderId, orderCode,
                    brandstoreName, tableName, orderStatus, customerName, customerPhone,
                    deliveryAddress, deliveryDoorInfo, products, userComment, orderAmount,
                    deliveryFeeAmount, discountAmount, totalAmount, tipAmount, customFees, paid,
                    collectionAt, deliveryAt, requestedAsap, deliveries, pending, mask0, null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: com.zenlavio.tekila.domain.model.Order?) {
        // This adapter cannot write a null order itself; the caller has to handle null before
        // calling.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, whatever order they had when
        // read.
        writer.beginObject()
        writer.name("order_type")
        this.orderTypeAdapter.toJson(writer, value_.orderType)
        writer.name("order_source")
        // orderSource can be null here, and it is passed to the enum adapter as it is.
        this.orderSourceAdapter.toJson(writer, value_.orderSource)
        writer.name("order_id")
        this.nonNullStringAdapter.toJson(writer, value_.orderId)
        writer.name("order_code")
        this.nonNullStringAdapter.toJson(writer, value_.orderCode)
        writer.name("brandstore_name")
        this.nonNullStringAdapter.toJson(writer, value_.brandstoreName)
        writer.name("table_name")
        this.nullableStringAdapter.toJson(writer, value_.tableName)
        writer.name("order_status")
        this.orderStatusAdapter.toJson(writer, value_.orderStatus)
        writer.name("customer_name")
        this.nonNullStringAdapter.toJson(writer, value_.customerName)
        writer.name("customer_phone")
        this.nullableStringAdapter.toJson(writer, value_.customerPhone)
        writer.name("delivery_address")
        this.nullableStringAdapter.toJson(writer, value_.deliveryAddress)
        writer.name("delivery_door_info")
        this.nullableStringAdapter.toJson(writer, value_.deliveryDoorInfo)
        writer.name("products")
        this.productListAdapter.toJson(writer, value_.products)
        writer.name("user_comment")
        this.nullableStringAdapter.toJson(writer, value_.userComment)
        writer.name("order_amount")
        this.intAdapter.toJson(writer, value_.orderAmount)
        writer.name("delivery_fee_amount")
        this.intAdapter.toJson(writer, value_.deliveryFeeAmount)
        writer.name("discount_amount")
        this.intAdapter.toJson(writer, value_.discountAmount)
        writer.name("total_amount")
        this.intAdapter.toJson(writer, value_.totalAmount)
        writer.name("tip_amount")
        this.nullableIntAdapter.toJson(writer, value_.tipAmount)
        writer.name("custom_fees")
        this.customFeeListAdapter.toJson(writer, value_.customFees)
        writer.name("paid")
        this.nullableBooleanAdapter.toJson(writer, value_.paid)
        writer.name("collection_at")
        this.collectionAtAdapter.toJson(writer, value_.collectionAt)
        writer.name("delivery_at")
        this.deliveryAtAdapter.toJson(writer, value_.deliveryAt)
        writer.name("requested_asap")
        this.nullableBooleanAdapter.toJson(writer, value_.requestedAsap)
        writer.name("deliveries")
        this.deliveryListAdapter.toJson(writer, value_.deliveries)
        writer.name("pending")
        this.nullableBooleanAdapter.toJson(writer, value_.pending)
        writer.endObject()
    }
}
