package droom.daro.ad.max

/**
 * The outcome of one MAX native load: the first success or failure is accepted and every later one
 * refused; destroy ends the load, after which nothing is accepted or active.
 */
internal class DaroMaxNativeLoadState {
    private enum class State { LOADING, LOADED, FAILED, DESTROYED }

    private var state = State.LOADING

    fun acceptSuccess(): Boolean = accept(State.LOADED)

    fun acceptFailure(): Boolean = accept(State.FAILED)

    fun isActiveLoaded(): Boolean = state == State.LOADED

    fun destroy() {
        state = State.DESTROYED
    }

    private fun accept(outcome: State): Boolean {
        if (state != State.LOADING) return false
        state = outcome
        return true
    }
}
