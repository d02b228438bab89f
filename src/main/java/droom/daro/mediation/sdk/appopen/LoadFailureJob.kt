/*
 * Handles a failure that does not end the load. Under the mutex it reads notifyListener from the
 * current LoadingState and then calls the listener after releasing the lock.
 */
package droom.daro.mediation.sdk.appopen

import droom.daro.core.appopen.DaroAppOpenAdManager
import droom.daro.core.model.DaroAdLoadError
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LoadFailureJob(
  private val manager: DaroAppOpenAdManager,
  private val error: DaroAdLoadError,
) {
  suspend fun run(mutex: Mutex) {
    var shouldNotifyListener = false
    mutex.withLock {
      // Returns from run, releasing the lock, when no load is in flight; nothing is reported.
      val state = manager.loadState as? LoadingState ?: return
      shouldNotifyListener = state.notifyListener
    }

    // Only notifies; the load state is left unchanged.
    if (shouldNotifyListener) manager.appOpenAdLoaderListener?.onAdLoadFail(error)
  }
}
