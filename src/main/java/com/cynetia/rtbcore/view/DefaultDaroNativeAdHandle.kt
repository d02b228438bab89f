/*
 * Wraps a creative session as a native ad handle. Destroy and dispatched events go through one
 * lifecycle tracker built from the session and billing reporter. State, format and context are
 * read from the session on each access.
 */
package com.cynetia.rtbcore.view

import com.cynetia.rtbcore.request.DaroAdFormat

internal class DefaultDaroNativeAdHandle private constructor(
    private val session: DaroCreativeSession,
    billingReporter: DaroBillingReporter,
    private val clock: () -> Long,
) : DaroNativeAdHandle, DaroCreativeLifecycleBinding {
    private val tracker: DaroCreativeLifecycleTracker = DefaultDaroCreativeLifecycleTracker(session, billingReporter)

    override val handle: DaroAdHandle
        get() = this

    override val format: DaroAdFormat
        get() = session.context.format

    override val state: DaroCreativeState
        get() = session.state

    override val context: DaroCreativeLifecycleContext
        get() = session.context

    override fun destroy() {
        // Destroy takes its timestamp from the injected clock, while dispatch uses the caller's
        // timestamp.
        tracker.track(DaroLifecycleEvent.DESTROY, clock())
    }

    override fun dispatch(event: DaroLifecycleEvent, at: Long): DaroLifecycleTransition =
        tracker.track(event, at)

    internal companion object {
        internal fun create(
            session: DaroCreativeSession,
            billingReporter: DaroBillingReporter,
            clock: () -> Long,
        ): DaroNativeAdHandle = DefaultDaroNativeAdHandle(session, billingReporter, clock)
    }
}
