/*
 * Registers the domain-layer interactors as Koin singletons, each built from data services or
 * other interactors that Koin resolves by type. DeviceInteractor sits at the base: orders,
 * printing, catalog and analytics interactors all take it. It also receives a SharedPreferences
 * file opened through the private helper at the end.
 */
package com.zenlavio.tekila.domain

import android.content.Context
import android.content.SharedPreferences
import com.zenlavio.tekila.data.services.AppConfigService
import com.zenlavio.tekila.data.services.AuthService
import com.zenlavio.tekila.data.services.CatalogService
import com.zenlavio.tekila.data.services.EnrollmentService
import com.zenlavio.tekila.data.services.IdentityService
import com.zenlavio.tekila.data.services.OrdersService
import com.zenlavio.tekila.data.services.PrintingService
import com.zenlavio.tekila.domain.interactor.AnalyticsInteractor
import com.zenlavio.tekila.domain.interactor.CatalogInteractor
import com.zenlavio.tekila.domain.interactor.ConfigInteractor
import com.zenlavio.tekila.domain.interactor.DeviceInteractor
import com.zenlavio.tekila.domain.interactor.NetworkInteractor
import com.zenlavio.tekila.domain.interactor.OrdersInteractor
import com.zenlavio.tekila.domain.interactor.PrintingInteractor
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Name of the preferences file given to DeviceInteractor; changing it opens a different, empty
 * file, so values stored under the old name stop being read.
 */
private const val DOMAIN_PREFERENCES_KEY = "domain_preferences:key"

/**
 * Each single is built once, on first request, and then shared, so every interactor that needs
 * DeviceInteractor gets the same instance.
 */
val domainModule =
    module {
        single {
            DeviceInteractor(
                context = androidContext(),
                authService = get<AuthService>(),
                enrollmentService = get<EnrollmentService>(),
                identityService = get<IdentityService>(),
                printingService = get<PrintingService>(),
                sharedPreferences = getSharedPrefs(context = androidContext()),
            )
        }

        single { NetworkInteractor(context = androidContext()) }

        single {
            // PrintingInteractor is declared further down, which works because Koin looks
            // definitions up when get runs, not in declaration order; a dependency loop between
            // these definitions would fail at that lookup.
            OrdersInteractor(
                ordersService = get<OrdersService>(),
                deviceInteractor = get<DeviceInteractor>(),
                printingInteractor = get<PrintingInteractor>(),
            )
        }

        single {
            PrintingInteractor(
                printingService = get<PrintingService>(),
                deviceInteractor = get<DeviceInteractor>(),
            )
        }

        single {
            ConfigInteractor(
                appConfigService = get<AppConfigService>(),
            )
        }

        single {
            CatalogInteractor(
                catalogService = get<CatalogService>(),
                deviceInteractor = get<DeviceInteractor>(),
            )
        }

        single {
            AnalyticsInteractor(
                deviceInteractor = get<DeviceInteractor>(),
                ordersInteractor = get<OrdersInteractor>(),
            )
        }
    }

/**
 * MODE_PRIVATE keeps the file readable and writable only by this app.
 */
private fun getSharedPrefs(context: Context): SharedPreferences = context.getSharedPreferences(DOMAIN_PREFERENCES_KEY, Context.MODE_PRIVATE)
