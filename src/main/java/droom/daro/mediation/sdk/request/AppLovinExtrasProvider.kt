package droom.daro.mediation.sdk.request

/**
 * Supplies the AppLovin adapter's network extras for AdMob requests; [AdRequestFactory] builds the
 * extras bundle itself for each provider in its list.
 */
object AppLovinExtrasProvider
