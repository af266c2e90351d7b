/*
 * Runs work through three app-wide coroutine contexts, each call starting a fresh scope. The
 * helpers cover main-context launches, background async and jobs, channel and flow collection, and
 * shorthands for completion and cancellation. Failures from background work are rethrown inside a
 * main-context coroutine. All three contexts must be assigned before any helper runs.
 */
package com.zenlavio.tekila.domain.commons

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn

lateinit var APPLICATION_MAIN:CoroutineContext
lateinit var APPLICATION_BG:CoroutineContext // Background
lateinit var APPLICATION_IO:CoroutineContext // IO

// -- Coroutine Helpers

fun perform(block: suspend CoroutineScope.() -> Unit) {
    CoroutineScope(APPLICATION_MAIN).launch {
        block()
    }
}

/**
 * Any non-null cause, including a CancellationException from cancelling, is rethrown on main and
 * also reaches the caller through await.
 */
suspend fun <T> await(block: suspend CoroutineScope.() -> T): T {
    val deferred = CoroutineScope(APPLICATION_BG).async {
        block()
    }
    deferred.invokeOnCompletion {
        if (it != null) perform { throw it }
    }
    return deferred.await()
}

fun <T> bg(block: suspend CoroutineScope.() -> T): Job {
    val job = CoroutineScope(APPLICATION_BG).launch {
        block()
    }
    // Same rethrow-on-main rule as await, including cancellation.
    job.invokeOnCompletion {
        if (it != null) perform { throw it }
    }
    return job
}

suspend fun <T> waitUntil(block: (continuation: Continuation<T>) -> Unit) = suspendCancellableCoroutine(block)

/**
 * Uses main only to start the background job.
 */
fun subscribe(block: suspend () -> Unit) = perform { bg { block() } }
fun <T> ReceiveChannel<T>.subscribe(block: (T) -> Unit) {
    // Unlike bg, the cause is thrown straight from the completion handler, on whatever thread
    // completes the job.
    CoroutineScope(APPLICATION_BG).launch { consumeEach(block) }.invokeOnCompletion { if (it != null) throw it }
}
/**
 * apply returns the receiver so calls chain, and block ignores the cause.
 */
fun <T> Deferred<T>.onCompletion(block: () -> Unit) = this.apply { invokeOnCompletion { block() } }
fun Job.onCompletion(block: () -> Unit) = this.apply { invokeOnCompletion { block() } }
fun <T> Deferred<T>.finish() = cancel()
fun <T> ReceiveChannel<T>.finish() = cancel()
fun Job.finish() = cancel()
fun <T> Flow<T>.launchInBg() {
    launchIn(CoroutineScope(APPLICATION_BG))
}
// -- Coroutine Helpers
