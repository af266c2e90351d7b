package com.zenlavio.tekila.data.model

import unnamed.f42
import unnamed.ji0
import unnamed.l61
import unnamed.my
import unnamed.t61
import unnamed.to1
import unnamed.u61
import unnamed.wc0
import unnamed.z53

class EnrollmentResponseJsonAdapter(moshi: to1) : l61<EnrollmentResponse>() {
    /**
     * Each name's position here is its branch number in the reader's when. Reordering or inserting
     * names shifts those branches.
     */
    val options: f42 = f42.y("id", "status", "validation_code", "credentials")
    /**
     * This one adapter reads and writes both id and validation_code. The "id" argument does not
     * tie it to that key.
     */
    val stringAdapter: l61<String> = moshi.a(String::class.java, wc0.n, "id")
    val statusAdapter: l61<ApiEnrollmentStatus> = moshi.a(ApiEnrollmentStatus::class.java, wc0.n, "status")
    val credentialsAdapter: l61<EnrollmentCredentials> = moshi.a(EnrollmentCredentials::class.java, wc0.n, "credentials")

    override fun a(reader: t61): EnrollmentResponse? {
        reader.d()
        var id: String? = null
        var status: ApiEnrollmentStatus? = null
        var validationCode: String? = null
        var credentials: EnrollmentCredentials? = null

        // A repeated key overwrites the earlier value, so the last occurrence wins.
        while (reader.I()) {
            when (reader.V(options)) {
                // A required key sent with an explicit null throws here, before the rest of the
                // object is read.
                0 -> id = stringAdapter.a(reader)
                    ?: throw z53.j("id", "id", reader)
                1 -> status = statusAdapter.a(reader)
                    ?: throw z53.j("status", "status", reader)
                2 -> validationCode = stringAdapter.a(reader)
                    ?: throw z53.j("validationCode", "validation_code", reader)
                // credentials may be absent or null. A later null also overwrites an earlier
                // value.
                3 -> credentials = credentialsAdapter.a(reader)
                -1 -> {
                    // Unknown name: skip both the name and its value
                    reader.X()
                    reader.Z()
                }
            }
        }
        reader.u()

        // A required key that never appeared throws here, after the whole object has been read.
        return EnrollmentResponse(
            id = id ?: throw z53.e("id", "id", reader),
            status = status ?: throw z53.e("status", "status", reader),
            validationCode = validationCode
                ?: throw z53.e("validationCode", "validation_code", reader),
            credentials = credentials
        )
    }

    override fun c(writer: u61, value: EnrollmentResponse?) {
        if (value == null) {
            ji0.k("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.j()
        writer.y("id")
        stringAdapter.c(writer, value.id)
        writer.y("status")
        statusAdapter.c(writer, value.status)
        writer.y("validation_code")
        stringAdapter.c(writer, value.validationCode)
        // The credentials key is written every time, even when its value is null.
        writer.y("credentials")
        credentialsAdapter.c(writer, value.credentials)
        writer.q()
    }

    /**
     * 40 is the length of the text, so change both together.
     */
    override fun toString(): String = my.e(40, "GeneratedJsonAdapter(EnrollmentResponse)")
}
