/*
 * Decides whether to offer an app update by comparing the remote config's version code with the
 * installed build's. Only a strictly higher remote code yields an AppUpdate; a missing config or a
 * lower or equal code yields null.
 */
package com.zenlavio.tekila.domain.interactor

import com.zenlavio.tekila.BuildConfig
import com.zenlavio.tekila.data.services.AppConfigService
import com.zenlavio.tekila.domain.model.AppUpdate

class ConfigInteractor(private val appConfigService: AppConfigService) {

    suspend fun getAppUpdateUrl(): AppUpdate? {
        val appConfig = appConfigService.getAppConfig() ?: return null
        val currentVersionCode = BuildConfig.VERSION_CODE
        val newVersionCode = appConfig.versionCode
        return if (newVersionCode > currentVersionCode) {
            AppUpdate(
                forceUpdate = appConfig.forceUpdate == true,
                downloadUrl = appConfig.appDownloadUrl
            )
        } else {
            null
        }
    }
}
