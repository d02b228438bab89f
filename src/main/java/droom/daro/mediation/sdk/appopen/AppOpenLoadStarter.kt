/*
 * Decides under the shared mutex whether a request is served from the cache or by a load, then
 * calls the listener outside the lock.
 */
package droom.daro.mediation.sdk.appopen

import droom.daro.core.appopen.DaroAppOpenAdManager
import droom.daro.mediation.sdk.logging.Logger2
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Under the mutex, picks a still-valid cached ad if there is one; otherwise starts a load when
 * idle, or marks an in-flight load so that its result is reported to the listener.
 * A cached ad is delivered to the listener after the mutex is released.
 */
class AppOpenLoadStarter(
  private val manager: DaroAppOpenAdManager,
) {
  suspend fun run(mutex: Mutex) {
    // Declared outside the lock so the choice made under the mutex is still available after it is
    // released.
    var cachedAdToDeliver: CachedAppOpenAd? = null
    mutex.withLock {
      cachedAdToDeliver = manager.cachedAd?.takeIf { !it.isExpired() }
      if (cachedAdToDeliver == null) {
        when (manager.loadState) {
          LoadStateIdle -> manager.startLoad(notifyListener = true)
          is LoadingState -> {
            // Marks the load that is already running so that its success or failure job will
            // notify the listener; no second load is started.
            manager.loadState = LoadingState(notifyListener = true)
          }
          // A destroyed manager neither loads nor calls the listener.
          LoadStateDestroyed -> Unit
        }
      }
    }

    // Called after the mutex is released, so listener code never runs while the lock is held.
    cachedAdToDeliver?.let { cached ->
      Logger2.log("AppOpenAdManager", "Valid ad already cached, delivering without a new request")
      manager.appOpenAdLoaderListener?.onAdLoadSuccess(cached.ad, cached.ad.adInfo)
    }
  }
}
