package com.cynetia.rtbcore.view

/**
 * Selects the candidate with [DaroBidCandidate.rank] 1; no fallback when rank 1 is absent.
 */
class DefaultDaroBidCandidateSelector : DaroBidCandidateSelector {
    /**
     * Takes the first rank-1 candidate if several exist; null when none is rank 1.
     */
    override fun select(adapted: DaroAdaptedAdResponse): DaroSelectedCandidate? =
        adapted.candidates.firstOrNull { it.rank == 1 }?.let { rank1 ->
            DaroSelectedCandidate.of(rank1)
        }
}
