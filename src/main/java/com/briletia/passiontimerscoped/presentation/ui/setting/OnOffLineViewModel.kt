/*
 * Switches the app between online and offline when the user asks, and keeps a second request from
 * reaching the phone while one is still running. fetchOnOffLine takes the isRequestCellPhone flag
 * and launches a coroutine only when the requested status differs from the current isOnline value.
 * Going offline records the offline state and registers the offline subject list. Going online
 * first asks for a data sync, and a failed sync leaves the app offline and reports a FAIL_ONLINE
 * error.
 */
package com.briletia.passiontimerscoped.presentation.ui.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.briletia.passiontimerscoped.R
import com.briletia.passiontimerscoped.domain.provider.ResourceProvider
import com.briletia.passiontimerscoped.domain.repository.YPTWearSubjectRepository
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository

import javax.inject.Inject

import kotlinx.coroutines.launch

class OnOffLineViewModel @Inject constructor(
    private val yptWearUserRepository: YPTWearUserRepository,
    private val yptWearSubjectRepository: YPTWearSubjectRepository,
    private val resourceProvider: ResourceProvider
) : ViewModel() {
    companion object {
        const val TAG = "OnOffLineViewModel"
    }

    /**
     * オンラインフラグ
     */
    var isOnline: LiveData<Boolean> = yptWearUserRepository.isOnline

    // スマホ側に二重リクエストを送らないためのフラグ
    var isRequestCellPhone = false

    /**
     * スマホが生きているかをチェック、スマホからオフライン登録か、オンライン登録をする
     */
    fun fetchOnOffLine(status: Boolean) {
        // release is true while this call still owns the flag, so the finally block clears it
        // whenever no coroutine takes it over, including when launch throws.
        var release = false
        try {
            if (isRequestCellPhone.not()) {
                isRequestCellPhone = true
                release = true
                // Example: isOnline is false and status is false, so nothing is launched, release
                // stays true and the flag is cleared at once. A null value never equals status, so
                // a request is launched.
                if (isOnline.value != status) {
                    viewModelScope.launch {
                        // オフライン登録か、オンライン切り替え
                        if (status.not()) {
                            yptWearUserRepository.fetchIsOnline(status)
                            // オフライン登録をする
                            yptWearSubjectRepository.fetchOffLineSubjectList()
                        } else {
                            // オンライン切り替え
                            // オンラインデータ同期を実施
                            val result = yptWearUserRepository.requestSyncData()
                            // A failed sync forces the state to false instead of leaving an online
                            // request half done.
                            if (result.not()) {
                                yptWearUserRepository.fetchIsOnline(false)
                                yptWearUserRepository.fetchError(
                                    "FAIL_ONLINE",
                                    resourceProvider.getString(R.string.FAIL_ONLINE),
                                )
                            } else {
                                yptWearUserRepository.fetchIsOnline(status)
                            }
                        }
                    }.invokeOnCompletion { isRequestCellPhone = false }
                    // Once launch returns, the completion handler owns the flag, so finally must
                    // not clear it while the request is still running.
                    release = false
                }
            }
        } finally {
            if (release) isRequestCellPhone = false
        }
    }
}
