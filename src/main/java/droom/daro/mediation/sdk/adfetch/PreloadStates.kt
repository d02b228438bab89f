package droom.daro.mediation.sdk.adfetch

/** Nothing requested yet. */
object IdleState : PreloadResult { override fun toString() = "Idle" }

/** A request is running. */
object LoadingState : PreloadResult { override fun toString() = "Loading" }

/** The held ad expired or was dropped and a new request is due. */
object ReloadingState : PreloadResult { override fun toString() = "Reloading" }

/** A view took the preloaded ad (or its pending request). */
object TakenState : PreloadResult { override fun toString() = "Taken" }

/** The request was cancelled before it ended. */
object CancelledState : PreloadResult { override fun toString() = "Cancelled" }

/** The request failed once and is being tried again. */
object RetryingState : PreloadResult { override fun toString() = "Retrying" }

/** Waits for the end of a preload (a state other than [LoadingState]). */
interface PreloadLoader {
    suspend fun collector(): PreloadResult
}
