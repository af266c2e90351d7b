/* Stand-in for Sunmi's printerx SDK (a device's built-in printer): the enums this app names. */
package com.sunmi.printerx.enums

enum class Align { LEFT, CENTER, RIGHT }
enum class DividingLine { EMPTY, SOLID }
enum class PrinterInfo { PAPER }
enum class Status { READY }
