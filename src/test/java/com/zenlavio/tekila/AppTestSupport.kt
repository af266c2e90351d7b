/*
 * Serves as the base for the Robolectric tests and the launcher. A companion starts one
 * BackendServer per JVM and publishes its url in the tekila.server property. Tests then act as the
 * world outside the app: call() sends JSON to the server's public and admin paths, enrollDevice
 * and addOrder set up server state, push feeds OneSignal a foreground notification, and
 * giveInternet sets the network. launch starts MainActivity, and waitFor runs the main looper
 * until a condition holds. Koin is stopped after each test so the next test's application can
 * start it again.
 */
package com.zenlavio.tekila

import android.app.Application
import android.media.MediaPlayer
import com.onesignal.OneSignal
import com.onesignal.notifications.IDisplayableNotification
import com.onesignal.notifications.INotificationWillDisplayEvent
import com.onesignal.notifications.internal.lifecycle.INotificationLifecycleService
import org.json.JSONObject
import java.lang.reflect.Proxy
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import com.squareup.moshi.Moshi
import com.zenlavio.tekila.data.services.AuthService
import com.zenlavio.tekila.ui.MainActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Starts the replacement backend and points the app at it, as the README's
 * start command does; helpers do what happens outside the app through the server's admin calls.
 */
abstract class AppTestSupport {
    companion object {
        /** One server for the run: the app reads the setting once, when its modules are defined. */
        val server: BackendServer by lazy {
            // With port 0 the server picks a free port, and launch.port fixes one instead. The url
            // is published only after start, once the real port is known.
            BackendServer(System.getProperty("launch.port")?.toInt() ?: 0).start()
                .also { System.setProperty("tekila.server", it.url) }
        }

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Reading the lazy value forces the server to start before any test of the class runs.
            server
        }
    }

    /** A foreground push as OneSignal hands it to the app's listener. */
    class Push(data: Map<String, String>) : INotificationWillDisplayEvent {
        /**
         * Either preventDefault overload sets this, so tests can assert that the app kept
         * OneSignal from displaying the push itself.
         */
        var prevented = false
        /**
         * A dynamic proxy answers getAdditionalData with the data as a JSONObject and toString
         * with a label; every other method returns null.
         */
        override val notification = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IDisplayableNotification::class.java)) { _, method, _ ->
            if (method.name == "getAdditionalData") JSONObject(data) else if (method.name == "toString") "push $data" else null
        } as IDisplayableNotification
        override fun preventDefault() { prevented = true }
        override fun preventDefault(discard: Boolean) { prevented = true }
    }

    /** Fires a foreground push through OneSignal, as its service does on the device. */
    fun push(data: Map<String, String>) = Push(data).also {
        // Hands the event to OneSignal's foreground path, which reaches the app's registered
        // will-display listener.
        OneSignal.getService<INotificationLifecycleService>().externalNotificationWillShowInForeground(it)
    }

    /**
     * Reads MainActivity's private mediaPlayer field by reflection; the tests treat null as no
     * alarm.
     */
    fun MainActivity.alarm() = MainActivity::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(this) as MediaPlayer?

    private val http = OkHttpClient()
    /**
     * The adapter is for Any, so request bodies are written from maps and lists, and replies come
     * back as maps, lists, strings, booleans and Double numbers.
     */
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    val app: Application get() = RuntimeEnvironment.getApplication()

    @After
    fun stopApp() = stopKoin()

    @Suppress("UNCHECKED_CAST")
    fun call(method: String, path: String, body: Any? = null): Map<String, Any?> {
        // A body is serialized only when one is given; otherwise method() gets null, as GET
        // requires.
        val request = Request.Builder().url(server.url + path)
            .method(method, body?.let { json.toJson(it).toRequestBody("application/json".toMediaType()) }).build()
        // The reply must be a JSON object; use closes the response once its body has been read.
        return http.newCall(request).execute().use { json.fromJson(it.body!!.string()) as Map<String, Any?> }
    }

    /** The network with internet, as a device has it (Robolectric's default network lacks it). */
    fun giveInternet() {
        val connectivityManager = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The capabilities are attached to whatever network is active at the time, so tests call
        // this before launch.
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
    }

    /** A device enrolled on the server for a partner with these stores (id to name). */
    fun enrollDevice(vararg stores: Pair<String, String>): String {
        // Sends the same enrollment request the app sends; the reply carries the enrollment id and
        // its validation code.
        val enrollment = call("POST", "/strapi/v1/enrollment", mapOf("device_name" to "Tablet test"))
        // This admin call plays the partner validating that code for the given stores, and its
        // reply holds the device id this method returns.
        val device = call("POST", "/admin/enrollments/validate", mapOf(
            "code" to enrollment["validation_code"], "partner" to "Tacos SL",
            "stores" to stores.map { mapOf("id" to it.first, "name" to it.second) },
        ))
        @Suppress("UNCHECKED_CAST")
        val credentials = call("GET", "/strapi/v1/enrollment/${enrollment["id"]}")["credentials"] as Map<String, String>
        // The credentials go straight into the app's AuthService, which skips the app's own
        // enrollment screen; this needs Koin started, which happens when Robolectric creates the
        // application for the test.
        GlobalContext.get().get<AuthService>().setCredentials(credentials["client_id"]!!, credentials["client_secret"]!!)
        return device["device_id"] as String
    }

    /**
     * Creates an order with fixed customer, product and amount data; only store, code, status and
     * type vary. Amounts are whole numbers: products 1800 + 150 = order 1950, and 1950 + delivery
     * 250 − discount 100 = total 2100.
     */
    fun addOrder(storeId: String, code: String, status: String = "submitted", type: String = "collection") =
        call("POST", "/admin/orders", mapOf(
            "brandstore_id" to storeId, "order_code" to code, "order_type" to type, "order_status" to status,
            "customer_name" to "Ana López", "customer_phone" to "600111222", "user_comment" to "Sin cebolla",
            "delivery_address" to "Calle Mayor 1", "delivery_door_info" to "2ºB",
            "products" to listOf(mapOf("id" to "p1", "name" to "Tacos al pastor", "quantity" to 2, "total_price" to 1800,
                "sub_products" to listOf(mapOf("id" to "p2", "name" to "Extra de queso", "quantity" to 1, "total_price" to 150)))),
            "order_amount" to 1950, "delivery_fee_amount" to 250, "discount_amount" to 100, "total_amount" to 2100,
            "paid" to true, "collection_at" to "2026-12-18T13:30:00+01:00",
        ))["order_id"] as String

    @Suppress("UNCHECKED_CAST")
    fun serverOrder(storeId: String, code: String) =
        (call("GET", "/admin/orders")["orders"] as List<Map<String, Any?>>).single { it["brandstore_id"] == storeId && it["order_code"] == code }

    fun text(view: View, id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    /** The list's rows, laid out on a tablet-sized screen. */
    fun rows(list: RecyclerView): List<View> {
        // RecyclerView creates its row views only during layout, so the list is first measured and
        // laid out at a fixed 1080×5000 size; rows that would fall below 5000 px are not created.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        return list.children.toList()
    }

    fun launch(): ActivityController<MainActivity> {
        // Every media source then reports a 1000 ms length and no preparation delay, so the alarm
        // player prepares and plays at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // setup() takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** Runs the main looper until the condition holds, while the app's background work goes on. */
    fun waitFor(what: String, seconds: Int = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            // idle runs every task already posted to the main looper, and the sleep between rounds
            // lets the app's background threads post more.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        fail("Timed out waiting for $what")
    }
}
