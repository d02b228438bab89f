/*
 * Lists two reasons a burl is suppressed: billing delegated or server consumed.
 */
package com.cynetia.rtbcore.view

enum class DaroBurlSuppressionReason { BILLING_DELEGATED, SERVER_CONSUMED }
