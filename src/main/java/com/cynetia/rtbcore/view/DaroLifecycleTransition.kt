/*
 * The outcome of applying one event. Each variant carries the session state after the call, and
 * that state can differ from the earlier one only for Accepted.
 */
package com.cynetia.rtbcore.view

sealed class DaroLifecycleTransition {
    data class Accepted(val state: DaroCreativeState) : DaroLifecycleTransition()
    data class Rejected(
        val state: DaroCreativeState,
        val reason: DaroTransitionRejection,
    ) : DaroLifecycleTransition()
    data class Duplicate(val state: DaroCreativeState) : DaroLifecycleTransition()
    data class IgnoredAfterTerminal(val state: DaroCreativeState) : DaroLifecycleTransition()
}
