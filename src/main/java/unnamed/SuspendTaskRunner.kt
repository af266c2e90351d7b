/*
 * Each runBackgroundTask overload does one piece of asynchronous work for the object passed in,
 * and no state is shared between overloads. Several overloads catch failures, pass them to
 * ErrorReporter.instance, and then write a result or an error into the caller's observable state
 * (uiState, events or state). The pairing poll runs until the service returns a final status. The
 * session client sends nothing when no subscriber is registered or when all have collection
 * disabled.
 */
package unnamed

import android.net.Uri
import android.os.Message
import android.os.RemoteException
import android.util.Log
import com.zenlavio.pos.R
import com.zenlavio.tekila.domain.model.Catalog
import java.io.IOException
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

/**
 * Suspend tasks run on behalf of view models, repositories and session helpers.
 */
object SuspendTaskRunner {

    suspend fun runBackgroundTask(scope: ChannelScope, producer: ScopeProducer) {
        producer.produceInto(scope)
    }

    suspend fun runBackgroundTask(collector: ItemCollector, items: List<*>) {
        Emitters.instance.emitTo(items, collector)
    }

    // Polls the pairing status; a pending status or a failed request waits two seconds and asks again.
    suspend fun runBackgroundTask(manager: EnrollmentManager, request: PairingRequest) {
        // The loop has no attempt limit and exits only through the return in the closed or
        // approved branch, so an endlessly pending or failing request keeps polling.
        while (true) {
            val status = try {
                manager.api.pairingStatus(request.id)
            } catch (e: Throwable) {
                ErrorReporter.instance.report(e)
                PairingPending
            }
            when (status) {
                is PairingClosed -> {
                    manager.stopPolling()
                    manager.state.post(PairingFinished(true))
                    return
                }
                is PairingPending -> Delays.pause(2000L)
                is PairingApproved -> {
                    // Credentials go both to the in-memory store and to preferences under the two
                    // keys before polling stops, so observers of PairingComplete find them saved.
                    val store = manager.credentialStore
                    val clientId = status.clientId
                    val clientSecret = status.clientSecret
                    store.credentials = ClientCredentials(clientId, clientSecret)
                    val editor = store.preferences.edit()
                    editor.putString("client_id:key", clientId)
                    editor.putString("client_secret:key", clientSecret)
                    editor.commit()
                    editor.apply()
                    manager.stopPolling()
                    manager.state.post(PairingComplete)
                    return
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    suspend fun runBackgroundTask(viewModel: EnrollmentViewModel) {
        runCatching { viewModel.enrollmentManager.requestPairing() }
            .onFailure { e ->
                ErrorReporter.instance.report(e)
                // NO_VALUE is turned into null so a never-set state counts as not succeeded; the
                // error is shown only if enrollment has not already succeeded, so a late failure
                // never replaces a success.
                val current = viewModel.uiState.data.takeIf { it !== ObservableValue.NO_VALUE }
                if (current !is EnrollmentSucceeded) {
                    viewModel.uiState.update(EnrollmentFailed(TextRes(R.string.enrollment_error_pairing)))
                }
            }
    }

    suspend fun runBackgroundTask(scope: ChannelScope, flow: SourceFlow) {
        flow.collectWith(ScopeSender(0, scope))
    }

    suspend fun runBackgroundTask(viewModel: LookupViewModel) {
        runCatching { viewModel.lookup.fetch() }
            .onSuccess { result ->
                if (result != null) {
                    viewModel.events.update(SingleEvent(LookupFound(result)))
                }
            }
    }

    suspend fun runBackgroundTask(handler: UriHandler, uri: Uri) {
        handler.target.handle(uri)
    }

    suspend fun runBackgroundTask(viewModel: OrderViewModel) {
        // The id is read once so the OrderLoaded event carries the same id that was requested.
        val orderId = viewModel.orderId
        runCatching { viewModel.orderRepository.getOrder(orderId) }
            .onSuccess { order ->
                if (order != null) {
                    viewModel.events.update(
                        SingleEvent(OrderLoaded(orderId, order.number, order.total, OrderLines.of(order)))
                    )
                }
            }
            .onFailure { e ->
                viewModel.isLoading = false
                ErrorReporter.instance.report(e)
            }
    }

    /**
     * Returns whatever syncOrder returns, or Unit after reporting any throwable, so callers cannot
     * tell a failed sync from one that itself returned Unit.
     */
    suspend fun runBackgroundTask(repository: OrderRepository, orderId: String): Any? {
        return try {
            repository.syncOrder(orderId)
        } catch (e: Throwable) {
            ErrorReporter.instance.report(e)
            Unit
        }
    }

    suspend fun runBackgroundTask(viewModel: ProductsViewModel) {
        runCatching {
            val source = viewModel.catalogSource
            val manager = source.enrollmentManager
            // With no linked ids an empty catalog is built without a network call, which leads to
            // the ProductsEmpty state below.
            if (manager.linkedIds().isEmpty()) {
                Catalog(emptyList(), emptyList())
            } else {
                source.remote.api.fetchCatalog(manager.linkedIds())
            }
        }
            .onSuccess { catalog ->
                val rows = catalog.items.map { ItemRow(it) } + catalog.attributes.map { AttributeRow(it) }
                // Rows list items first, then attributes, e.g. 2 items and 1 attribute give 3
                // rows; showRows runs in both the empty and the loaded case.
                if (rows.isEmpty()) {
                    viewModel.uiState.update(ProductsEmpty(TextRes(R.string.products_empty)))
                } else {
                    viewModel.uiState.update(ProductsLoaded(rows))
                }
                viewModel.showRows(rows)
            }
            .onFailure { e ->
                ErrorReporter.instance.report(e)
                viewModel.uiState.update(ProductsError(TextRes(R.string.products_error_loading)))
            }
    }

    suspend fun runBackgroundTask(store: SessionIdStore, sessionId: String) {
        // Only IOException is caught and logged; any other exception from the data store reaches
        // the caller.
        try {
            val dataStore = with(SessionIdStore) { store.context.sessionStore }
            dataStore.updateData { preferences ->
                preferences.toMutablePreferences().apply { this[SessionIdStore.SESSION_ID] = sessionId }
            }
        } catch (e: IOException) {
            Log.w("FirebaseSessionsRepo", "Failed to update session Id: $e")
        }
    }

    suspend fun runBackgroundTask(client: SessionClient, pending: ArrayList<Message>) {
        val subscribers = SessionDependencies.subscribers()
        if (subscribers.isEmpty()) {
            Log.d(
                "SessionLifecycleClient",
                "Sessions SDK did not have any dependent SDKs register as dependencies. Events will not be sent."
            )
            return
        }
        // Messages are sent only if at least one registered subscriber has collection enabled.
        if (subscribers.values.any { it.subscriber.isCollectionEnabled() }) {
            // Latest message of each lifecycle type, oldest first.
            val messages = listOf(SessionClient.latestMessage(pending, 2), SessionClient.latestMessage(pending, 1))
                .filterNotNull()
                .sortedWith(compareBy { it.`when` })
            // Sorting by `when` sends the older message first, e.g. type 1 at 50 and type 2 at 30
            // sends type 2 first; with no messenger, or when sending throws RemoteException, the
            // message is enqueued on the client instead.
            for (message in messages) {
                if (client.messenger != null) {
                    try {
                        Log.d("SessionLifecycleClient", "Sending lifecycle ${message.what} to service")
                        client.messenger?.send(message)
                    } catch (e: RemoteException) {
                        Log.w("SessionLifecycleClient", "Unable to deliver message: ${message.what}", e)
                        client.enqueue(message)
                    }
                } else {
                    client.enqueue(message)
                }
            }
        } else {
            Log.d("SessionLifecycleClient", "Data Collection is disabled for all subscribers. Skipping this Event")
        }
    }

    suspend fun runBackgroundTask(holder: PreferencesHolder) {
        // Suspends until the first value arrives, and the data is placed in a new LinkedHashMap so
        // the stored snapshot keeps the source's entry order.
        val snapshot = Flows.awaitValue(holder.source.changes())
        val values = Collections.unmodifiableMap(snapshot.data)
        holder.update(PreferenceSnapshot(LinkedHashMap(values), true))
    }

    // Handles queued elements one by one until the pending counter drops to zero.
    suspend fun runBackgroundTask(runner: QueueRunner) {
        val pendingCount = runner.pendingCount as AtomicInteger
        // A count of zero or less throws IllegalStateException. With a count of 3 and no other
        // changes, three elements are handled; increments made elsewhere during the loop extend
        // it.
        check(pendingCount.get() > 0)
        do {
            // Cancellation is checked before each element, so a cancelled scope stops the loop
            // before the next element is taken.
            ContextChecks.ensureNotCancelled((runner.scope as TaskScope).context())
            val handler = runner.handler as ElementHandler
            val element = (runner.channel as ElementChannel).next()
            handler.invoke(element)
        } while (pendingCount.decrementAndGet() != 0)
    }
}
