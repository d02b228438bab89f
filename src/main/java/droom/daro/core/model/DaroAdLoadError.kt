/*
 * Abstract description of a failed ad load, where subclasses supply the code, message, network and
 * latency.
 */
package droom.daro.core.model

@Deprecated("DaroAdLoadError is deprecated.")
abstract class DaroAdLoadError {
    abstract val code: Int
    abstract val message: String
    abstract val networkName: String?
    abstract val latency: Int

    /**
     * Returns networkName unchanged, so it may be null.
     */
    internal val adNetworkName: String?
        get() = networkName

    companion object {
        const val UNSPECIFIED = -1

        const val INIT_NOT_CALLED = -2
    }
}
