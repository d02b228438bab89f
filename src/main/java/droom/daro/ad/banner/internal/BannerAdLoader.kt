/*
 * A banner loader that starts each request as a new coroutine on the IO dispatcher and passes the
 * caller's callback to BannerAdLoadCoroutine, which runs as that coroutine's body.
 */
package droom.daro.ad.banner.internal

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import droom.daro.ad.banner.DaroBannerPosition
import droom.daro.ad.banner.DaroBannerType
import droom.daro.ad.repository.DaroRemoteRepository

class BannerAdLoader(
        private val context: Context,
        private val repository: DaroRemoteRepository
) : DaroBannerAdLoader {

    override fun loadAd(
            adUnitId: String,
            adType: DaroBannerType,
            position: DaroBannerPosition,
            callback: (BannerAdLoadResult) -> Unit
    ) {
        // A fresh scope is made on every call and no job is kept, so nothing here can cancel a
        // load once it has started; the block starts on an IO thread, so the callback is not
        // guaranteed to run on the main thread.
        CoroutineScope(Dispatchers.IO).launch(
                block = BannerAdLoadCoroutine(this, adUnitId, adType, position, callback)
        )
    }
}
