package com.zenlavio.tekila.domain.model

/**
 * Network connectivity states.
 */
enum class NetworkStatus { AVAILABLE, LOST, UNKNOWN }
