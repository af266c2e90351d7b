package com.zenlavio.tekila.ui.extensions

/**
 * Wraps the received value with an [Event]
 */

fun <T> T.toEvent() = Event(this)
