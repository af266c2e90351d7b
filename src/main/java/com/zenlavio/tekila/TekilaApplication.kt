/*
 * Prepares process-wide state once, when the app process starts. It fills the shared main,
 * background and IO coroutine contexts, initialises the OneSignal SDK, plants a Timber tree and
 * starts Koin with the data, domain and ui modules. Code that reads the shared contexts or injects
 * dependencies needs onCreate to have finished first.
 */
package com.zenlavio.tekila

import android.app.Application
import com.onesignal.OneSignal
import com.zenlavio.tekila.data.dataModule
import com.zenlavio.tekila.data.helpers.TimberSmartlookTree
import com.zenlavio.tekila.domain.commons.APPLICATION_BG
import com.zenlavio.tekila.domain.commons.APPLICATION_IO
import com.zenlavio.tekila.domain.commons.APPLICATION_MAIN
import com.zenlavio.tekila.domain.domainModule
import com.zenlavio.tekila.ui.uiModule
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

class TekilaApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        // The three contexts are set before the SDK and Koin start. Each pairs a dispatcher with
        // an error logger.
        val errorLogger = CoroutineExceptionHandler { _, error -> Timber.e(error) }
        APPLICATION_MAIN = Dispatchers.Main + errorLogger
        APPLICATION_BG = Dispatchers.Default + errorLogger
        APPLICATION_IO = Dispatchers.IO + errorLogger

        OneSignal.initWithContext(this, "00000000-0000-0000-0000-000000000000")

        // Plant the logging tree, then start dependency injection
        Timber.plant(TimberSmartlookTree())
        startKoin {
            // Registering this Application as the Android context lets module definitions ask Koin
            // for a Context.
            androidContext(this@TekilaApplication)
            modules(dataModule, domainModule, uiModule)
        }
    }


    companion object {
        const val DEFAULT_INDEX = 0
    }

}
