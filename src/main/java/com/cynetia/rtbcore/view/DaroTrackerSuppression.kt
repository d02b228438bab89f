package com.cynetia.rtbcore.view

/**
 * A tracker role that is not fired by this side, and why.
 */
data class DaroTrackerSuppression(
    val role: DaroTrackerRole,
    val reason: DaroTrackerSuppressionReason,
)
