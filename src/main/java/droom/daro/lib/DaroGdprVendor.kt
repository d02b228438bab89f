/*
 * Closed set of vendors whose GDPR consent can be granted or rejected through `Daro`.
 */
package droom.daro.lib

sealed interface DaroGdprVendor {
    data object AdMob : DaroGdprVendor
    data object AppLovin : DaroGdprVendor
    data object Amazon : DaroGdprVendor
    data object InMobi : DaroGdprVendor
    data object LiftOff : DaroGdprVendor
    data object Mintegral : DaroGdprVendor
    data object IronSource : DaroGdprVendor
}
