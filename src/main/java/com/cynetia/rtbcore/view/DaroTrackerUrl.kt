/*
 * Pairs one tracker URL with the role it serves.
 */
package com.cynetia.rtbcore.view

data class DaroTrackerUrl(
    val url: String,
    val role: DaroTrackerRole,
)
