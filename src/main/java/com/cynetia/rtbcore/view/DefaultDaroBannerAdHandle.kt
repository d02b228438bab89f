/*
 * Wraps a creative session as a banner ad handle and lifecycle binding. Both dispatch and destroy
 * route events through a single tracker that shares this session and billing reporter, so billing
 * calls follow only transitions the session accepts. State, format and context are read from the
 * session on every access.
 */
package com.cynetia.rtbcore.view

import com.cynetia.rtbcore.request.DaroAdFormat

internal class DefaultDaroBannerAdHandle private constructor(
    private val session: DaroCreativeSession,
    billingReporter: DaroBillingReporter,
    private val clock: () -> Long,
) : DaroBannerAdHandle, DaroCreativeLifecycleBinding {
    private val tracker: DaroCreativeLifecycleTracker = DefaultDaroCreativeLifecycleTracker(session, billingReporter)

    override val handle: DaroAdHandle get() = this
    override val context: DaroCreativeLifecycleContext get() = session.context
    override val format: DaroAdFormat get() = session.context.format
    override val state: DaroCreativeState get() = session.state

    override fun dispatch(event: DaroLifecycleEvent, at: Long): DaroLifecycleTransition =
        tracker.track(event, at)

    override fun destroy() {
        // Destroy takes its timestamp from the injected clock; dispatch callers pass their own
        // time.
        tracker.track(DaroLifecycleEvent.DESTROY, clock())
    }

    companion object {
        internal fun create(
            session: DaroCreativeSession,
            billingReporter: DaroBillingReporter,
            clock: () -> Long,
        ): DaroBannerAdHandle = DefaultDaroBannerAdHandle(
            session = session,
            billingReporter = billingReporter,
            clock = clock,
        )
    }
}
