/*
 * Passes the user repository's state LiveData straight through to the study pager UI and starts a
 * group member search on request, launched in viewModelScope so it is cancelled with the
 * ViewModel.
 */
package com.briletia.passiontimerscoped.presentation.ui.pager

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.briletia.passiontimerscoped.domain.models.ErrorMessage
import com.briletia.passiontimerscoped.domain.repository.YPTWearGroupRepository
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

class StudyPagerViewModel @Inject constructor(
    private val yptWearUserRepository: YPTWearUserRepository,
    private val yptWearGroupRepository: YPTWearGroupRepository

) : ViewModel() {

    val errorMessage: LiveData<ErrorMessage> = yptWearUserRepository.errorMessage
    val shouldRestTime: LiveData<Boolean> = yptWearUserRepository.shouldCheckRestTime
    val isLoading: LiveData<Boolean> = yptWearUserRepository.isLoading
    val isOnline: LiveData<Boolean> = yptWearUserRepository.isOnline
    val isStudying: LiveData<Boolean> = yptWearUserRepository.isStudying

    fun requestGroupMemberMember() {
        viewModelScope.launch {
            // A null value counts as offline, so no fetch starts before the repository reports
            // that it is online.
            if (isOnline.value == true) {
                // The flag set here is reset to false only when the search reports failure.
                yptWearGroupRepository.fetchChangeGroup(true)
                val fetchSuccess = yptWearGroupRepository.searchGroupMembers()
                if (!fetchSuccess) yptWearGroupRepository.fetchChangeGroup(false)
            }
        }
    }
}
