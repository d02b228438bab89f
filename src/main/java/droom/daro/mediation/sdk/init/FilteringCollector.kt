/*
 * Forwards only true values to the wrapped collector; false emissions are silently dropped.
 */
package droom.daro.mediation.sdk.init

import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector(
    private val delegate: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            delegate.emit(value)
        }
    }
}
