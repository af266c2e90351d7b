/*
 * Stores the fields of an "update-subscription" operation as named entries in a PropertiesModel,
 * written through private setters and read back through matching getters. The full constructor
 * first delegates to the no-arg one, then sets all seven fields. Comparison keys are built from
 * appId, onesignalId and subscriptionId. translateIds can swap local ids for mapped ones, and
 * canStartExecute stays false while either id is still local. The type and status enums are saved
 * as their toString text and parsed back with valueOf.
 */
package unnamed

public class PushSubscriptionModel : PropertiesModel {
        public constructor(appId: String, onesignalId: String, subscriptionId: String, type: SubscriptionType, enabled: Boolean, address: String, status: SubscriptionStatus) : this() {
            setAppId(appId)
            setOnesignalId(onesignalId)
            setSubscriptionId(subscriptionId)
            setType(type)
            setEnabled(enabled)
            setAddress(address)
            setStatus(status)
        }

        @Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
        override fun translateIds(map: MutableMap<String, String>) {
            // Only ids present as keys are replaced, so with map {"a" to "b"} and onesignalId "a",
            // onesignalId becomes "b" and an unmapped subscriptionId stays unchanged.
            if (map.containsKey(onesignalId)) {
                setOnesignalId(map[onesignalId]!!)
            }
            if (map.containsKey(subscriptionId)) {
                setSubscriptionId(map[subscriptionId]!!)
            }
        }

        override val groupComparisonType: GroupComparisonType = GroupComparisonType.ALTER

        override val createComparisonKey: String
            get() {
                @Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
                val onesignalId = onesignalId
                // With appId "x" and onesignalId "u" this gives "x.User.u", so the key ignores the
                // subscription.
                return appId + ".User." + onesignalId
            }

        override val modifyComparisonKey: String
            get() {
                @Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
                val onesignalId = onesignalId
                @Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
                val subscriptionId = subscriptionId
                // With appId "x", onesignalId "u" and subscriptionId "s" this gives
                // "x.User.u.Subscription.s".
                return appId + ".User." + onesignalId + ".Subscription." + subscriptionId
            }
        override val canStartExecute: Boolean
            get() {
                @Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
                val onesignalId = onesignalId
                @Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
                val subscriptionId = subscriptionId
                // True only when neither id is a local id, which can change after translateIds
                // replaces them.
                return !LocalIdUtils.isLocalId(onesignalId) && !LocalIdUtils.isLocalId(subscriptionId)
            }
        override val applyToRecordId: String
            get() {
                @Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
                val subscriptionId = subscriptionId
                return subscriptionId
            }


        /**
         * The operation name is passed to the base class, and every other field is set afterwards.
         */
        constructor() : super("update-subscription")

        private fun setAppId(appId: String) = setStringProperty("appId", appId)


        val appId
            get() = getStringProperty("appId")


        private fun setOnesignalId(onesignalId: String) = setStringProperty("onesignalId", onesignalId)


        val onesignalId
            get() = getStringProperty("onesignalId")


        private fun setSubscriptionId(subscriptionId: String) = setStringProperty("subscriptionId", subscriptionId)


        val subscriptionId
            get() = getStringProperty("subscriptionId")


        /**
         * The enum is stored by its toString text.
         */
        private fun setType(type: SubscriptionType) = setOptAnyProperty("type", type.toString(), "NORMAL", false)


        // Stored either as the enum itself or by its name
        val type: SubscriptionType
            get() {
                val value = getOptAnyProperty("type")
                // A String is parsed with valueOf, which throws IllegalArgumentException for an
                // unknown name. A null value passes through here and then fails the non-null cast
                // on return.
                val result: Enum<*>? = when (value) {
                    null -> null
                    is SubscriptionType -> value
                    is String -> SubscriptionType.valueOf(value)
                    else -> value as SubscriptionType
                }
                return result as SubscriptionType
            }


        private fun setEnabled(enabled: Boolean) = setBooleanProperty("enabled", enabled)


        val enabled
            get() = getBooleanProperty("enabled")


        private fun setAddress(address: String) = setStringProperty("address", address)


        val address
            get() = getStringProperty("address")


        private fun setStatus(status: SubscriptionStatus) = setOptAnyProperty("status", status.toString(), "NORMAL", false)


        // Stored either as the enum itself or by its name
        val status: SubscriptionStatus
            get() {
                val value = getOptAnyProperty("status")
                // This follows the same rules as type: a String is parsed by name, and null fails
                // the final cast.
                val result: Enum<*>? = when (value) {
                    null -> null
                    is SubscriptionStatus -> value
                    is String -> SubscriptionStatus.valueOf(value)
                    else -> value as SubscriptionStatus
                }
                return result as SubscriptionStatus
            }
    }
