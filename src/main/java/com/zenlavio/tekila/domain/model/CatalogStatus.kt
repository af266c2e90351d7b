package com.zenlavio.tekila.domain.model

import unnamed.Json
import unnamed.JsonClass

@JsonClass(generateAdapter = false)
enum class CatalogStatus {
    @Json(name = "enabled")
    ENABLED,

    @Json(name = "disabled")
    DISABLED
}
