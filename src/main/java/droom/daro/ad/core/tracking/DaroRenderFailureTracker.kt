/*
 * Tracks one ad render and reports at most one render failure for it. A shared lock guards a
 * one-way state: a first failure, a success or destroy moves it out of ACTIVE, after which
 * failures return false and starts are ignored.
 */
package droom.daro.ad.core.tracking

import android.os.SystemClock

internal class DaroRenderFailureTracker(
    private val context: DaroAdEventContext,
    private val reporter: DaroAdEventReporting,
    private val clock: () -> Long = { SystemClock.elapsedRealtime() },
) {
    private val lock = Any()
    private var state = RenderState.ACTIVE
    private var startedAtMillis: Long? = null

    fun recordStarted() = synchronized(lock) {
        // Only the first start counts, so repeated calls keep the earliest time.
        if (state == RenderState.ACTIVE && startedAtMillis == null) {
            startedAtMillis = clock()
        }
    }

    fun recordFailure(error: Exception? = null): Boolean {
        val shouldReport = synchronized(lock) {
            if (state != RenderState.ACTIVE) {
                false
            } else {
                state = RenderState.FAILURE_REPORTED
                true
            }
        }
        if (!shouldReport) return false
        // The reporter is called outside the lock; duration is null without a start and never
        // negative, e.g. start 500 and now 450 give 0.
        val duration = synchronized(lock) {
            startedAtMillis?.let { (clock() - it).coerceAtLeast(0L) }
        }
        reporter.report(
            DaroAdEvent.RenderFailure(
                DaroRenderFailureDiagnostics.from(error, duration).serialize(),
            ),
            context,
        )
        return true
    }

    fun recordSuccess() = synchronized(lock) {
        if (state == RenderState.ACTIVE) {
            state = RenderState.RENDER_SUCCEEDED
        }
    }

    fun destroy() = synchronized(lock) {
        if (state == RenderState.ACTIVE) {
            state = RenderState.DESTROYED
        }
    }

    private enum class RenderState {
        ACTIVE,
        FAILURE_REPORTED,
        RENDER_SUCCEEDED,
        DESTROYED,
    }
}
