/* Stand-in for Sunmi's printerx SDK (a device's built-in printer): the styles this app sets. */
package com.sunmi.printerx.style

import com.sunmi.printerx.enums.Align

class BaseStyle {
    var align = Align.LEFT
    fun setAlign(align: Align) = apply { this.align = align }

    companion object {
        @JvmStatic fun getStyle() = BaseStyle()
    }
}

class TextStyle {
    var size = 24
    var antiColor = false
    var bold = false
    var align = Align.LEFT
    fun setTextSize(size: Int) = apply { this.size = size }
    fun enableAntiColor(enable: Boolean) = apply { antiColor = enable }
    fun enableBold(enable: Boolean) = apply { bold = enable }
    fun setAlign(align: Align) = apply { this.align = align }

    companion object {
        @JvmStatic fun getStyle() = TextStyle()
    }
}
