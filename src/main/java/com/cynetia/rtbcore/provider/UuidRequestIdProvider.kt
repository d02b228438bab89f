package com.cynetia.rtbcore.provider

import java.util.UUID

/**
 * Default provider of random UUIDs in lowercase hyphenated form.
 */
class UuidRequestIdProvider : RequestIdProvider {
    /**
     * Both ids come from independent random UUIDs, so they never share a value.
     */
    override fun newRequestId(): String = UUID.randomUUID().toString().lowercase()
    override fun newTransactionId(): String = UUID.randomUUID().toString().lowercase()
}
