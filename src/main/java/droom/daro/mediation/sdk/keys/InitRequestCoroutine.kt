/*
 * Holds an InitCoordinator, fetch parameters and a backoff policy, and when invoked passes the
 * parameters and policy to retryInitInBackground.
 */
package droom.daro.mediation.sdk.keys

import kotlinx.coroutines.CoroutineScope

internal class InitRequestCoroutine {
    suspend operator fun invoke(scope: CoroutineScope) {
        service.retryInitInBackground(config, params)
    }

    private val service: InitCoordinator
    private val config: FetchParams
    private val params: BackoffPolicy

    constructor(
        service: InitCoordinator,
        config: FetchParams,
        params: BackoffPolicy
    ) {
        this.service = service
        this.config = config
        this.params = params
    }
}
