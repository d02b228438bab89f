/*
 * Backs the timer screen by exposing the user repository's study state and holding screen-local
 * state: a measured duration and a title index that cycles through 0, 1 and 2. stopStudy passes
 * the current study, the elapsed time and the online flag to the subject repository's finishStudy.
 * It is guarded by isRequestCellPhone, so a new finish request starts only after the previous
 * coroutine completes. When offline, it then clears the studying flag and the current study info.
 * initMeasurementTime sets measurementTime to the time elapsed since the current study's st value.
 */
package com.briletia.passiontimerscoped.presentation.ui.timer

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.briletia.passiontimerscoped.R
import com.briletia.passiontimerscoped.domain.provider.ResourceProvider
import com.briletia.passiontimerscoped.domain.repository.YPTWearSubjectRepository
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import java.time.ZoneOffset
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class TimerViewModel @Inject constructor(
    private val yptWearUserRepository: YPTWearUserRepository,
    private val yptWearSubjectRepository: YPTWearSubjectRepository,
    private val resourceProvider: ResourceProvider
) : ViewModel() {

    companion object {
        const val TAG = "TimerViewModel"
    }

    /**
     * True while a finish request is running; stopStudy ignores calls until the launched job's
     * completion handler clears it.
     */
    var isRequestCellPhone = false

    var measurementTime=  mutableStateOf(0L)

    val currentStudyLog= yptWearUserRepository.currentStudy

    val isOnline =
        yptWearUserRepository.isOnline

    val isStudying = yptWearUserRepository.isStudying

    private var _currentTitle= mutableStateOf<Int>(0)
    val currentTitle= _currentTitle
    init {
        currentTitle.value = 0
    }

    var totalStudyTime:Long = yptWearSubjectRepository.calculateTotalStudyTime

    /**
     * Cycles the index 0 → 1 → 2 → 0; any value other than 2 is incremented.
     */
    fun changeTitle(){
        if(_currentTitle.value == 2) {
            _currentTitle.value = 0
        }else{
            _currentTitle.value += 1
        }
    }
    fun stopStudy(tempTime:Long){
        try {
            if (!isRequestCellPhone) {
                isRequestCellPhone = true
                // invokeOnCompletion clears the flag however the coroutine ends: normally, by
                // failure or by cancellation.
                viewModelScope.launch {
                    val result =
                        yptWearSubjectRepository.finishStudy(
                            yptWearUserRepository.currentStudy.value!!,
                            tempTime,
                            isOnline.value!!
                        )
                    // Online, a false result is reported as a FAIL_ONLINE error and the local
                    // study state is kept; offline, the study is ended locally whatever the
                    // result.
                    if (isOnline.value == true) {
                        if (!result)
                            yptWearUserRepository.fetchError(
                                "FAIL_ONLINE",
                                resourceProvider.getString(R.string.FAIL_ONLINE)
                            )
                    } else {
                        yptWearUserRepository.fetchIsStudying(false)
                        yptWearUserRepository.removeCurrentStudyInfo()
                    }
                }.invokeOnCompletion { isRequestCellPhone = false }
            }
        } catch (e: Throwable) {
            // Clears the flag if launching itself throws, so later calls are not blocked, then
            // rethrows.
            isRequestCellPhone = false
            throw e
        }
    }

    fun initMeasurementTime(){
        viewModelScope.launch {
            // Current epoch milliseconds; converting through the UTC zone leaves the instant
            // unchanged.
            val currentTime = Instant.now().atZone(ZoneOffset.UTC).toInstant().toEpochMilli()
            if(currentStudyLog != null){
                // An id of -1 gives 0; otherwise the elapsed time is now minus st, e.g. now 10_000
                // and st 4_000 gives 6_000 ms.
                if(currentStudyLog.value!!.id != -1L) {
                    measurementTime.value =
                        currentTime - currentStudyLog.value!!.st!!

                }else{
                    measurementTime.value = 0L
                }
            }else{
                measurementTime.value = 0L
            }
        }
    }


}
