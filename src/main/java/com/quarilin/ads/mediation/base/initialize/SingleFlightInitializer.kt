package com.quarilin.ads.mediation.base.initialize

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Coalesces concurrent / repeated "initialize this mediation SDK" calls into a single
 * underlying start, and caches an already-initialized value so later callers skip re-work.
 *
 * Semantics:
 *   - First call becomes the flight *leader* and performs the actual SDK start via `start { result -> ... }`.
 *   - Concurrent calls while a flight is in progress *join* it and receive the same result.
 *   - A successful completion caches the value for fast-path.
 *   - A **failed** completion is NOT cached and clears the in-flight slot, so the next call
 *     re-starts the SDK instead of sticking on a stale failure.
 *   - [isCompleted] is true only after a successful completion.
 *
 * Threading: the completion callback handed to `start` may be invoked from any thread, including
 * while the [mutex] is held. Completion therefore tries to take the lock immediately and, if it is
 * busy, finishes asynchronously on [completionScope] instead of blocking.
 */
class SingleFlightInitializer<T> {

    sealed class Result<out T> {
        class Success<T>(val value: T) : Result<T>()
        /**
         * Failures are not cached, so each one lets the next run start again.
         */
        class Failure(val cause: Any? = null) : Result<Nothing>()
    }

    @Volatile
    private var cachedValue: T? = null

    /**
     * Non-null exactly while a leader's start is outstanding; cleared on either outcome.
     */
    private var inFlightDeferred: CompletableDeferred<Result<T>>? = null

    // Identifies the flight whose completion is allowed to write. A late completion from a
    // superseded leader must not clear a newer in-flight slot.
    private var activeFlightId = 0

    // Guards `cachedValue`, `inFlightDeferred` and `activeFlightId`.
    private val mutex = Mutex()

    // Runs completions that could not take the lock right away.
    private val completionScope = CoroutineScope(Job() + Dispatchers.Default)

    /** The plan a call should execute, decided under the lock. */
    internal sealed class RunPlan<T> {
        /** Cache (or ready-backend) hit — no flight needed. */
        internal class Immediate<T>(val result: Result<T>) : RunPlan<T>()

        /** A flight is already in progress — just wait for its result. */
        internal class Join<T>(val deferred: CompletableDeferred<Result<T>>) : RunPlan<T>()

        /** This call must become the leader and start the SDK exactly once. */
        internal class Lead<T>(
            val deferred: CompletableDeferred<Result<T>>,
            val flightId: Int
        ) : RunPlan<T>()
    }

    /**
     * A successful result whose value is null is never seen as completed and is not served from
     * the cache.
     */
    fun isCompleted(): Boolean = cachedValue != null

    /**
     * Runs the single-flight initialization described above and returns the flight's result.
     *
     *   - [resolveIfReady] — optional readiness probe; a non-null value is cached and returned
     *     without starting a flight.
     *   - [start] — the leader's start hook that eventually reports completion via the lambda's
     *     argument. If it throws, the flight completes with [Result.Failure].
     */
    suspend fun run(
        resolveIfReady: (() -> T?)? = null,
        start: ((Result<T>) -> Unit) -> Unit
    ): Result<T> {
        // 1) optional fast-path, 2) only the leader starts the backend SDK.
        when (val plan = planRun(resolveIfReady)) {
            is RunPlan.Immediate -> return plan.result
            is RunPlan.Join -> return plan.deferred.await()
            is RunPlan.Lead -> {
                try {
                    start { result ->
                        complete(plan.flightId, plan.deferred, result)
                    }
                } catch (e: Throwable) {
                    // A throwing start still completes the flight, so joiners are not left
                    // awaiting forever.
                    complete(plan.flightId, plan.deferred, Result.Failure(e))
                }
                // If the callback fell through to the async path, this await resumes only once the
                // background completion runs.
                return plan.deferred.await()
            }
        }
    }

    /**
     * Decides the plan under the lock so the lead is claimed atomically.
     *
     * The optional [resolveIfReady] is invoked *under* the lock so its result is consistent
     * with claiming a flight.
     */
    private suspend fun planRun(resolveIfReady: (() -> T?)?): RunPlan<T> {
        mutex.withLock {
            cachedValue?.let {
                return RunPlan.Immediate(Result.Success(it))
            }
            inFlightDeferred?.let { return RunPlan.Join(it) }
            // Runs only when nothing is cached and no flight is active, so a ready value never
            // races a leader's result.
            resolveIfReady?.invoke()?.let { ready ->
                cachedValue = ready
                return RunPlan.Immediate(Result.Success(ready))
            }
            val deferred = CompletableDeferred<Result<T>>()
            // Each lead gets a fresh id; a completion carrying an older id is rejected in
            // applyCompletion.
            val flightId = ++activeFlightId
            inFlightDeferred = deferred
            return RunPlan.Lead(deferred, flightId)
        }
    }

    /**
     * Records the flight outcome under the lock. Success caches the value; failure does NOT
     * cache, so the next call re-starts. Returns false for a stale leader or an already
     * finished deferred.
     */
    private fun applyCompletion(
        flightId: Int,
        deferred: CompletableDeferred<Result<T>>,
        result: Result<T>
    ): Boolean {
        // Ignore a stale leader (its flight is no longer active) or a deferred already finished.
        if (flightId != activeFlightId
            || inFlightDeferred !== deferred
            || deferred.isCompleted
        ) {
            // Returning false keeps a duplicate or late callback from completing the deferred a
            // second time or clearing a newer flight's slot.
            return false
        }
        when (result) {
            is Result.Success -> {
                // A cached success makes isCompleted true and turns every later call into an
                // immediate hit.
                cachedValue = result.value
            }

            is Result.Failure -> {
            }
        }
        // Clear the in-flight slot so a failed init can be retried by the next call.
        inFlightDeferred = null
        return true
    }

    /**
     * Completes the flight right away if the lock is free, otherwise finishes it
     * asynchronously once the lock becomes available.
     */
    private fun complete(
        flightId: Int,
        deferred: CompletableDeferred<Result<T>>,
        result: Result<T>
    ) {
        // tryLock never suspends, so a callback fired while planRun still holds the lock cannot
        // deadlock; it falls through to the async path instead.
        if (mutex.tryLock()) {
            try {
                // The deferred is completed only after the cache and slot are updated, so a woken
                // waiter that calls run again sees the new state.
                if (applyCompletion(flightId, deferred, result)) {
                    deferred.complete(result)
                }
            } finally {
                mutex.unlock()
            }
            return
        }
        // The lock was busy, so completion is deferred to the background scope; waiters stay
        // suspended on await until this coroutine acquires the lock.
        completionScope.launch {
            mutex.withLock {
                if (applyCompletion(flightId, deferred, result)) {
                    deferred.complete(result)
                }
            }
        }
    }
}
