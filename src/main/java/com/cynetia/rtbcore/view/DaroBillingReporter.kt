package com.cynetia.rtbcore.view

/**
 * Reports a creative's accepted impression and click, and fires its billing notice.
 */
interface DaroBillingReporter {
    fun reportImpression(context: DaroCreativeLifecycleContext)
    fun fireBillingNotice(context: DaroCreativeLifecycleContext)
    fun reportClick(context: DaroCreativeLifecycleContext)
}
