/*
 * Lists the reasons a tracker role is suppressed instead of fired.
 */
package com.cynetia.rtbcore.view

enum class DaroTrackerSuppressionReason {
    SATISFIED_BY_RENDERER_NATIVE,
    BILLING_DELEGATED,
    SERVER_CONSUMED,
}
