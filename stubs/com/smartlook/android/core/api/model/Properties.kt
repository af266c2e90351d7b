/* Stand-in for the Smartlook analytics SDK (an analytics service): event and user properties. */
package com.smartlook.android.core.api.model

class Properties {
    val values = mutableMapOf<String, String>()
    fun putString(name: String, value: String) = apply { values[name] = value }
}
