/*
 * Drives the enrollment screen by turning device and network status into one content state and a
 * close event. On view creation it either closes at once or starts watching both status flows
 * together. Each combined emission maps to a state, and a device that still needs enrollment with
 * an unexpired code triggers an enrollment call. Enrollment runs in its own job, replaced on each
 * start or retry. Its failures become an error state unless the screen already shows no network.
 */
package com.zenlavio.tekila.ui.enrollment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenlavio.tekila.domain.commons.finish
import com.zenlavio.tekila.domain.interactor.DeviceInteractor
import com.zenlavio.tekila.domain.interactor.NetworkInteractor
import com.zenlavio.tekila.domain.model.DeviceStatus
import com.zenlavio.tekila.ui.commons.BaseViewModel
import com.zenlavio.tekila.ui.extensions.Event

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import timber.log.Timber

class EnrollmentViewModel(
    private val deviceInteractor: DeviceInteractor,
    private val networkInteractor: NetworkInteractor
) : BaseViewModel() {

    private val mutableContentViewState: MutableLiveData<ContentViewState> =
        MutableLiveData<ContentViewState>().default(ContentViewState.Loading)
    private val mutableNavEvent = MutableLiveData<Event<NavEvent>>()

    val contentViewState: LiveData<ContentViewState> = mutableContentViewState
    val navEvent: LiveData<Event<NavEvent>> = mutableNavEvent

    private var enrollmentJob: Job? = null

    /**
     * Only a device in RequiresEnrollment gets the observers; any other status posts Close right
     * away and nothing is observed.
     */
    fun onCreateView() = startOnce {
        if (deviceInteractor.status is DeviceStatus.RequiresEnrollment) {
            observeInteractors()
        } else {
            mutableNavEvent.postValue(Event(NavEvent.Close))
        }
    }

    /**
     * Retry takes the same path the observer uses, so the running enrollment job is finished
     * before a new one launches.
     */
    fun retryEnrollment() {
        startEnrollment()
    }

    private fun startEnrollment() {
        // Calling finish on the previous job before reassigning keeps enrollmentJob pointing at
        // the latest attempt only.
        enrollmentJob?.finish()
        enrollmentJob = CoroutineScope(coroutineContext).launch {
            try {
                deviceInteractor.enroll()
            } catch (t: Throwable) {
                Timber.e(t)
                // Keep the no-network state visible instead of replacing it with a generic error
                if (mutableContentViewState.value !is ContentViewState.NoNetwork) {
                    mutableContentViewState.postValue(
                        ContentViewState.Error("Ha habido un error durante el emparejamiento. Pulsa reintentar para probar de nuevo.")
                    )
                }
            }
        }
    }

    private fun observeInteractors() {
        // combine emits once both flows have a value, then again on each later change of either,
        // pairing the latest device and network status.
        combine(
            deviceInteractor.observeStatus(),
            networkInteractor.observeStatus()
        ) { device, network -> CombinedStatus(device, network) }.onEach { status ->
            when {
                // Network is checked first, so an offline emission shows NoNetwork even if the
                // device reports Enrolled; Close waits for a later emission with network back.
                !status.networkAvailable -> mutableContentViewState.postValue(ContentViewState.NoNetwork)
                status.device == DeviceStatus.Enrolled -> mutableNavEvent.postValue(Event(NavEvent.Close))
                // Enrolling without a code yet shows Loading; once the code arrives the same
                // status shows Enrolling(code).
                status.device is DeviceStatus.Enrolling -> when (val code = status.device.code) {
                    null -> mutableContentViewState.postValue(ContentViewState.Loading)
                    else -> mutableContentViewState.postValue(ContentViewState.Enrolling(code))
                }
                status.device is DeviceStatus.RequiresEnrollment -> {
                    // An expired code stops automatic enrollment, so only retryEnrollment starts a
                    // new attempt.
                    if (status.device.codeExpired) {
                        mutableContentViewState.postValue(ContentViewState.Error("El código ha expirado, pulsa reintentar para generar uno nuevo."))
                    } else {
                        startEnrollment()
                    }
                }
            }
        }.launchIn(this)
    }

    sealed class ContentViewState {
        object Loading : ContentViewState()
        object NoNetwork : ContentViewState()
        data class Error(val message: String) : ContentViewState()
        data class Enrolling(val code: String) : ContentViewState()
    }

    sealed class NavEvent {
        object Close : NavEvent()
    }
}
