/*
 * Converts UpdateDeviceStatusRequest to and from a JSON object whose keys are the snake_case names
 * in options. fromJson reads keys in any order into nullable locals, matching each key by its
 * index in options and handing the value to one of four typed adapters obtained from the Moshi
 * instance at construction. Once the object is closed it builds the request, failing if any of the
 * eight keys was absent or held JSON null. toJson writes all eight keys back in the fixed order of
 * options.
 */
package com.zenlavio.tekila.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UpdateDeviceStatusRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateDeviceStatusRequest>() {
    /**
     * selectName returns a key's position in this list, and the when branches in fromJson are
     * numbered 0 to 7 to match, so reordering these names without reordering the branches would
     * store values in the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("build_version", "battery", "wifi",
            "volume_level", "pushes_enabled", "available_memory_mb", "printer_status",
            "selected_brandstores")

    /**
     * The same string adapter reads and writes both buildVersion and printerStatus.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "buildVersion")

    /**
     * Shared by battery, wifi, volumeLevel and availableMemoryMB.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "battery")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "pushesEnabled")

    /**
     * A plain class literal cannot carry the String element type, so the Set<String> type is built
     * with Types.newParameterizedType.
     */
    private val stringSetAdapter: JsonAdapter<Set<String>> = moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(),
            "selectedBrandstores")

    override fun fromJson(reader: JsonReader): UpdateDeviceStatusRequest {
        // A local still being null after the loop means its key never appeared, because a JSON
        // null value is rejected inside the loop by unexpectedNull, so the two failures produce
        // different errors.
        var buildVersion: String? = null
        var battery: Int? = null
        var wifi: Int? = null
        var volumeLevel: Int? = null
        var pushesEnabled: Boolean? = null
        var availableMemoryMB: Int? = null
        var printerStatus: String? = null
        var selectedBrandstores: Set<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Names not in options yield -1. If a key repeats, the later value overwrites the
            // earlier one.
            when (reader.selectName(options)) {
                0 -> buildVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "buildVersion", "build_version", reader)
                1 -> battery = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("battery",
                        "battery", reader)
                2 -> wifi = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wifi",
                        "wifi", reader)
                3 -> volumeLevel = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "volumeLevel", "volume_level", reader)
                4 -> pushesEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pushesEnabled", "pushes_enabled", reader)
                5 -> availableMemoryMB = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "availableMemoryMB", "available_memory_mb", reader)
                6 -> printerStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "printerStatus", "printer_status", reader)
                7 -> selectedBrandstores = stringSetAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "selectedBrandstores", "selected_brandstores", reader)
                -1 -> {
                    // Unknown keys are consumed and dropped, so for {"battery":80,"extra":1} the
                    // "extra" entry is skipped and only battery is kept.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-property checks run in argument order, so for {"battery":80} the error names
        // buildVersion, the first absent key.
        return UpdateDeviceStatusRequest(buildVersion ?: throw Util.missingProperty("buildVersion",
                "build_version", reader), battery ?: throw Util.missingProperty("battery", "battery",
                reader), wifi ?: throw Util.missingProperty("wifi", "wifi", reader), volumeLevel
                ?: throw Util.missingProperty("volumeLevel", "volume_level", reader),
                pushesEnabled ?: throw Util.missingProperty("pushesEnabled", "pushes_enabled",
                        reader), availableMemoryMB ?: throw Util.missingProperty("availableMemoryMB",
                "available_memory_mb", reader), printerStatus ?: throw Util.missingProperty(
                "printerStatus", "printer_status", reader), selectedBrandstores ?: throw Util.missingProperty("selectedBrandstores", "selected_brandstores", reader))
    }

    /**
     * A null request is refused rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: UpdateDeviceStatusRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("build_version")
        stringAdapter.toJson(writer, value.buildVersion)
        writer.name("battery")
        intAdapter.toJson(writer, value.battery)
        writer.name("wifi")
        intAdapter.toJson(writer, value.wifi)
        writer.name("volume_level")
        intAdapter.toJson(writer, value.volumeLevel)
        writer.name("pushes_enabled")
        booleanAdapter.toJson(writer, value.pushesEnabled)
        writer.name("available_memory_mb")
        intAdapter.toJson(writer, value.availableMemoryMB)
        writer.name("printer_status")
        stringAdapter.toJson(writer, value.printerStatus)
        writer.name("selected_brandstores")
        stringSetAdapter.toJson(writer, value.selectedBrandstores)
        writer.endObject()
    }

    /**
     * The capacity 47 is the exact length of the text built here: 21 characters of prefix, 25 of
     * the class name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("UpdateDeviceStatusRequest").append(')')
    }
}
