/*
 * Converts each value reaching this collector before passing it to upstream, with kind choosing
 * the conversion. Kind 0 unwraps a FlagState, kind 1 reads one String entry, and any other kind
 * unpacks an mt2 state, either forwarding its data or rethrowing the failure it carries.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class PreferenceFlowCollector(
    val upstream: FlowCollector<Any?>,
    kind: Int,
) : FlowCollector<Any?> {
    
    val kind: Int = kind
    
    /**
     * Always builds a kind 1 collector.
     */
    constructor(upstream: FlowCollector<Any?>, repository: SettingsRepository) : this(upstream, 1)
    
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                upstream.emit((value as FlagState).flag)
            }
            1 -> {
                val preferences = value as pp1
                // If the lookup gives null or a non-String, the cast throws and nothing reaches
                // upstream.
                upstream.emit(TextValue(preferences.a(AppConstants.VALUE_KEY) as String))
            }
            else -> {
                val state = value as mt2
                // Only c20 reaches upstream; every other case throws from emit.
                when (state) {
                    is fc2 -> throw state.a
                    is qh0 -> throw state.a
                    is c20 -> {
                        val flowCollector = upstream
                        val data = state.a
                        flowCollector.emit(data)
                    }
                    is c43 -> {
                        error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                    else -> {
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
        }
    }
}
