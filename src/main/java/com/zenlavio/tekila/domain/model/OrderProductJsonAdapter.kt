/*
 * Converts one JSON product object to an OrderProduct and back. fromJson reads keys in any order
 * into locals. After endObject it requires id, name, quantity and total_price, while sub_products
 * and user_comment may be absent or null. sub_products is decoded through a List<OrderProduct>
 * adapter obtained from the same Moshi instance. That lets each nested level be read by the
 * adapter Moshi holds for OrderProduct. toJson writes the six keys in options order.
 */
package com.zenlavio.tekila.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OrderProductJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderProduct>() {
    /**
     * selectName returns the index in this list, which picks the when branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "sub_products",
        "quantity", "total_price", "user_comment")

    /**
     * Shared by id and name, both required strings.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * The element type is OrderProduct itself, so one product can contain others to whatever depth
     * the JSON has.
     */
    private val subProductListAdapter: JsonAdapter<List<com.zenlavio.tekila.domain.model.OrderProduct>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        com.zenlavio.tekila.domain.model.OrderProduct::class.java), emptySet(), "subProducts")

    /**
     * Shared by quantity and total_price, both required ints.
     */
    private val quantityAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "quantity")

    /**
     * The only nullable string, used for user_comment.
     */
    private val userCommentAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "userComment")

    override fun toString(): String = "GeneratedJsonAdapter(OrderProduct)"

    override fun fromJson(reader: JsonReader): com.zenlavio.tekila.domain.model.OrderProduct {
        var id: String? = null
        var name: String? = null
        var subProducts: List<com.zenlavio.tekila.domain.model.OrderProduct>? = null
        var quantity: Int? = null
        var totalPrice: Int? = null
        var userComment: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unknown key is skipped with its value, so extra fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A null id throws unexpectedNull here. A missing id throws missingProperty
                    // after the loop.
                    id = this.idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }

                1 -> {
                    name = this.idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                }

                2 -> {
                    // Absent and null both leave subProducts null, not an empty list.
                    subProducts = this.subProductListAdapter.fromJson(reader)
                }

                3 -> {
                    quantity = this.quantityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
                        "quantity", reader)
                }

                4 -> {
                    // A repeated total_price keeps the last value read.
                    totalPrice = this.quantityAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalPrice", "total_price", reader)
                }

                5 -> {
                    userComment = this.userCommentAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // The checks run in the order id, name, quantity, total_price, and only the first missing
        // value is reported. For example, an object with only quantity reports id.
        val localId = id
        return if (localId == null) {
            throw Util.missingProperty("id", "id", reader)
        } else {
            val localName = name
            if (localName == null) {
                throw Util.missingProperty("name", "name", reader)
            } else {
                val localQuantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader)
                val localTotalPrice = totalPrice ?: throw Util.missingProperty("totalPrice",
                    "total_price", reader)
                com.zenlavio.tekila.domain.model.OrderProduct(localId,
                    localName,
                    subProducts,
                    localQuantity,
                    localTotalPrice,
                    userComment)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: com.zenlavio.tekila.domain.model.OrderProduct?) {
        // This adapter cannot write a null product itself; the caller has to handle null before
        // calling.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, value_.id)
        writer.name("name")
        // name is written with the same string adapter as id.
        this.idAdapter.toJson(writer, value_.name)
        writer.name("sub_products")
        // A null subProducts is passed to the list adapter as it is.
        this.subProductListAdapter.toJson(writer, value_.subProducts)
        writer.name("quantity")
        this.quantityAdapter.toJson(writer, value_.quantity)
        writer.name("total_price")
        this.quantityAdapter.toJson(writer, value_.totalPrice)
        writer.name("user_comment")
        this.userCommentAdapter.toJson(writer, value_.userComment)
        writer.endObject()
    }
}
