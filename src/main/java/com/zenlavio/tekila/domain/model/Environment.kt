package com.zenlavio.tekila.domain.model

/**
 * Environment configuration for the API.
 * @property baseUrl The base URL for API endpoints.
 */
enum class Environment(val baseUrl: String) {
    LOCAL(baseUrl = "http://10.0.2.2:5002"),
    TEST(baseUrl = "https://api-test.backend.example"),
    PRODUCTION(baseUrl = "https://api.backend.example")
}
