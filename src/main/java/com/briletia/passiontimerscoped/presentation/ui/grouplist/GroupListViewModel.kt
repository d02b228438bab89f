/*
 * Exposes the repository's group list and selected group as LiveData. When a group is picked, it
 * makes three repository calls in order: true to fetchChangeGroup, then the picked group, then an
 * empty member list.
 */
package com.briletia.passiontimerscoped.presentation.ui.grouplist

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.briletia.passiontimerscoped.domain.models.Group
import com.briletia.passiontimerscoped.domain.repository.YPTWearGroupRepository
import javax.inject.Inject

class GroupListViewModel @Inject constructor(
    private val yptWearGroupRepository: YPTWearGroupRepository
) : ViewModel() {

    /**
     * Both properties keep the LiveData the repository returned at construction, and reassigning
     * them does not change the repository.
     */
    var groupList: LiveData<List<Group>> = yptWearGroupRepository.groupList
    var group: LiveData<Group> = yptWearGroupRepository.selectedGroup

    fun selectGroup(group: Group) {
        yptWearGroupRepository.fetchChangeGroup(true)
        yptWearGroupRepository.fetchSelectedGroup(group)
        yptWearGroupRepository.fetchGroupMemberList(arrayListOf())
    }

    companion object {
        const val TAG = "GroupListViewModel"
    }
}
