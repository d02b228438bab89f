/*
 * A sealed set of ad unit descriptors, each pairing a string key with one Format.
 */
package droom.daro.core.adunit

public sealed interface DaroAdUnit {
    public val adUnitKey: String

    public val format: Format

    public enum class Format {
        BANNER,
        MREC,
        INTERSTITIAL,
        REWARDED_VIDEO,
        NATIVE,
        APP_OPEN,
        LIGHT_POPUP
        ;

        /**
         * The enum name in lowercase, so REWARDED_VIDEO gives rewarded_video.
         */
        public val logName: String get() = name.lowercase()
    }
}
