/*
 * Lets the user choose which of the device identity's brandstores are selected. onCreateView reads
 * the brandstores and the current selection from deviceInteractor and posts them, or closes at
 * once when there are none. onStoresSelected saves the chosen ids and then closes.
 */
package com.zenlavio.tekila.ui.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenlavio.tekila.domain.interactor.DeviceInteractor
import com.zenlavio.tekila.domain.model.Brandstore
import com.zenlavio.tekila.ui.commons.BaseViewModel
import com.zenlavio.tekila.ui.extensions.Event

class StoreSelectorViewModel(
    private val deviceInteractor: DeviceInteractor
) : BaseViewModel() {

    sealed class ContentViewState {
        data class Data(
            val brandstores: List<Brandstore>,
            val selectedStores: Set<String>
        ) : ContentViewState()
    }

    sealed class NavEvent {
        data object Close : NavEvent()
    }

    private val _contentViewState = MutableLiveData<ContentViewState>()
    val contentViewState: LiveData<ContentViewState> = _contentViewState
    private val _navEvent = MutableLiveData<Event<NavEvent>>()
    val navEvent: LiveData<Event<NavEvent>> = _navEvent

    fun onCreateView() {
        // A null identity is treated as having no brandstores, so the screen closes without
        // posting any content state.
        val brandstores = deviceInteractor.identity?.brandstores  ?: listOf()
        if(brandstores.isEmpty()){
            _navEvent.postValue(Event(NavEvent.Close))
        }else{
            // The current selection is sent with the list so the view can show which stores are
            // already chosen.
            _contentViewState.postValue(ContentViewState.Data(brandstores, deviceInteractor.selectedStoreIds))
        }
    }

    fun onStoresSelected(storeIds: Set<String>) {
        // The set is passed on unchanged, so an empty selection is saved like any other before the
        // screen closes.
        deviceInteractor.selectStores(storeIds)
        _navEvent.postValue(Event(NavEvent.Close))
    }
}
