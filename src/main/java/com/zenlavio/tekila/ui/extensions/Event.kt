package com.zenlavio.tekila.ui.extensions

/**
 * Wraps the received value with an [Event]
 */

fun <T> T.toEvent() = Event(this)

/**
 * A value handed on once: contentIfNotHandled gives it the first time, then null.
 */
class Event<T>(private val content: T) {
    private var handled = false

    val contentIfNotHandled: T?
        get() = if (handled) null else content.also { handled = true }
}
