/*
 * Registers the Koin view-model factories for the app's screens, each built from interactors or
 * the printing service that Koin resolves with get. Koin builds a view model when a screen
 * requests one, so every type requested here needs a definition in some loaded module, or
 * resolution fails at runtime.
 */
package com.zenlavio.tekila.ui

import com.zenlavio.tekila.data.services.PrintingService
import com.zenlavio.tekila.domain.interactor.AnalyticsInteractor
import com.zenlavio.tekila.domain.interactor.CatalogInteractor
import com.zenlavio.tekila.domain.interactor.ConfigInteractor
import com.zenlavio.tekila.domain.interactor.DeviceInteractor
import com.zenlavio.tekila.domain.interactor.NetworkInteractor
import com.zenlavio.tekila.domain.interactor.OrdersInteractor
import com.zenlavio.tekila.domain.interactor.PrintingInteractor
import com.zenlavio.tekila.ui.enrollment.EnrollmentViewModel
import com.zenlavio.tekila.ui.orderdetail.OrderDetailViewModel
import com.zenlavio.tekila.ui.orders.CompletedOrdersViewModel
import com.zenlavio.tekila.ui.orders.PendingOrdersViewModel
import com.zenlavio.tekila.ui.products.ProductsViewModel
import com.zenlavio.tekila.ui.settings.PrinterSelectorViewModel
import com.zenlavio.tekila.ui.settings.SettingsViewModel
import com.zenlavio.tekila.ui.settings.StoreSelectorViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val uiModule = module {
    viewModel { MainViewModel(get<DeviceInteractor>(), get<OrdersInteractor>(), get<NetworkInteractor>(), get<ConfigInteractor>(), get<AnalyticsInteractor>()) }
    viewModel { PendingOrdersViewModel(get<OrdersInteractor>(), get<PrintingInteractor>()) }
    viewModel { CompletedOrdersViewModel(get<OrdersInteractor>(), get<PrintingInteractor>()) }
    // Settings and printer selection take the printing service itself, beside or instead of the
    // printing interactor.
    viewModel { SettingsViewModel(get<DeviceInteractor>(), get<PrintingInteractor>(), get<PrintingService>()) }
    viewModel { ProductsViewModel(get<CatalogInteractor>()) }
    viewModel { EnrollmentViewModel(get<DeviceInteractor>(), get<NetworkInteractor>()) }
    // The order id cannot come from the graph, so the caller must pass it as an injection
    // parameter; destructuring reads the first parameter as a String.
    viewModel { (orderId: String) -> OrderDetailViewModel(orderId, get<OrdersInteractor>(), get<PrintingInteractor>()) }
    viewModel { StoreSelectorViewModel(get<DeviceInteractor>()) }
    viewModel { PrinterSelectorViewModel(get<PrintingService>()) }
}
