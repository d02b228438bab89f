package com.cynetia.rtbcore.view

/**
 * Picks the candidate to render from an adapted response, or none.
 */
interface DaroBidCandidateSelector {
    fun select(adapted: DaroAdaptedAdResponse): DaroSelectedCandidate?
}
