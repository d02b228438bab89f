package com.cynetia.rtbcore.provider

/**
 * Supplies the ids of a bid request and of its transaction.
 */
interface RequestIdProvider {
    fun newRequestId(): String
    fun newTransactionId(): String
}
