package com.zenlavio.tekila.domain.model

import unnamed.f42
import unnamed.l61
import unnamed.t61
import unnamed.to1
import unnamed.u61
import unnamed.wc0
import unnamed.z53

class PartnerIdentityJsonAdapter(moshi: to1) : l61<PartnerIdentity>() {

    /**
     * Position in this list is the index the reader matches: 0 for name, 1 for status.
     */
    private val options: f42 = f42.y("name", "status")

    private val stringAdapter: l61<String> = moshi.a(String::class.java, wc0.n, "name")

    override fun a(reader: t61): PartnerIdentity {
        reader.d()

        var name: String? = null
        var status: String? = null

        while (reader.I()) {
            when (reader.V(options)) {
                -1 -> {
                    reader.X()
                    reader.Z()
                }

                0 -> {
                    // An explicit JSON null fails here; an absent key fails only after the object
                    // is read.
                    name = stringAdapter.a(reader) ?: throw z53.j("name", "name", reader)
                }

                1 -> {
                    status = stringAdapter.a(reader) ?: throw z53.j("status", "status", reader)
                }
            }
        }

        reader.u()

        // A key never seen leaves its local null, so construction throws.
        return PartnerIdentity(
            name = name ?: throw z53.e("name", "name", reader),
            status = status ?: throw z53.e("status", "status", reader),
        )
    }

    override fun c(writer: u61, value_: PartnerIdentity?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.j()
        writer.y("name")
        stringAdapter.c(writer, value.name)
        writer.y("status")
        stringAdapter.c(writer, value.status)
        writer.q()
    }

    override fun toString() = "GeneratedJsonAdapter(PartnerIdentity)"
}
