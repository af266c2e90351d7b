/*
 * Holds the required test and prod configurations and an optional prodSunmi one.
 */
package com.zenlavio.tekila.data.model

import com.zenlavio.tekila.domain.model.AppConfig
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppConfigResponse(
    val test: AppConfig,
    val prod: AppConfig,
    val prodSunmi : AppConfig?
)
