package com.cynetia.rtbcore.view

/**
 * Applies lifecycle events to a session and runs their side effects.
 */
interface DaroCreativeLifecycleTracker {
    fun track(event: DaroLifecycleEvent, at: Long): DaroLifecycleTransition
}
