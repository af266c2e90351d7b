/*
 * Carries a package name, a version code, a download URL and an optional force-update flag.
 */
package com.zenlavio.tekila.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppConfig(
    val packageName: String,
    val versionCode: Int,
    val appDownloadUrl: String,
    val forceUpdate: Boolean?
)
