/*
 * Implements LocationController so that every call, including the suspending permission request,
 * throws an exception saying an extra Gradle module is needed.
 */
package unnamed

@Suppress("RedundantSuspendModifier")
internal class LocationControllerStub : LocationController {
    override fun isShared(): Boolean {
        throw EXCEPTION
    }

    override fun setShared(shared: Boolean) {
        throw EXCEPTION
    }

    override suspend fun requestPermission(): Boolean {
        throw EXCEPTION
    }

    companion object {
        /**
         * Declared with a getter, so each access builds a new Exception with its own stack trace
         * instead of sharing one instance.
         */
        private val EXCEPTION: Exception
            get() = Exception(
                "Must include gradle module com.onesignal:Location in order to use this" +
                    " functionality!",
            )
    }
}
