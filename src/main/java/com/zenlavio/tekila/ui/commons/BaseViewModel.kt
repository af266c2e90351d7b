package com.zenlavio.tekila.ui.commons

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenlavio.tekila.domain.commons.APPLICATION_BG
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class BaseViewModel: ViewModel(), CoroutineScope  {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings.
     */
    override val coroutineContext: CoroutineContext by lazy { APPLICATION_BG + SupervisorJob() }

    private var started = false

    /**
     * Runs block on the first call only, so a recreated screen, whose view model survives, starts
     * no second observer and gets the last state from the LiveData.
     */
    protected fun startOnce(block: () -> Unit) {
        if (started) return
        started = true
        block()
    }

    override fun onCleared() {
        // Cancels every coroutine launched in this scope once the ViewModel is cleared.
        cancel()
    }

    fun<T>MutableLiveData<T>.default(initialValue: T) = apply { setValue(initialValue) }
}
