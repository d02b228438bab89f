package droom.daro.mediation.sdk.adevents

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class AdEventLogStartup {

    /**
     * Cleanup finishes before the pending send is launched, so the send does not run during it.
     */
    suspend operator fun invoke() {
        // 초기 정리 수행
        RemoteAdEventLogger.initialCleanup()

        // 미전송 로그 전송 시도
        MainScope().launch {
            LockedSendJob().execute()
        }
    }
}
