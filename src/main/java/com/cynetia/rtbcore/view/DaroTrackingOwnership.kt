/*
 * Decides, for each tracker role, whether Daro or Prebid owns it and which URLs each side gets,
 * working from a bid candidate plus a delegation record. ownerOf drives both URL lists: response
 * roles go to Prebid only when listed in the delegation, billing goes to Prebid once a burl
 * suppression reason is set, and renderer-native always goes to Prebid. urlsForRole reads the
 * candidate's URLs, and both list methods walk one fixed role order, so the same inputs always
 * yield the same order. Separate methods turn renderer-native coverage and billing delegation into
 * suppression records.
 */
package com.cynetia.rtbcore.view

class DaroTrackingOwnership(
    val candidate: DaroBidCandidate,
    val delegation: DaroTrackingDelegation = DaroTrackingDelegation(),
) {
    fun arbitrateNonBillingDuplicate(
        role: DaroTrackerRole,
        satisfiedByRendererNative: Boolean,
    ): DaroTrackerSuppression? = when (role) {
        DaroTrackerRole.RESPONSE_CLICK,
        DaroTrackerRole.RESPONSE_IMPRESSION -> {
            // A response tracker is dropped as a duplicate only when the renderer-native path
            // already covered it; the delegation set is not consulted here.
            if (satisfiedByRendererNative) {
                DaroTrackerSuppression(
                    role = role,
                    reason = DaroTrackerSuppressionReason.SATISFIED_BY_RENDERER_NATIVE,
                )
            } else {
                null
            }
        }
        DaroTrackerRole.RENDERER_NATIVE,
        DaroTrackerRole.BILLING_BURL -> null
    }

    fun ownerOf(role: DaroTrackerRole): DaroTrackingOwner = when (role) {
        DaroTrackerRole.RESPONSE_CLICK,
        DaroTrackerRole.RESPONSE_IMPRESSION -> {
            if (role in delegation.delegatedNonBillingRoles) DaroTrackingOwner.PREBID else DaroTrackingOwner.DARO
        }
        DaroTrackerRole.BILLING_BURL -> {
            if (delegation.burlSuppression != null) DaroTrackingOwner.PREBID else DaroTrackingOwner.DARO
        }
        DaroTrackerRole.RENDERER_NATIVE -> DaroTrackingOwner.PREBID
    }

    fun burlSuppression(): DaroTrackerSuppression? {
        // Returns null when no burl reason is set, which matches ownerOf giving DARO for
        // BILLING_BURL.
        val suppression = delegation.burlSuppression ?: return null
        return DaroTrackerSuppression(
            role = DaroTrackerRole.BILLING_BURL,
            reason = when (suppression) {
                DaroBurlSuppressionReason.BILLING_DELEGATED -> DaroTrackerSuppressionReason.BILLING_DELEGATED
                DaroBurlSuppressionReason.SERVER_CONSUMED -> DaroTrackerSuppressionReason.SERVER_CONSUMED
            },
        )
    }

    /**
     * URLs of the Daro-owned roles, in stable order:
     * billing, response impression, response click. Renderer-native is always Prebid-owned and excluded.
     */
    fun daroOwnedTrackerUrls(): List<DaroTrackerUrl> {
        return DARO_OWNABLE_ROLES.filter { ownerOf(it) == DaroTrackingOwner.DARO }
            .flatMap { role -> urlsForRole(role).map { DaroTrackerUrl(url = it, role = role) } }
    }

    fun prebidInjectedTrackerUrls(): List<DaroTrackerUrl> {
        // Example: delegating only RESPONSE_CLICK with no burl reason yields just the click URLs
        // here, while the billing and impression URLs stay in the Daro list.
        return DARO_OWNABLE_ROLES.filter { ownerOf(it) == DaroTrackingOwner.PREBID }
            .flatMap { role -> urlsForRole(role).map { DaroTrackerUrl(url = it, role = role) } }
    }

    fun urlsForRole(role: DaroTrackerRole): List<String> = when (role) {
        DaroTrackerRole.RESPONSE_IMPRESSION -> candidate.impressionTrackingUrls
        DaroTrackerRole.RESPONSE_CLICK -> candidate.clickTrackingUrls
        DaroTrackerRole.BILLING_BURL -> candidate.billingNoticeUrl?.let { listOf(it) } ?: emptyList()
        DaroTrackerRole.RENDERER_NATIVE -> emptyList()
    }

    private companion object {
        val DARO_OWNABLE_ROLES: List<DaroTrackerRole> = listOf(
            DaroTrackerRole.BILLING_BURL,
            DaroTrackerRole.RESPONSE_IMPRESSION,
            DaroTrackerRole.RESPONSE_CLICK,
        )
    }
}
