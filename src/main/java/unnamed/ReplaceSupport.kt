package unnamed

/**
 * Calls [ContentReplacer.replace], using "NORMAL" when no mode is given.
 */
object ReplaceSupport {

    fun replace(sy: ContentReplacer, bo: SnowContent, s: String = "NORMAL") {
        // The mode string is passed on without any check.
        sy.replace(bo, s)
    }

}
