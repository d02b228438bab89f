package droom.daro.core.model

import droom.daro.mediation.sdk.config.EmptyAdInfo

abstract class DaroAdInfo {
    abstract val networkName: String
    open val mediation: DaroMediationType? = null
    abstract val latency: Int

    /** [networkName], or null when it is empty. */
    val adNetwork: String?
        get() = networkName.takeIf { it.isNotEmpty() }

    /**
     * Unlike adNetwork, this keeps an empty name as an empty string.
     */
    internal val adNetworkName: String
        get() = networkName

    /**
     * 중개사 플랫폼 이름.
     *
     * Null when there is no [mediation].
     */
    val mediationPlatform: String?
        get() = mediation?.publicName

    /**
     * EMPTY is a shared instance that can stand in when no real ad info exists.
     */
    companion object {
        @JvmField
        val EMPTY: DaroAdInfo = EmptyAdInfo()
    }
}
