/*
 * Models whether a device identity is known. None and Data share accessors that return the
 * identity, its chosen stores and their ids, so callers need not branch.
 */
package com.zenlavio.tekila.domain.model

/** Current state of the device identity and its selected stores. */
sealed class IdentityStatus {
    data object None : IdentityStatus()
    data class Data(val identity: DeviceIdentity, val storeIds: Set<String>) : IdentityStatus()

    val deviceIdentity: DeviceIdentity?
        get() = when (this) {
            None -> null
            is Data -> identity
        }

    /**
     * Keeps only brandstores whose id is in storeIds, in the identity's order. Ids with no
     * matching brandstore are dropped, so this can be shorter than selectedStoreIds.
     */
    val selectedStores: List<Brandstore>
        get() = when (this) {
            None -> emptyList()
            is Data -> identity.brandstores.filter { it.id in storeIds }
        }

    val selectedStoreIds: Set<String>
        get() = when (this) {
            None -> emptySet()
            is Data -> storeIds
        }
}
