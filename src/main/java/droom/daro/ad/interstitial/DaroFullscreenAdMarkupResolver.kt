/*
 * Prepares fullscreen ad markup: after the debug hook, markup without a known VAST wrapper macro
 * is returned as is; otherwise macros are filled from advertising info and the privacy signals.
 */
package droom.daro.ad.interstitial

import android.content.Context
import droom.daro.ad.DaroPrivacySignals
import droom.daro.ad.debug.DaroRuntimeDebugHooks
import droom.daro.ad.util.DeviceInfoUtil

internal object DaroFullscreenAdMarkupResolver {

    suspend fun resolve(
        context: Context,
        adMarkup: String,
        privacySignals: DaroPrivacySignals,
    ): String {
        val resolvedMarkup = DaroRuntimeDebugHooks.resolveFullscreenMarkup(adMarkup)
        if (!DaroVastWrapperMacroResolver.containsKnownMacro(resolvedMarkup)) {
            return resolvedMarkup
        }
        // Advertising info is fetched only when some macro needs it.
        val advertisingInfo = DeviceInfoUtil.getAdvertisingInfo(context)
        val macroValues = DaroVastWrapperMacroValues.fromSignals(
            advertisingInfo = advertisingInfo,
            privacy = privacySignals,
        )
        return DaroVastWrapperMacroResolver.resolve(resolvedMarkup, macroValues)
    }
}
