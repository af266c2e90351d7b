package com.zenlavio.tekila

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Not a test: the README's start command (left out of `mvn test`). It does what the device does
 * for the app: starts TekilaApplication and MainActivity under Robolectric, pointed at the
 * replacement backend on 127.0.0.1 (port -Dlaunch.port, or a free one), with a network that has
 * internet; then it prints what the screen shows each time that changes, for -Dlaunch.seconds.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher : AppTestSupport() {

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    @Test
    fun run() {
        println("Backend server listening on ${server.url}")
        giveInternet()
        val activity = launch().get()
        var shown = ""
        val end = System.currentTimeMillis() + (System.getProperty("launch.seconds")?.toLong() ?: 60) * 1000
        while (System.currentTimeMillis() < end) {
            waitFor("the screen") { true }
            val windows = listOf(activity.window.decorView) + activity.supportFragmentManager.fragments
                .filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }
            val screen = windows.flatMap { texts(it) }.joinToString(" | ")
            if (screen != shown) println("Screen: $screen")
            shown = screen
            Thread.sleep(200)
        }
    }
}
