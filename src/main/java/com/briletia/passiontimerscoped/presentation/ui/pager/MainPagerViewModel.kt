/*
 * Supplies the main pager with error, studying, loading and online flags from the user repository,
 * and runs its repository calls in viewModelScope coroutines. At construction it reads the access
 * token once, and a null or empty token reports a NO_SYNC error with a localized message.
 * requestGroupMemberMember sets the change-group flag before searching and clears it only when the
 * search returns false.
 */
package com.briletia.passiontimerscoped.presentation.ui.pager

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.briletia.passiontimerscoped.R
import com.briletia.passiontimerscoped.domain.provider.ResourceProvider
import com.briletia.passiontimerscoped.domain.repository.YPTWearGroupRepository
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

class MainPagerViewModel @Inject constructor(
    private val yptWearUserRepository: YPTWearUserRepository,
    private val yptWearGroupRepository: YPTWearGroupRepository,
    private val resourceProvider: ResourceProvider
) : ViewModel() {

    private var accessToken: String? = ""

    val hasErrorMessage: LiveData<Boolean> = yptWearUserRepository.showErrorMessage
    val isStudying: LiveData<Boolean> = yptWearUserRepository.isStudying
    val isLoading: LiveData<Boolean> = yptWearUserRepository.isLoading
    val isOnline: LiveData<Boolean> = yptWearUserRepository.isOnline

    init {
        accessToken = yptWearUserRepository.accessToken
        if (accessToken.isNullOrEmpty()) {
            viewModelScope.launch {
                yptWearUserRepository.fetchError("NO_SYNC", resourceProvider.getString(R.string.NO_SYNC))
            }
        }
    }
    fun requestGroupMemberMember() {
        viewModelScope.launch {
            // Nothing happens while the online value is null or false, so a request made before
            // the first online update is dropped, not queued.
            isOnline.value?.let {
                if(it) {
                    yptWearGroupRepository.fetchChangeGroup(true)
                    if(!yptWearGroupRepository.searchGroupMembers())
                        yptWearGroupRepository.fetchChangeGroup(false)
                }
            }
        }
    }

    fun getPremiumStatus(): Boolean {
        return yptWearUserRepository.getPremiumStatus()
    }

    /**
     * Reports NO_PREMIUM with the purchase message, while getPremiumStatus above only reads the
     * status.
     */
    fun noPremium() {
        viewModelScope.launch {
            yptWearUserRepository.fetchError("NO_PREMIUM", resourceProvider.getString(R.string.APP_PURCHASE))
        }
    }

    companion object {
        const val TAG = "MainPagerViewModel"
    }
}
