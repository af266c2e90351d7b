/*
 * Converts UpdateRestaurantStatusRequest to and from JSON with the keys brandstore_id, status and
 * closed_until. fromJson insists only on brandstore_id. status and closed_until may be absent or
 * null, and either way they end up null. toJson writes all three names, passing status and
 * closedUntil to their adapters even when they are null.
 */
package com.zenlavio.tekila.data.model

import com.zenlavio.tekila.domain.model.RestaurantStatus
import java.time.Instant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateRestaurantStatusRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateRestaurantStatusRequest>() {
    /**
     * Positions 0, 1 and 2 correspond to the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("brandstore_id", "status",
            "closed_until")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "brandstoreId")

    private val restaurantStatusAdapter: JsonAdapter<RestaurantStatus> =
            moshi.adapter(RestaurantStatus::class.java, emptySet(), "status")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java,
            emptySet(), "closedUntil")

    override fun fromJson(reader: JsonReader): UpdateRestaurantStatusRequest {
        var brandstoreId: String? = null
        var status: RestaurantStatus? = null
        var closedUntil: Instant? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> brandstoreId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "brandstoreId", "brandstore_id", reader)
                // There is no null check here, so a JSON null or an absent key both leave status
                // null.
                1 -> status = restaurantStatusAdapter.fromJson(reader)
                // closedUntil is handled like status: it stays null when missing, and its text
                // format is decided by the Instant adapter obtained from Moshi.
                2 -> closedUntil = instantAdapter.fromJson(reader)
                -1 -> {
                    // Unrecognised keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // brandstoreId is the only value checked for absence. For example, {"brandstore_id":"b1"}
        // yields a request with null status and null closedUntil.
        return UpdateRestaurantStatusRequest(brandstoreId ?: throw Util.missingProperty(
                "brandstoreId", "brandstore_id", reader), status, closedUntil)
    }

    override fun toJson(writer: JsonWriter, value: UpdateRestaurantStatusRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("brandstore_id")
        stringAdapter.toJson(writer, value.brandstoreId)
        writer.name("status")
        // How a null status or closedUntil is written is left to restaurantStatusAdapter and
        // instantAdapter.
        restaurantStatusAdapter.toJson(writer, value.status)
        writer.name("closed_until")
        instantAdapter.toJson(writer, value.closedUntil)
        writer.endObject()
    }

    /**
     * 51 is the exact result length: a 21-character prefix, the 29-character class name and ')'.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("UpdateRestaurantStatusRequest").append(')')
    }
}
