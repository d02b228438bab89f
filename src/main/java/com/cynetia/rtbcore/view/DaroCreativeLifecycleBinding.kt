package com.cynetia.rtbcore.view

/**
 * Joins an ad handle to its creative lifecycle, so the renderer can dispatch events to it.
 */
interface DaroCreativeLifecycleBinding {
    val handle: DaroAdHandle
    val context: DaroCreativeLifecycleContext

    fun dispatch(event: DaroLifecycleEvent, at: Long): DaroLifecycleTransition
}
