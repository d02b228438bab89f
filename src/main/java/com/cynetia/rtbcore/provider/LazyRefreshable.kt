package com.cynetia.rtbcore.provider

/**
 * Computes its value on first read and then keeps returning that value until [refresh] is
 * called.
 */
public class LazyRefreshable<out T>(
    private val compute: () -> T,
) {
    private val lock: Any = Any()

    private var cached: T? = null
    /**
     * Separate flag because T may be nullable: a computed null must still count as cached, not
     * trigger recomputation.
     */
    private var computed: Boolean = false

    /** Clears the cache so the next [snapshot] call recomputes the value. */
    public fun refresh() {
        synchronized(lock) {
            computed = false
            cached = null
        }
    }

    /**
     * Returns the current snapshot value, computing it on first read after construction or
     * after the most recent [refresh] call.
     */
    public fun snapshot(): T {
        synchronized(lock) {
            if (!computed) {
                // Runs under the lock, so concurrent first reads call compute once; if it throws,
                // computed stays false and the next read retries.
                cached = compute()
                computed = true
            }
            @Suppress("UNCHECKED_CAST")
            return cached as T
        }
    }
}
