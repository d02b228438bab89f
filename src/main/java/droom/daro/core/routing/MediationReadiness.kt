/*
 * Keeps a process-wide, thread-safe record of the latest readiness each mediation reported; a
 * later report overwrites an earlier one.
 */
package droom.daro.core.routing

import androidx.annotation.Keep
import droom.daro.core.model.DaroMediationType
import java.util.concurrent.ConcurrentHashMap

@Keep
object MediationReadiness {
    private val states = ConcurrentHashMap<DaroMediationType, Boolean>()

    fun report(mediation: DaroMediationType, isReady: Boolean) {
        states[mediation] = isReady
    }

    /**
     * Null means the mediation has not reported since startup or the last reset.
     */
    fun isReady(mediation: DaroMediationType): Boolean? =
        states[mediation]

    internal fun reset() {
        states.clear()
    }

    /**
     * Returns a copied set, so later reports do not change a result already handed out.
     */
    internal fun readyMediations(): Set<DaroMediationType> =
        states.filterValues { it }.keys.toSet()
}
