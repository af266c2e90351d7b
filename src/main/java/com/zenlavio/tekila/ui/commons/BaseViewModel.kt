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

    override fun onCleared() {
        // Cancels every coroutine launched in this scope once the ViewModel is cleared.
        cancel()
    }

    fun<T>MutableLiveData<T>.default(initialValue: T) = apply { setValue(initialValue) }
}
