package com.zenlavio.tekila.ui.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A delegate for [Fragment] that returns a property delegate for accessing the
 * view binding tied to the [Fragment]'s view lifecycle.
 *
 * @param T the type of the view binding.
 * @return a [ReadWriteProperty] instance that provides access to the view binding
 *         and automatically handles the setup and cleanup during view lifecycle events.
 */
fun <T : ViewBinding> Fragment.viewLifecycle(): ReadWriteProperty<Fragment, T> =
    object : ReadWriteProperty<Fragment, T>, DefaultLifecycleObserver {
        // Non-null only between a setValue and the next destroy of the view lifecycle.
        private var binding: T? = null

        init {
            // The fragment's view lifecycle changes with each onCreateView, so this observer is
            // added to every new one. The fragment owns the subscription, so it lasts for the
            // fragment's life.
            viewLifecycleOwnerLiveData.observe(this@viewLifecycle) { viewLifecycleOwner ->
                viewLifecycleOwner.lifecycle.addObserver(this)
            }
        }

        // This is the view lifecycle's destroy, not the fragment's. The binding is dropped with
        // the view, so the fragment does not hold a stale view tree.
        override fun onDestroy(owner: LifecycleOwner) {
            binding = null
        }

        // Throws instead of returning null, so reading the binding outside the view's lifetime
        // fails at once.
        override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
            binding ?: throw IllegalStateException("Called before onCreateView or after onDestroyView.")

        // Must be assigned once the view exists, or getValue throws.
        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
            binding = value
        }
    }

/** Extension function to observe [LiveData] objects */
fun <T, L : LiveData<T>> LifecycleOwner.observeLiveData(liveData: L, body: (T) -> Unit) {
    // Bound to this owner's lifecycle: values arrive only while it is at least started, and the
    // observer is removed on destroy.
    liveData.observe(this, Observer(body))
}

/**
 * An extension function that observes an instance of LiveData wrapping an Event type.
 *
 * This ensures that the underlying event data can be processed only when it has not been handled before,
 * preventing multiple processing of the same event. The provided body function is called with the event data
 * if the event has not been handled.
 *
 * @param T The type of the event data contained within the LiveData instance.
 * @param L The type of the LiveData instance, which must wrap an Event containing data of type T.
 * @param liveData The LiveData instance representing event data wrapped within the Event class.
 * @param body A lambda function that will be executed with the event data of type T when it has not been handled.
 */
fun <T, L : LiveData<Event<T>>> LifecycleOwner.observeEventLiveData(liveData: L, body: (T) -> Unit) {
    liveData.observe(this, EventObserver(body))
}

/**
 * Observes an instance of `LiveData` wrapped in an `Event` and executes the provided callback
 * only if the event has not already been handled.
 *
 * @param liveData The `LiveData` instance wrapped in an `Event` to observe.
 * @param body The callback to be executed when the event's content has not been handled.
 * @param T The type of data contained in the `Event`.
 * @param L The type of `LiveData` being observed.
 */
fun <T, L : LiveData<Event<T>>> LifecycleOwner.observeEventLiveData(liveData: L, body: () -> Unit) {
    // For events whose payload does not matter. It is ignored, but the same unhandled check still
    // applies.
    liveData.observe(this, EventObserver { body() })
}
