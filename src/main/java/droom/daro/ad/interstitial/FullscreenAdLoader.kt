/*
 * Starts a fullscreen ad load on a background coroutine and passes the result to the caller's
 * callback; the markup resolver defaults to DaroFullscreenAdMarkupResolver::resolve and can be
 * swapped through the constructor.
 */
package droom.daro.ad.interstitial

import android.content.Context
import droom.daro.ad.DaroPrivacySignals
import droom.daro.ad.repository.DaroRemoteRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class FullscreenAdLoader(
    internal val context: Context,
    internal val repository: DaroRemoteRepository,
    internal val markupResolver: suspend (Context, String, DaroPrivacySignals) -> String = DaroFullscreenAdMarkupResolver::resolve
) : DaroFullscreenAdLoader {
    override fun loadAd(
        adUnitId: String,
        rewarded: Boolean,
        callback: (FullscreenAdLoadResult) -> Unit
    ) {
        // Each call creates its own scope on Dispatchers.IO, so loadAd returns at once and nothing
        // here holds the job to cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            loadFullscreenAd(adUnitId, rewarded, callback)
        }
    }
}
