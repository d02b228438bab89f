/*
 * Tracks the lifecycle of one creative as a state machine. Callers pass each event with a
 * timestamp to apply, which sends it to a handler for the current state. The result is Accepted,
 * Rejected, Duplicate or IgnoredAfterTerminal. EXPIRE and DESTROY are accepted from any
 * non-terminal state. Other events must follow the chain INITIAL, LOADING, LOADED, RENDERING,
 * RENDERED, IMPRESSED, and a load or render failure moves to FAILED. Once FAILED, EXPIRED or
 * DESTROYED is reached, every later event is ignored.
 */
package com.cynetia.rtbcore.view

class DaroCreativeSessionMachine(
    override val sessionId: String,
    override val context: DaroCreativeLifecycleContext,
) : DaroCreativeSession {
    override var state: DaroCreativeState = DaroCreativeState.INITIAL
        private set

    /**
     * Stays null until the first move into LOADED, then holds that event's timestamp.
     */
    var loadedAt: Long? = null
        private set

    /**
     * Set only when RENDER_SUCCESS moves RENDERING to RENDERED; a repeated RENDER_SUCCESS in
     * RENDERED leaves it unchanged.
     */
    var renderedAt: Long? = null
        private set

    /**
     * Set by IMPRESSION in RENDERED. A repeated IMPRESSION in IMPRESSED returns Duplicate and
     * keeps the first time.
     */
    var impressionAt: Long? = null
        private set

    /**
     * These latches let CLICK and REWARD each be Accepted at most once per session; later ones
     * return Duplicate.
     */
    private var clickBillingFired = false
    private var rewardFired = false
    /**
     * Holds the timestamp of the event being applied, so transitionTo, which takes no time
     * argument, can stamp loadedAt and renderedAt.
     */
    private var pendingAt: Long = 0L

    override fun apply(event: DaroLifecycleEvent, at: Long): DaroLifecycleTransition {
        pendingAt = at
        // The terminal check runs first, so even EXPIRE or DESTROY after FAILED returns
        // IgnoredAfterTerminal and the state does not change.
        if (isTerminal(state)) return DaroLifecycleTransition.IgnoredAfterTerminal(state)

        return when (event) {
            // EXPIRE and DESTROY set the state directly instead of going through transitionTo, so
            // they record no timestamp. For example, DESTROY while RENDERING gives
            // Accepted(DESTROYED).
            DaroLifecycleEvent.EXPIRE -> {
                state = DaroCreativeState.EXPIRED
                DaroLifecycleTransition.Accepted(state)
            }
            DaroLifecycleEvent.DESTROY -> {
                state = DaroCreativeState.DESTROYED
                DaroLifecycleTransition.Accepted(state)
            }
            else -> when (state) {
                DaroCreativeState.INITIAL -> applyInInitial(event)
                DaroCreativeState.LOADING -> applyInLoading(event)
                DaroCreativeState.LOADED -> applyInLoaded(event)
                DaroCreativeState.RENDERING -> applyInRendering(event)
                DaroCreativeState.RENDERED -> applyInRendered(event, at)
                DaroCreativeState.IMPRESSED -> applyInImpressed(event)
                // These states are already handled by the isTerminal check above; they are listed
                // so the when over the enum stays exhaustive.
                DaroCreativeState.FAILED, DaroCreativeState.EXPIRED,
                DaroCreativeState.DESTROYED -> DaroLifecycleTransition.IgnoredAfterTerminal(state)
            }
        }
    }

    private fun applyInInitial(event: DaroLifecycleEvent): DaroLifecycleTransition = when (event) {
        DaroLifecycleEvent.LOAD_STARTED -> transitionTo(DaroCreativeState.LOADING)
        DaroLifecycleEvent.LOAD_FAILED -> transitionTo(DaroCreativeState.FAILED)
        else -> rejected()
    }

    private fun applyInLoading(event: DaroLifecycleEvent): DaroLifecycleTransition = when (event) {
        DaroLifecycleEvent.LOAD_SUCCESS -> transitionTo(DaroCreativeState.LOADED)
        DaroLifecycleEvent.LOAD_FAILED -> transitionTo(DaroCreativeState.FAILED)
        // Repeating the event that entered the current state gives Duplicate. Any other unexpected
        // event is rejected; for example, RENDER_STARTED while LOADING gives Rejected(LOADING,
        // OUT_OF_ORDER).
        DaroLifecycleEvent.LOAD_STARTED ->
            DaroLifecycleTransition.Duplicate(DaroCreativeState.LOADING)
        else -> rejected()
    }

    private fun applyInLoaded(event: DaroLifecycleEvent): DaroLifecycleTransition = when (event) {
        DaroLifecycleEvent.RENDER_STARTED -> transitionTo(DaroCreativeState.RENDERING)
        DaroLifecycleEvent.RENDER_FAILED -> transitionTo(DaroCreativeState.FAILED)
        DaroLifecycleEvent.LOAD_SUCCESS ->
            DaroLifecycleTransition.Duplicate(DaroCreativeState.LOADED)
        else -> rejected()
    }

    private fun applyInRendering(event: DaroLifecycleEvent): DaroLifecycleTransition = when (event) {
        DaroLifecycleEvent.RENDER_SUCCESS -> transitionTo(
            DaroCreativeState.RENDERED,
            isRenderedTransition = true,
        )
        DaroLifecycleEvent.RENDER_FAILED -> transitionTo(DaroCreativeState.FAILED)
        DaroLifecycleEvent.RENDER_STARTED ->
            DaroLifecycleTransition.Duplicate(DaroCreativeState.RENDERING)
        else -> rejected()
    }

    private fun applyInRendered(
        event: DaroLifecycleEvent,
        at: Long,
    ): DaroLifecycleTransition = when (event) {
        DaroLifecycleEvent.IMPRESSION -> {
            impressionAt = at
            transitionTo(DaroCreativeState.IMPRESSED)
        }
        // CLICK and REWARD leave the state as it is, so both are allowed before the impression.
        DaroLifecycleEvent.CLICK -> clickOnce(DaroCreativeState.RENDERED)
        DaroLifecycleEvent.REWARD -> rewardOnce(DaroCreativeState.RENDERED)
        DaroLifecycleEvent.RENDER_SUCCESS ->
            DaroLifecycleTransition.Duplicate(DaroCreativeState.RENDERED)
        else -> rejected()
    }

    private fun applyInImpressed(event: DaroLifecycleEvent): DaroLifecycleTransition = when (event) {
        DaroLifecycleEvent.IMPRESSION ->
            DaroLifecycleTransition.Duplicate(DaroCreativeState.IMPRESSED)
        DaroLifecycleEvent.CLICK -> clickOnce(DaroCreativeState.IMPRESSED)
        DaroLifecycleEvent.REWARD -> rewardOnce(DaroCreativeState.IMPRESSED)
        else -> rejected()
    }

    /**
     * The flag is shared by RENDERED and IMPRESSED. A click in RENDERED followed by a click after
     * IMPRESSION gives Duplicate(IMPRESSED).
     */
    private fun clickOnce(currentState: DaroCreativeState): DaroLifecycleTransition = if (clickBillingFired) {
        DaroLifecycleTransition.Duplicate(currentState)
    } else {
        clickBillingFired = true
        DaroLifecycleTransition.Accepted(currentState)
    }

    private fun rewardOnce(currentState: DaroCreativeState): DaroLifecycleTransition = if (rewardFired) {
        DaroLifecycleTransition.Duplicate(currentState)
    } else {
        rewardFired = true
        DaroLifecycleTransition.Accepted(currentState)
    }

    /**
     * Sets the new state and always returns Accepted(next); timestamps are recorded only for
     * LOADED and RENDERED.
     */
    private fun transitionTo(
        next: DaroCreativeState,
        isRenderedTransition: Boolean = false,
    ): DaroLifecycleTransition {
        state = next
        when (next) {
            DaroCreativeState.LOADED -> loadedAt ?: run { loadedAt = pendingAt }
            // Only the RENDER_SUCCESS path passes true, and the null check keeps the first render
            // time.
            DaroCreativeState.RENDERED -> if (isRenderedTransition && renderedAt == null) {
                renderedAt = pendingAt
            }
            else -> Unit
        }
        return DaroLifecycleTransition.Accepted(next)
    }

    /**
     * The state is not changed; the current state is reported back with the reason.
     */
    private fun rejected(): DaroLifecycleTransition = DaroLifecycleTransition.Rejected(
        state,
        DaroTransitionRejection.OUT_OF_ORDER,
    )

    private fun isTerminal(s: DaroCreativeState): Boolean = s == DaroCreativeState.FAILED ||
        s == DaroCreativeState.EXPIRED || s == DaroCreativeState.DESTROYED
}
