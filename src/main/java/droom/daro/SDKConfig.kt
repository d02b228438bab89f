/*
 * Holds the SDK start-up options as an immutable value. The constructor is private, so callers get
 * one only through Builder. Each Builder setter changes one private field and returns the same
 * builder, so calls can be chained before build copies the fields in.
 */
package droom.daro

data class SDKConfig private constructor(
    val isDebugMode: Boolean = false,
    val setAppMuted: Boolean = false,
    val userId: String? = null,
    val testDeviceAdvertisingIds: List<String> = emptyList(),
) {
    class Builder {
        private var isDebugMode: Boolean = false

        private var setAppMuted: Boolean = false

        private var userId: String? = null

        private var testDeviceAdvertisingIds: List<String> = emptyList()

        fun setDebugMode(isDebugMode: Boolean): Builder {
            this.isDebugMode = isDebugMode
            return this
        }

        fun setAppMuted(isMute: Boolean): Builder {
            setAppMuted = isMute
            return this
        }

        /**
         * Only way to give userId a value; the parameter is non-null, so userId stays null only
         * when this is never called.
         */
        fun setUserId(userId: String): Builder {
            this.userId = userId
            return this
        }

        fun setTestDeviceAdvertisingIds(ids: List<String>): Builder {
            testDeviceAdvertisingIds = ids
            return this
        }

        /**
         * Fields that were never set keep their defaults: debug and mute false, no user id and an
         * empty test id list.
         */
        fun build(): SDKConfig {
            return SDKConfig(isDebugMode, setAppMuted, userId, testDeviceAdvertisingIds)
        }
    }
}
