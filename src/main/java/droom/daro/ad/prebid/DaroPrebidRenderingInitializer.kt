/*
 * Starts the Prebid rendering library with fixed account and version strings.
 */
package droom.daro.ad.prebid

import android.content.Context
import org.prebid.mobile.daro.DaroPrebidRendering

object DaroPrebidRenderingInitializer {

    fun ensureInitialized(context: Context) {
        DaroPrebidRendering.initialize(
            context.applicationContext,
            "YOUR_PREBID_ACCOUNT_ID",
            "26.10.2300",
        )
    }
}
