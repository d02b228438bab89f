/*
 * Wraps one candidate; the private constructor leaves of() as the only way to make one.
 */
package com.cynetia.rtbcore.view

/**
 * The candidate chosen for rendering.
 */
class DaroSelectedCandidate private constructor(val candidate: DaroBidCandidate) {
    companion object {
        fun of(candidate: DaroBidCandidate): DaroSelectedCandidate = DaroSelectedCandidate(candidate)
    }
}
