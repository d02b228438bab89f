package com.cynetia.rtbcore.view

import com.cynetia.rtbcore.request.DaroAdRequestInput

/**
 * Builds the lifecycle context of a selected candidate for the request it answers.
 */
interface DaroCreativeLifecycleContextFactory {
    fun create(
        input: DaroAdRequestInput,
        selected: DaroSelectedCandidate,
        contextId: String,
        createdAt: Long,
    ): DaroCreativeLifecycleContext
}
