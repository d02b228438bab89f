package droom.daro.core.model

/**
 * The two mediations the SDK routes to; the ordinal is the order in which their adapters
 * initialize. [serverName] is the key the configuration server uses for each one.
 */
enum class DaroMediationType(
    internal val mediationPlatformName: String,
    val serverName: String,
    val publicName: String,
    val networkName: String,
) {
    Daro("daro", "daro", "DARO", "admob"),
    DaroM("darom", "darom", "DARO_M", "applovin");

    companion object {
        /** The mediation whose server name (or enum name) is [value], or null when none matches. */
        @JvmStatic
        fun fromString(value: String?): DaroMediationType? =
            entries.firstOrNull { it.serverName.equals(value, true) || it.name.equals(value, true) }
    }
}
