package unnamed

/**
 * Event raised before a notification is displayed. Calling [preventDefault] keeps it from
 * being displayed.
 *
 * @param mNotification The notification that is about to be displayed.
 */
class NotificationWillDisplayEvent(
    private val mNotification: IncomingNotification
) : PreventableEvent {

    /**
     * The notification that is about to be displayed.
     */
    override val notification: IncomingNotification
        get() = mNotification

    /**
     * `true` once [preventDefault] has been called.
     */
    var isPreventDefault = false

    /**
     * The `discard` value given to the latest [preventDefault] call.
     */
    var discard = false

    /**
     * Prevents the notification from being displayed. A call with `discard` set to `true`
     * after an earlier call wakes the notification's display waiter with `false`.
     */
    override fun preventDefault(discard: Boolean) {
        LogUtils.debug("NotificationWillDisplayEvent.preventDefault($discard)")
        // Only a discarding call after an earlier call wakes the waiter, and the first call never
        // wakes it.
        if (isPreventDefault && discard) {
            mNotification.displayWaiter.wake(false)
        }

        // The flags are set after the check, so a call cannot count itself as an earlier one.
        isPreventDefault = true
        this.discard = discard
    }

    override fun preventDefault() {
        preventDefault(false)
    }
}
