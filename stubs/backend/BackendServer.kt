/*
 * Replacement for the app's backend, which can't be had here: a small HTTP server on this machine
 * that keeps its state in memory and serves the calls of data/ZenlavioApi.kt, with the admin
 * calls under /admin standing in for what happens outside the app (a partner validating a code,
 * a customer ordering, the catalogue being edited, a new app version). README shows how to start it.
 */
package backend

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import java.util.UUID

typealias Json = MutableMap<String, Any?>

class BackendServer(port: Int = 0) {
    private class HttpError(val code: Int) : Exception()
    private class Enrollment(val id: String, val deviceName: String, val code: String) {
        var expired = false
        var device: Device? = null
    }
    private class Device(val id: String, val name: String, val partner: String, val storeIds: List<String>) {
        val clientId = UUID.randomUUID().toString()
        val clientSecret = UUID.randomUUID().toString()
        var lastStatus: Any? = null
    }

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val enrollments = mutableListOf<Enrollment>()
    private val devices = mutableListOf<Device>()
    private val tokens = mutableMapOf<String, Pair<Device, Instant>>()
    private val stores = mutableMapOf<String, Json>()
    private val items = mutableListOf<Json>()
    private val attributes = mutableListOf<Json>()
    private val orders = mutableListOf<Json>()
    private var config: Any? = mapOf("prod" to appConfig(119, false), "test" to appConfig(119, false))

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun appConfig(versionCode: Int, forceUpdate: Boolean) = mapOf(
        "packageName" to "com.zenlavio.pos", "versionCode" to versionCode,
        "appDownloadUrl" to "$url/downloads/app.apk", "forceUpdate" to forceUpdate,
    )

    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            200 to route(exchange.requestMethod, exchange.requestURI.path, exchange)
        } catch (e: HttpError) {
            e.code to mapOf("error" to e.code)
        } catch (e: Exception) {
            400 to mapOf("error" to e.toString())
        }
        val bytes = json.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun body(exchange: HttpExchange): Json = json.fromJson(exchange.requestBody.reader().readText()) as Json

    private fun query(exchange: HttpExchange, name: String): List<String> =
        exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.startsWith("$name=") }
            .map { java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun device(exchange: HttpExchange): Device {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val (device, expiry) = tokens[token] ?: throw HttpError(401)
        if (expiry.isBefore(Instant.now()) || device !in devices) throw HttpError(401)
        return device
    }

    /** The device's own stores among the asked ones; asking for another store is refused. */
    private fun storesOf(exchange: HttpExchange, ids: List<String>): List<String> {
        val device = device(exchange)
        if (!device.storeIds.containsAll(ids)) throw HttpError(403)
        return ids
    }

    /** A closed order keeps its last status and is no longer pending. */
    private fun orderJson(order: Json) = order.toMutableMap().apply { put("pending", remove("closed") != true) }

    private fun route(method: String, path: String, exchange: HttpExchange): Any? = when {
        method == "POST" && path == "/strapi/v1/enrollment" -> {
            val code = (1..6).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".random() }.joinToString("")
            val enrollment = Enrollment(UUID.randomUUID().toString(), body(exchange)["device_name"] as String, code)
            enrollments += enrollment
            enrollmentJson(enrollment)
        }
        method == "GET" && path.startsWith("/strapi/v1/enrollment/") -> {
            val enrollment = enrollments.find { it.id == path.substringAfterLast("/") } ?: throw HttpError(404)
            if (enrollment.expired) throw HttpError(410)
            enrollmentJson(enrollment)
        }
        method == "POST" && path == "/strapi/oauth/token" -> {
            val request = body(exchange)
            val device = devices.find { it.clientId == request["client_id"] && it.clientSecret == request["client_secret"] }
                ?: throw HttpError(401)
            val token = UUID.randomUUID().toString()
            tokens[token] = device to Instant.now().plusSeconds(3600)
            mapOf("access_token" to token, "expires_in" to 3600, "token_type" to "Bearer")
        }
        method == "GET" && path == "/strapi/v1/identity" -> device(exchange).let { device ->
            mapOf(
                "device_id" to device.id, "device_name" to device.name,
                "partner_identity" to mapOf("name" to device.partner, "status" to "enabled"),
                "brandstores" to device.storeIds.mapNotNull { stores[it] },
            )
        }
        method == "POST" && path == "/strapi/v1/identity" -> { device(exchange).lastStatus = body(exchange); emptyMap<String, Any>() }
        method == "PUT" && path == "/strapi/v1/pos/restaurants/status" -> {
            val request = body(exchange)
            val store = stores[storesOf(exchange, listOf(request["brandstore_id"] as String)).single()]!!
            if (request["status"] == "enabled") {
                store["status"] = "enabled"
                store.remove("closed_until")
            } else {
                store["closed_until"] = Instant.parse(request["closed_until"] as String).toString()
            }
            emptyMap<String, Any>()
        }
        method == "GET" && path == "/strapi/v1/pos/products" -> {
            val ids = storesOf(exchange, query(exchange, "brandstore_id"))
            mapOf("items" to items.filter { it["brandstore_id"] in ids }, "attributes" to attributes.filter { it["brandstore_id"] in ids })
        }
        method == "PUT" && (path == "/strapi/v1/pos/products/items" || path == "/strapi/v1/pos/products/attributes") -> {
            val request = body(exchange)
            val (list, key) = if (path.endsWith("items")) items to "item_id" else attributes to "attribute_id"
            val product = list.find { it["catalog_id"] == request["catalog_id"] && it[key] == request[key] } ?: throw HttpError(404)
            storesOf(exchange, listOf(product["brandstore_id"] as String))
            product["status"] = request["status"] as String
            emptyMap<String, Any>()
        }
        method == "GET" && path.startsWith("/strapi/v1/pos/orders/") -> {
            val ids = storesOf(exchange, query(exchange, "brandstore_id"))
            val terms = query(exchange, "terms").firstOrNull().orEmpty().lowercase()
            val found = orders.filter { it["brandstore_id"] in ids }.filter {
                when (path.substringAfterLast("/")) {
                    "in-progress" -> it["closed"] != true
                    "completed" -> it["closed"] == true
                    "search" -> listOf("order_code", "customer_name", "customer_phone")
                        .any { key -> (it[key] as? String)?.lowercase()?.contains(terms) == true }
                    else -> throw HttpError(404)
                }
            }
            mapOf("orders" to found.map(::orderJson))
        }
        method == "PUT" && path == "/strapi/v1/pos/orders/status" -> {
            val request = body(exchange)
            val order = orders.find { it["order_id"] == request["order_id"] } ?: throw HttpError(404)
            storesOf(exchange, listOf(order["brandstore_id"] as String))
            val to = request["status"] as String
            // The app's own rule (OrdersInteractor validUpdate); a refused move is a conflict.
            val allowed = if (order["closed"] == true) emptySet() else when (order["order_status"]) {
                "submitted" -> setOf("kitchen", "ready_to_pickup", "closed")
                "kitchen" -> setOf("ready_to_pickup", "closed")
                "ready_to_pickup", "on_delivery" -> setOf("closed")
                else -> emptySet()
            }
            if (to !in allowed) throw HttpError(409)
            if (to == "closed") order["closed"] = true else order["order_status"] = to
            emptyMap<String, Any>()
        }
        method == "GET" && path == "/misc/acme_pos_android_config.json" -> config

        // Admin calls: what happens outside the app.
        method == "POST" && path == "/admin/enrollments/validate" -> {
            val request = body(exchange)
            val enrollment = enrollments.find { it.code == request["code"] && !it.expired } ?: throw HttpError(404)
            @Suppress("UNCHECKED_CAST")
            val newStores = (request["stores"] as List<Json>).map { it.apply { putIfAbsent("status", "enabled") } }
            newStores.forEach { stores[it["id"] as String] = it }
            val device = Device(UUID.randomUUID().toString(), enrollment.deviceName, request["partner"] as String, newStores.map { it["id"] as String })
            devices += device
            enrollment.device = device
            mapOf("device_id" to device.id)
        }
        method == "POST" && path == "/admin/enrollments/expire" -> {
            val code = body(exchange)["code"]
            enrollments.filter { it.code == code }.ifEmpty { throw HttpError(404) }.forEach { it.expired = true }
            emptyMap<String, Any>()
        }
        method == "POST" && path == "/admin/devices/revoke" -> {
            val deviceId = body(exchange)["device_id"]
            devices.removeAll { it.id == deviceId }
            emptyMap<String, Any>()
        }
        method == "GET" && path == "/admin/devices/status" -> devices.associate { it.id to it.lastStatus }
        method == "GET" && path == "/admin/orders" -> mapOf("orders" to orders.map(::orderJson))
        method == "POST" && path == "/admin/orders" -> {
            val order = body(exchange)
            val store = stores[order["brandstore_id"]] ?: throw HttpError(404)
            order.putIfAbsent("order_id", UUID.randomUUID().toString())
            order.putIfAbsent("order_status", "submitted")
            order["brandstore_name"] = store["name"]
            orders += order
            orderJson(order)
        }
        method == "POST" && path == "/admin/catalog" -> {
            val request = body(exchange)
            val storeId = request["brandstore_id"] as String
            if (storeId !in stores) throw HttpError(404)
            for ((key, list) in listOf("items" to items, "attributes" to attributes)) {
                @Suppress("UNCHECKED_CAST")
                (request[key] as? List<Json>).orEmpty().forEach {
                    list += it.apply {
                        put("brandstore_id", storeId)
                        putIfAbsent("catalog_id", "catalog-$storeId")
                        putIfAbsent("status", "enabled")
                        putIfAbsent("paused_brandstores", emptyList<String>())
                    }
                }
            }
            mapOf("items" to items.filter { it["brandstore_id"] == storeId }, "attributes" to attributes.filter { it["brandstore_id"] == storeId })
        }
        method == "PUT" && path == "/admin/config" -> {
            val request = body(exchange)
            config = mapOf("prod" to appConfig((request["versionCode"] as Number).toInt(), request["forceUpdate"] == true), "test" to appConfig(119, false))
            config
        }
        else -> throw HttpError(404)
    }

    private fun enrollmentJson(enrollment: Enrollment) = mapOf(
        "id" to enrollment.id, "validation_code" to enrollment.code,
        "status" to if (enrollment.device == null) "pending" else "validated",
        "credentials" to enrollment.device?.let { mapOf("client_id" to it.clientId, "client_secret" to it.clientSecret) },
    )
}

/** Starts the server on 127.0.0.1 at the port given (or a free one) and prints its address. */
fun main(args: Array<String>) {
    val server = BackendServer(args.firstOrNull()?.toInt() ?: 0).start()
    println("Backend server listening on ${server.url}")
}
