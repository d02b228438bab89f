/*
 * Wraps a creative session as an interstitial ad handle and lifecycle binding, routing dispatch,
 * show and destroy through one tracker that shares the session and billing reporter. Show only
 * records a render start stamped from the injected clock; whether it is accepted depends on the
 * session's current state. State and context are read live from the session.
 */
package com.cynetia.rtbcore.view

import com.cynetia.rtbcore.request.DaroAdFormat

internal class DefaultDaroInterstitialAdHandle private constructor(
    private val session: DaroCreativeSession,
    billingReporter: DaroBillingReporter,
    private val clock: () -> Long,
) : DaroInterstitialAdHandle, DaroCreativeLifecycleBinding {
    private val tracker: DaroCreativeLifecycleTracker = DefaultDaroCreativeLifecycleTracker(session, billingReporter)

    override val handle: DaroAdHandle get() = this
    override val context: DaroCreativeLifecycleContext get() = session.context
    override val format: DaroAdFormat get() = session.context.format
    override val state: DaroCreativeState get() = session.state

    override fun dispatch(event: DaroLifecycleEvent, at: Long): DaroLifecycleTransition =
        tracker.track(event, at)

    override fun show() {
        // The transition returned here is discarded, so a rejected render start gives the caller
        // no signal.
        tracker.track(DaroLifecycleEvent.RENDER_STARTED, clock())
    }

    override fun destroy() {
        tracker.track(DaroLifecycleEvent.DESTROY, clock())
    }

    companion object {
        internal fun create(
            session: DaroCreativeSession,
            billingReporter: DaroBillingReporter,
            clock: () -> Long,
        ): DaroInterstitialAdHandle = DefaultDaroInterstitialAdHandle(
            session = session,
            billingReporter = billingReporter,
            clock = clock,
        )
    }
}
