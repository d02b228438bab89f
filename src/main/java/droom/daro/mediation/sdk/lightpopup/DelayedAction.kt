/*
 * Waits delayMillis without blocking, then invokes the action; cancelling the wait skips it.
 */
package droom.daro.mediation.sdk.lightpopup

import kotlinx.coroutines.delay

internal class DelayedAction(
    private val delayMillis: Long,
    private val action: AdLoadAction,
) {

    suspend fun run() {
        delay(delayMillis)
        action.invoke()
    }
}
