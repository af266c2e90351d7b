/*
 * Log severities ordered from NONE to VERBOSE; fromInt maps an index, e.g. 4 to INFO.
 */
package unnamed

enum class LogLevel {
    NONE,
    FATAL,
    ERROR,
    WARN,
    INFO,
    DEBUG,
    VERBOSE;

    companion object {
        @JvmStatic
        fun fromInt(
            value: Int,
        ): LogLevel = values()[value]
    }
}
