/*
 * Applies lifecycle events to a session and sends billing reports only for accepted transitions.
 */
package com.cynetia.rtbcore.view

class DefaultDaroCreativeLifecycleTracker(
    private val session: DaroCreativeSession,
    private val billingReporter: DaroBillingReporter,
) : DaroCreativeLifecycleTracker {
    override fun track(event: DaroLifecycleEvent, at: Long): DaroLifecycleTransition {
        // The session decides acceptance; any transition other than Accepted is returned without
        // billing calls.
        val transition = session.apply(event, at)
        if (transition is DaroLifecycleTransition.Accepted) {
            when (event) {
                // An accepted impression reports the impression before firing the billing notice.
                DaroLifecycleEvent.IMPRESSION -> {
                    billingReporter.reportImpression(session.context)
                    billingReporter.fireBillingNotice(session.context)
                }
                DaroLifecycleEvent.CLICK -> billingReporter.reportClick(session.context)
                else -> Unit
            }
        }
        return transition
    }
}
