/*
 * Calls the manager's foreground handling on each true signal and drops false ones. With
 * collectLatest, a newer signal cancels a handleForeground call that has not finished, and run
 * suspends for as long as the flow keeps emitting.
 */
package droom.daro.mediation.sdk.appopen

import droom.daro.core.appopen.DaroAppOpenAdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

/** Handles foreground signals from the manager's lifecycle observer. */
class LoadJob(private val manager: DaroAppOpenAdManager) {
  /**
   * Collects the filtered foreground signals; a new signal cancels the handling of the
   * previous one.
   */
  suspend fun run(scope: CoroutineScope) {
    manager.lifecycleObserver.foregroundEvents
      .filter { isForeground -> isForeground }
      .collectLatest {
        manager.handleForeground()
      }
  }
}
