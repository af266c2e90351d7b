/*
 * Holds an app update's download location and whether the update is mandatory.
 */
package com.zenlavio.tekila.domain.model

data class AppUpdate(
    val forceUpdate: Boolean,
    val downloadUrl: String,
)
