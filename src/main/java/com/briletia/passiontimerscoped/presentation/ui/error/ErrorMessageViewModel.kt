/*
 * Shows the user repository's current error message and acts on it by its error code. The code
 * picks the button label, and the action either falls back to offline mode, starts a sync, or
 * sends previous data to a phone. Sync helpers clear the stored error. If a request fails, they
 * post the same error again so the user can retry.
 */
package com.briletia.passiontimerscoped.presentation.ui.error

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.briletia.passiontimerscoped.R
import com.briletia.passiontimerscoped.domain.models.ErrorMessage
import com.briletia.passiontimerscoped.domain.provider.ResourceProvider
import com.briletia.passiontimerscoped.domain.repository.YPTWearSubjectRepository
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

class ErrorMessageViewModel @Inject constructor(private val yptWearUserRepository: YPTWearUserRepository,
                                                private val yptWearSubjectRepository: YPTWearSubjectRepository,
                                                private val resourceProvider: ResourceProvider) : ViewModel() {

    companion object {
        const val SYNC_NETWORK_ERR = "SYNC_NETWORK_ERR"    // sync로직의 네트워크에러
        const val NO_JWT = "NO_JWT"                        // JWT토큰이 없음
        const val SYNC_SERVER_ERROR_MSG = "SYNC_SERVER_ERROR_MSG" // SERVER ERROR
        const val NO_SYNC = "NO_SYNC"                    // 동기화 한번도 실행한적이 없는 경우로 다른기기에서 동기화 로그인 필요
        const val NO_PREMIUM = "NO_PREMIUM"                // 프리미엄회원이 아닌경우
        const val FAIL_ONLINE = "FAIL_ONLINE"            // 온라인 회원가입 실패
        const val OTHER_JWT = "OTHER_JWT"                // 다른 디바이스에서 회원 가입 받은 경우
    }

    /**
     * This is the repository's own LiveData, so initErrorMessage and fetchError calls reach
     * observers through this property.
     */
    val errorMessage: LiveData<ErrorMessage> = yptWearUserRepository.errorMessage

    /**
     * An empty code gives an empty label. NO_JWT, SYNC_SERVER_ERROR_MSG, NO_SYNC and NO_PREMIUM
     * give the SYNC label, and any other code gives OK. For example, "OTHER_JWT" gives OK.
     */
    fun getButtonName(errorCode: String) : String {
        if (errorCode.isNotEmpty()) {
            when(errorCode) {
                NO_JWT -> return resourceProvider.getString(R.string.SYNC)
                SYNC_SERVER_ERROR_MSG -> return resourceProvider.getString(R.string.SYNC)
                NO_SYNC -> return resourceProvider.getString(R.string.SYNC)
                NO_PREMIUM -> return resourceProvider.getString(R.string.SYNC)
                else -> return resourceProvider.getString(R.string.OK)
            }

        }
        return ""
    }

    fun errorDoAction() {
        viewModelScope.launch {
            // The error is read when the coroutine runs. A null message or a null code only clears
            // the error state.
            var localError = errorMessage.value
            var errorCode = localError?.errorCode
            if (localError != null && errorCode != null) {
                when(errorCode) {
                    // On a sync network failure, the app is marked offline, loads its offline
                    // subject list, and then clears the error.
                    SYNC_NETWORK_ERR -> {
                        // 네트워크 문제로 인한 오프라인 처리
                        yptWearUserRepository.fetchIsOnline(false)
                        yptWearSubjectRepository.fetchOffLineSubjectList()
                        yptWearUserRepository.initErrorMessage()  // clearstate
                    }
                    // These four codes all retry the first sync with the same error.
                    NO_JWT  -> firstSync(localError)
                    SYNC_SERVER_ERROR_MSG -> firstSync(localError)
                    NO_SYNC -> firstSync(localError)
                    NO_PREMIUM -> firstSync(localError)
                    FAIL_ONLINE -> {    // 온라인 joining failed인 경우 오프라인 처리
                        yptWearUserRepository.fetchIsOnline(false)
                        yptWearSubjectRepository.fetchOffLineSubjectList()
                        yptWearUserRepository.initErrorMessage()  // clearstate
                    }
                    OTHER_JWT   -> sendPreviousData(localError)
                    else -> yptWearUserRepository.initErrorMessage()
                }
            } else {
                //ERROR MSG가 없는 경우
                yptWearUserRepository.initErrorMessage()
            }
        }
    }

    /**
     * A NO_SYNC error stays posted while the request runs, and any other code is cleared first. If
     * the request returns false, the code and description are posted again, and both must be
     * non-null or the !! throws.
     */
    private fun firstSync(localError: ErrorMessage) {
        viewModelScope.launch {
            if (localError.errorCode != NO_SYNC) yptWearUserRepository.initErrorMessage()   // clearstate
            if (!yptWearUserRepository.requestSyncData()) {
                //RETRY FIRST SYNC
                yptWearUserRepository.fetchError(localError.errorCode!!,
                    localError.description!!)
            }
        }
    }

    /**
     * The errorParam of an OTHER_JWT error holds the phone UUID that the previous data is sent to.
     * It must be non-null.
     */
    private fun sendPreviousData(localError: ErrorMessage) {
        viewModelScope.launch {
            var syncPhoneUUID = localError.errorParam!!
            // The UUID is read before the error is cleared. If the request returns false, the same
            // code, description and parameter are posted again for a retry.
            yptWearUserRepository.initErrorMessage()   // clearstate
            if (!yptWearUserRepository.requestSyncPreviousData(syncPhoneUUID)) {
                //RETRY SEND PREVIOUS DATA
                yptWearUserRepository.fetchError(localError.errorCode!!,
                    localError.description!!,
                    localError.errorParam!!)
            }
        }
    }
}
