/*
 * Timber tree that sends only ERROR and ASSERT logs to Smartlook as "caught-error" events. Each
 * event carries the tag, the message and, when present, the throwable's class name and a stack
 * trace trimmed by ourCodeOnly.
 */
package com.zenlavio.tekila.data.helpers

import android.util.Log
import com.smartlook.android.core.api.Smartlook
import com.smartlook.android.core.api.model.Properties
import java.util.ArrayList
import timber.log.Timber

class TimberSmartlookTree : Timber.Tree() {

    // Keeps the frames up to our first one, then only our own frames
    private fun ourCodeOnly(t: Throwable): List<StackTraceElement> {
        val stackTrace = t.getStackTrace()
        val result: MutableList<StackTraceElement> = ArrayList()
        // Frames before the first com.zenlavio frame are all kept. After it, only com.zenlavio
        // frames are kept. For example, [java.A, com.zenlavio.B, java.C, com.zenlavio.D] becomes
        // [java.A, com.zenlavio.B, com.zenlavio.D]. A trace with no com.zenlavio frame is kept
        // whole.
        var started = false
        for (stackTraceElement in stackTrace) {
            val isCoreOrApp = stackTraceElement.className.startsWith("com.zenlavio")
            if (isCoreOrApp) {
                started = true
            } else {
                if (started) {
                    continue
                }
            }
            result.add(stackTraceElement)
        }
        return result
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Log.ASSERT is the only priority above ERROR, so those two levels are the ones that pass.
        if (priority < Log.ERROR) return
        val payload = Properties()
        tag?.let {
            payload.putString("tag", it)
        }

        payload.putString("message", message)
        t?.let {
            payload.putString("throwable", it::class.java.name)
            payload.putString(
                "stacktrace",
                ourCodeOnly(it)
                    .joinToString(separator = "\n")
            )
        }

        // Sent once per qualifying log call. The tag key is present only when Timber supplied a
        // tag.
        Smartlook.instance.trackEvent("caught-error", payload)
    }
}
