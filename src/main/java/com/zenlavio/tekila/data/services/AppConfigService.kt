package com.zenlavio.tekila.data.services

import com.zenlavio.tekila.BuildConfig
import com.zenlavio.tekila.data.ZenlavioApi
import com.zenlavio.tekila.domain.model.AppConfig

class AppConfigService(private val api: ZenlavioApi) {
    suspend fun getAppConfig(): AppConfig? {
        // Yields null unless the prod config's package name is exactly com.zenlavio.pos.
        return api.getAppConfig().prod.takeIf { it.packageName == BuildConfig.APPLICATION_ID }
    }
}
