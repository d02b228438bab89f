/*
 * Holds which response roles and billing notice are delegated; defaults delegate none.
 */
package com.cynetia.rtbcore.view

data class DaroTrackingDelegation(
    val delegatedNonBillingRoles: Set<DaroTrackerRole> = emptySet(),
    val burlSuppression: DaroBurlSuppressionReason? = null,
)
