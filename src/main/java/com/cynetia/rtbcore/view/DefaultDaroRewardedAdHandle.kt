/*
 * Wraps a creative session as a rewarded ad handle. Show, destroy and dispatched events go through
 * one lifecycle tracker built from the session and billing reporter. Show and destroy take their
 * timestamps from the injected clock, while dispatch takes the caller's. State, format and context
 * are read from the session on each access.
 */
package com.cynetia.rtbcore.view

import com.cynetia.rtbcore.request.DaroAdFormat

internal class DefaultDaroRewardedAdHandle private constructor(
    private val session: DaroCreativeSession,
    billingReporter: DaroBillingReporter,
    private val clock: () -> Long,
) : DaroRewardedAdHandle, DaroCreativeLifecycleBinding {
    private val tracker: DaroCreativeLifecycleTracker = DefaultDaroCreativeLifecycleTracker(session, billingReporter)

    override val handle: DaroAdHandle
        get() = this

    override val format: DaroAdFormat
        get() = session.context.format

    override val state: DaroCreativeState
        get() = session.state

    override val context: DaroCreativeLifecycleContext
        get() = session.context

    override fun show() {
        // Show only records the render start with the tracker, and nothing here draws the ad.
        tracker.track(DaroLifecycleEvent.RENDER_STARTED, clock())
    }

    override fun destroy() {
        tracker.track(DaroLifecycleEvent.DESTROY, clock())
    }

    override fun dispatch(event: DaroLifecycleEvent, at: Long): DaroLifecycleTransition =
        tracker.track(event, at)

    internal companion object {
        internal fun create(
            session: DaroCreativeSession,
            billingReporter: DaroBillingReporter,
            clock: () -> Long,
        ): DaroRewardedAdHandle = DefaultDaroRewardedAdHandle(session, billingReporter, clock)
    }
}
