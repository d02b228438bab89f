/*
 * Runs compute on the first snapshot call under a lock and returns that stored result afterwards.
 */
package com.cynetia.rtbcore.provider

class SessionCached<T>(
    private val compute: () -> T,
) {
    private val lock = Any()
    private var cached: T? = null
    /**
     * A separate flag lets a null result count as computed; if compute throws, it stays false and
     * the next call retries.
     */
    private var computed = false

    fun snapshot(): T = synchronized(lock) {
        if (!computed) {
            cached = compute()
            computed = true
        }
        @Suppress("UNCHECKED_CAST")
        cached as T
    }
}
