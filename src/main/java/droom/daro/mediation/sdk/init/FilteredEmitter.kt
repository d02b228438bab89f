package droom.daro.mediation.sdk.init

import kotlinx.coroutines.flow.FlowCollector

// Passes on only the values that are true.
class FilteredEmitter(private val delegate: FlowCollector<Any?>) : FlowCollector<Any?> {
        /**
         * The cast throws ClassCastException for null or any non-Boolean value, so only Boolean
         * flows may be collected here.
         */
        override suspend fun emit(value: Any?) {
            if (value as Boolean) delegate.emit(value)
        }
    }
