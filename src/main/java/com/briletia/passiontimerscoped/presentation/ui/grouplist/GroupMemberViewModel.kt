/*
 * Collects what a group-member screen reads from the repositories: the online flag, members,
 * selected group, list size and change-group flag. Each is LiveData taken once at construction,
 * and a Compose state holds a measured time. The user id is copied from the user repository in
 * init, so later changes there are not seen here. getGroupSize reads the group list's current
 * value directly instead of observing it.
 */
package com.briletia.passiontimerscoped.presentation.ui.grouplist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.briletia.passiontimerscoped.domain.models.Group
import com.briletia.passiontimerscoped.domain.models.GroupMember
import com.briletia.passiontimerscoped.domain.repository.YPTWearGroupRepository
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository
import javax.inject.Inject

class GroupMemberViewModel @Inject constructor(
    private val yptWearUserRepository: YPTWearUserRepository,
    private val yptWearGroupRepository: YPTWearGroupRepository
) : ViewModel() {

    var measurementTime: MutableState<Long> = mutableStateOf((0).toLong())
    var isOnline: LiveData<Boolean> = yptWearUserRepository.isOnline
    val groupMembers: LiveData<List<GroupMember>> = yptWearGroupRepository.groupMembers
    val selectedGroup: LiveData<Group> = yptWearGroupRepository.selectedGroup
    val groupListSize: LiveData<Int> = yptWearGroupRepository.groupListSize
    val changeGroup: LiveData<Boolean> = yptWearGroupRepository.changeGroup
    var userId: Long = -1

    init {
        userId = yptWearUserRepository.userId
    }

    fun getGroupSize(): Int {
         // Returns 0 when the value is null or empty, so a list of three groups gives 3 and a list
         // not yet loaded gives 0.
         return if(yptWearGroupRepository.groupList.value?.isNotEmpty() == true) {
            yptWearGroupRepository.groupList.value!!.size
        } else {
            0
        }
    }

    companion object {
        const val TAG = "GroupListViewModel"
    }
}
