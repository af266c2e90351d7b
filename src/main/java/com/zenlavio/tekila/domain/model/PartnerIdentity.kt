package com.zenlavio.tekila.domain.model

import unnamed.j61
import unnamed.m61

/**
 * Both fields are required; the adapter rejects a missing or null value.
 */
@m61(generateAdapter = true)
data class PartnerIdentity(
    @j61(name = "name") val name: String,
    @j61(name = "status") val status: String,
)
