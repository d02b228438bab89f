/*
 * Backs the subject list screen by exposing the repositories' online flag and subject list, and by
 * loading, syncing and starting study sessions. On creation it loads subjects offline when the
 * online flag is false; otherwise it requests a sync if an access token exists. startStudy checks
 * premium status and builds a StudyLog from the chosen subject and the current time. It then
 * either starts the session online through the subject repository or records it locally. A boolean
 * guard, set in startStudy and cleared by its coroutine's completion handler, keeps a single start
 * request in flight.
 */
package com.briletia.passiontimerscoped.presentation.ui.subject

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.briletia.passiontimerscoped.R
import com.briletia.passiontimerscoped.domain.models.StudyLog
import com.briletia.passiontimerscoped.domain.models.Subject
import com.briletia.passiontimerscoped.domain.provider.ResourceProvider
import com.briletia.passiontimerscoped.domain.repository.YPTWearSubjectRepository
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository
import com.briletia.passiontimerscoped.utils.FormatUtil

import java.time.Instant
import java.time.ZoneOffset

import javax.inject.Inject

import kotlinx.coroutines.launch

class SubjectListViewModel @Inject constructor(
    private val yptWearUserRepository: YPTWearUserRepository,
    private val yptWearSubjectRepository: YPTWearSubjectRepository,
    private val resourceProvider: ResourceProvider
): ViewModel() {
    companion object {
        private const val TAG = "SubjectListViewModel"
    }
    val isOnline: LiveData<Boolean> = yptWearUserRepository.isOnline
    var subjects: LiveData<List<Subject>> = yptWearSubjectRepository.subjectList
    /**
     * While true, further startStudy calls are ignored until the launched coroutine completes.
     */
    var isRequestCellPhone: Boolean = false
    init {
        viewModelScope.launch {
            // A null value also takes the else branch, because null == false is false in Kotlin.
            if(isOnline.value == false) {
                yptWearSubjectRepository.fetchOffLineSubjectList()
            } else {
                val accessToken = yptWearUserRepository.accessToken
                if(!accessToken.isNullOrEmpty()) yptWearUserRepository.requestSyncData()
            }
        }
    }

    fun getSubjectTotal(): String {
        return FormatUtil.formatTime(yptWearSubjectRepository.calculateTotalStudyTime)
    }

    fun syncOffLine() {
        viewModelScope.launch {
            yptWearUserRepository.requestSyncData()
        }
    }

    fun startStudy(subjectId: Long, selectSubjectIndex: Int) {
        try {
            if(!isRequestCellPhone) {
                isRequestCellPhone = true

                viewModelScope.launch {
                    val isPremium = yptWearUserRepository.getPremiumStatus()
                    if(!isPremium) {
                        yptWearUserRepository.fetchError(
                            "NO_PREMIUM",
                            resourceProvider.getString(R.string.APP_PURCHASE)
                        )
                        // Returning completes the coroutine normally, so invokeOnCompletion still
                        // clears the guard.
                        return@launch
                    }

                    val newStudyLog = StudyLog()
                    val subject = yptWearSubjectRepository.getSubject(subjectId)

                    // Epoch milliseconds do not depend on the zone, so the UTC conversion yields
                    // the current instant's millis unchanged.
                    val newStTime = Instant.now().atZone(ZoneOffset.UTC).toInstant().toEpochMilli()

                    newStudyLog.st = newStTime
                    newStudyLog.id = subjectId
                    newStudyLog.sbi = selectSubjectIndex
                    // If getSubject returns null, these four fields are set to null.
                    newStudyLog.sb = subject?.sb
                    newStudyLog.sm = subject?.sm
                    newStudyLog.or = subject?.or
                    newStudyLog.co = subject?.co

                    if(isOnline.value == true) {
                        yptWearUserRepository.fetchIsLoading(true)
                        val success = yptWearSubjectRepository.onlineStartStudy(newStudyLog)
                        if(!success) {
                            yptWearUserRepository.fetchIsLoading(false)
                            yptWearUserRepository.fetchError(
                                "FAIL_ONLINE",
                                resourceProvider.getString(R.string.FAIL_ONLINE)
                            )
                        }
                    } else {
                        // Offline, the session starts locally by setting the studying flag,
                        // storing the log as current study info, and then updating the
                        // complication.
                        yptWearUserRepository.fetchIsStudying(true)
                        yptWearUserRepository.fetchCurrentStudyInfo(newStudyLog)
                        yptWearSubjectRepository.doUpdateComplication()
                    }
                }.invokeOnCompletion { isRequestCellPhone = false }
            }
        } catch (e: Throwable) {
            // This block catches only exceptions thrown synchronously outside the coroutine;
            // clearing the guard keeps later calls from being blocked before rethrowing.
            isRequestCellPhone = false
            throw e
        }
    }
}
