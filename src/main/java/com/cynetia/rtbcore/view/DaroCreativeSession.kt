package com.cynetia.rtbcore.view

/**
 * One creative's lifecycle: its context, its current state, and the events applied to it.
 */
interface DaroCreativeSession {
    val sessionId: String
    val context: DaroCreativeLifecycleContext
    val state: DaroCreativeState

    fun apply(event: DaroLifecycleEvent, at: Long): DaroLifecycleTransition
}
