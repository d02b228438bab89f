/*
 * Sets the destroyed state under the shared mutex, after which no new load is started.
 */
package droom.daro.mediation.sdk.appopen

import droom.daro.core.appopen.DaroAppOpenAdManager
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DestroyJob(
  private val manager: DaroAppOpenAdManager,
) {
  suspend fun run(mutex: Mutex) {
    mutex.withLock {
      manager.loadState = LoadStateDestroyed
    }
  }
}
