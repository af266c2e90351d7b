/*
 * Stand-in for the Smartlook analytics SDK (an analytics service; not served by the package
 * registries here): only the members this app calls. It keeps the events and the user it is given.
 */
package com.smartlook.android.core.api

import com.smartlook.android.core.api.model.Properties

class Smartlook private constructor() {
    class User {
        var identifier: String? = null
        var name: String? = null
        val properties = Properties()
    }

    val user = User()
    val events = mutableListOf<Pair<String, Properties>>()

    fun trackEvent(name: String, properties: Properties) {
        events += name to properties
    }

    companion object {
        @JvmField val instance = Smartlook()
        @JvmStatic fun getInstance() = instance
    }
}
