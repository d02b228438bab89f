package droom.daro.mediation.sdk.appopen

/** No app-open load is running, so the next preload or loadAd may start one. */
object LoadStateIdle : AppOpenState
