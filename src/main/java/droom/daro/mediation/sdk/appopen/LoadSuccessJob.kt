/*
 * Finishes a successful load. Under the mutex it caches the ad and resets the state to idle, then
 * reports to the listener after the lock is released.
 */
package droom.daro.mediation.sdk.appopen

import droom.daro.core.appopen.DaroAppOpenAdManager
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAppOpenAd
import droom.daro.mediation.sdk.logging.Logger2
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LoadSuccessJob(
  private val manager: DaroAppOpenAdManager,
  private val loadedAd: DaroAppOpenAd,
  private val adInfo: DaroAdInfo,
) {
  suspend fun run(mutex: Mutex) {
    var shouldNotifyListener = false
    mutex.withLock {
      val state = manager.loadState as? LoadingState
      // If the state is no longer loading, for example after DestroyJob, the new ad is destroyed
      // and is neither cached nor reported.
      if (state == null) {
        loadedAd.destroy()
        return
      }

      // Success path: back to idle.
      manager.loadState = LoadStateIdle

      // The cached ad is what AppOpenLoadStarter later returns without a new request, until it
      // expires.
      manager.cacheLoadedAd(loadedAd)
      Logger2.log("AppOpenAdManager", "App open ad loaded and cached")

      shouldNotifyListener = state.notifyListener
    }

    // The listener is told only when the load was started with notifyListener set.
    if (shouldNotifyListener) manager.appOpenAdLoaderListener?.onAdLoadSuccess(loadedAd, adInfo)
  }
}
