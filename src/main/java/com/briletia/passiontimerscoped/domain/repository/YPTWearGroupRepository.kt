/*
 * Holds group state as LiveData. Callers push group lists, members and the selected group in
 * through the fetch methods, and observers read the read-only views. The selected group is also
 * saved as JSON in private preferences. searchGroupMembers reads that selection and, by its type
 * letter, sends a member request through messageClientProvider. The fetch methods set
 * LiveData.value, so they must be called on the main thread.
 */
package com.briletia.passiontimerscoped.domain.repository

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.wearable.DataMap
import com.briletia.passiontimerscoped.domain.models.Group
import com.briletia.passiontimerscoped.domain.models.GroupMember
import com.briletia.passiontimerscoped.domain.provider.MessageClientProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

@Singleton
class YPTWearGroupRepository @Inject constructor(
    @ApplicationContext context: Context,
    private val messageClientProvider: MessageClientProvider
) {


    /**
     * fetchSelectedGroup writes to this file under the key LAST_SELECT_GROUP.
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("YPTWearSharedPreferences", Context.MODE_PRIVATE)
    private var _selectedGroup: MutableLiveData<Group> =
        MutableLiveData<Group>()
    var selectedGroup: LiveData<Group> = _selectedGroup

    /**
     * Starts at 0 so observers get a count before any list arrives; fetchGroupList keeps it in
     * step with _groupList.
     */
    private var _groupListSize: MutableLiveData<Int> =
        MutableLiveData<Int>(0)
    var groupListSize: LiveData<Int> = _groupListSize
    private var _groupList: MutableLiveData<List<Group>> =
        MutableLiveData<List<Group>>()
    var groupList: LiveData<List<Group>> = _groupList

    private var _groupMembers: MutableLiveData<List<GroupMember>> =
        MutableLiveData<List<GroupMember>>()
    var groupMembers: LiveData<List<GroupMember>> = _groupMembers

    /**
     * Starts as true until fetchChangeGroup sets it.
     */
    private val _changeGroup: MutableLiveData<Boolean> =
        MutableLiveData(true)
    val changeGroup: LiveData<Boolean> = _changeGroup


    /**
     * Updates the group list and its size.
     *
     * @param inGroups List of Group models.
     */
    fun fetchGroupList(inGroups: ArrayList<Group>?) {
        // Null and empty input both give 0, but a null input also leaves groupList holding null
        // rather than an empty list.
        _groupListSize.value = if (inGroups.isNullOrEmpty()) 0 else inGroups.size
        _groupList.value = inGroups
    }

    /**
     * Updates the group member list.
     *
     * @param inGroupMembers List of GroupMember models.
     */
    fun fetchGroupMemberList(inGroupMembers: ArrayList<GroupMember>) {
        _groupMembers.value = inGroupMembers
    }

    /**
     * Updates the selected group and stores it in the preferences.
     *
     * @param inGroup Group model
     */
    fun fetchSelectedGroup(inGroup: Group?) {
        // A null group clears the LiveData but keeps the last stored JSON in preferences.
        inGroup?.let {
            sharedPreferences.edit().putString("LAST_SELECT_GROUP", it.toJson()).apply()
        }
        _selectedGroup.value = inGroup
    }

    suspend fun searchGroupMembers(): Boolean {
        // if no group selected cancel
        if (selectedGroup.value == null) {
            // No selection yields true, while an unknown type below yields false.
            return true
        }
        // The type is uppercased first, so "g" and "G" both request group members, and "c" and "C"
        // request challenge members.
        return when (selectedGroup.value!!.type.uppercase()) {
            "G" -> {
                requestSyncGroupMemberData()
            }
            "C" -> {
                requestSyncChallengeMemberData()
            }
            else -> {
                false
            }
        }
    }

    suspend fun requestSyncGroupMemberData(): Boolean {
        return try {

            val currentSelectedGroup = _selectedGroup.value ?: return false
            // An id of -1 means there is no real group, so no message is sent and the result is
            // false.
            if (currentSelectedGroup.id != null && currentSelectedGroup.id == -1L) {
                return false
            }

            val data = JSONObject()
            data.put("id", currentSelectedGroup.id)

            val dataMap = DataMap()
            dataMap.putString("message", data.toString())
            // The provider's result is returned as the sync result.
            return messageClientProvider.sendMessage(
                "/group/member",
                dataMap
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops, instead of the
            // Throwable branch below turning it into false.
            throw e
        } catch (e: Throwable) {
            // Any other failure is logged and reported as false.
            Log.d(TAG, "Capability request failed to return any results.")
            false
        }

    }

    /**
     * Works like requestSyncGroupMemberData, except that it sends to the challenge member path.
     */
    suspend fun requestSyncChallengeMemberData(): Boolean {
        return try {

            val currentSelectedGroup = _selectedGroup.value ?: return false
            if (currentSelectedGroup.id != null && currentSelectedGroup.id == -1L) {
                return false
            }

            val data = JSONObject()
            data.put("id", currentSelectedGroup.id)

            val dataMap = DataMap()
            dataMap.putString("message", data.toString())
            return messageClientProvider.sendMessage(
                "/challenge/member",
                dataMap
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.d(TAG, "Capability request failed to return any results.")
            false
        }

    }


    /**
     * Sets the flag that changeGroup exposes to observers.
     */
    fun fetchChangeGroup(status: Boolean) {
        _changeGroup.value = status
    }

    companion object {
        private const val TAG = "YPT_WEAR_REPOSITORY"
    }
}
