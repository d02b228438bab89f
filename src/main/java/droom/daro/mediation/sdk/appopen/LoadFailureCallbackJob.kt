/*
 * Ends a failed load. It moves a LoadingState back to idle under the mutex, then logs and possibly
 * notifies the listener after the lock is released.
 */
package droom.daro.mediation.sdk.appopen

import droom.daro.core.appopen.DaroAppOpenAdManager
import droom.daro.core.model.DaroError
import droom.daro.mediation.sdk.logging.Logger2
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LoadFailureCallbackJob(
  private val manager: DaroAppOpenAdManager,
  private val error: DaroError,
) {
  suspend fun run(mutex: Mutex) {
    var shouldNotifyListener = false
    mutex.withLock {
      // If no load is in flight, for example when the manager is idle or destroyed, it returns
      // without logging or notifying.
      val state = manager.loadState as? LoadingState ?: return
      // Going back to idle lets the next AppOpenLoadStarter request start a fresh load.
      manager.loadState = LoadStateIdle
      shouldNotifyListener = state.notifyListener
    }

    // The listener is told only when the load was started with notifyListener set.
    Logger2.log("AppOpenAdManager", "App open ad load failed")
    if (shouldNotifyListener) manager.appOpenAdLoaderListener?.onAdLoadFail(error)
  }
}
