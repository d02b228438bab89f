/*
 * Takes messages from the paired phone over the Wearable Data Layer, decodes each payload as a
 * DataMap and pushes the results into the user, subject and group repositories and a private
 * SharedPreferences store. onMessageReceived picks a handler by message path inside a coroutine
 * scope tied to the service's lifetime. Each reply handler branches on an integer "status" field:
 * it writes state on 200 and raises a keyed error on 500 or 504 (and 404 for sync). The start and
 * stop handlers rely on state the sync handler left behind, such as the token, subject list,
 * online flag and the REST_RECORD and TAGS preferences. Most successful paths end by launching a
 * complication refresh.
 */
package com.briletia.passiontimerscoped.service

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService
import com.briletia.passiontimerscoped.R
import com.briletia.passiontimerscoped.domain.models.Group
import com.briletia.passiontimerscoped.domain.models.GroupMember
import com.briletia.passiontimerscoped.domain.models.StudyLog
import com.briletia.passiontimerscoped.domain.models.Subject
import com.briletia.passiontimerscoped.domain.provider.ResourceProvider
import com.briletia.passiontimerscoped.domain.repository.YPTWearGroupRepository
import com.briletia.passiontimerscoped.domain.repository.YPTWearSubjectRepository
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository
import com.briletia.passiontimerscoped.utils.DateTimeUtil
import dagger.hilt.android.AndroidEntryPoint
import java.time.Instant
import java.time.ZoneOffset
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject

@AndroidEntryPoint
class IncomingRequestWearService: Hilt_IncomingRequestWearService() {

    companion object {
        private const val TAG = "INCOMING_REQUEST_WEAR_SERVICE"
    }

    @Inject
    lateinit var resourceProvider: ResourceProvider

    @Inject
    lateinit var yptWearGroupRepository: YPTWearGroupRepository

    @Inject
    lateinit var yptWearUserRepository: YPTWearUserRepository

    @Inject
    lateinit var yptWearSubjectRepository: YPTWearSubjectRepository

    /**
     * Assigned in onCreate. Every handler reads or writes this store, so messages are only handled
     * after onCreate has run.
     */
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * With SupervisorJob, a failing child does not cancel the scope or its other children.
     * Main.immediate runs every handler and repository update on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onCreate() {
        super.onCreate()
        sharedPreferences = this.getSharedPreferences(
            "YPTWearSharedPreferences",
            Context.MODE_PRIVATE
        )
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so that pending handlers and complication refreshes
        // launched in this scope stop along with the service.
        scope.cancel()
        super.onDestroy()
    }

    // 모바일에서 연결 하기 시작하여 데이터 받기
    override fun onMessageReceived(messageEvent: MessageEvent) {
        // The loading flag is cleared for every incoming message, including paths that match no
        // branch below.
        scope.launch {
            yptWearUserRepository.fetchIsLoading(false)
            // A path not listed here falls through and has no further effect.
            when (messageEvent.path) {
                "/ypt/wear/sync/result" -> {
                    val map = DataMap.fromByteArray(messageEvent.data)
                    resultSyncData(map)
                }

                "/ypt/wear/study/start/result" -> {
                    val map = DataMap.fromByteArray(messageEvent.data)
                    resultStartStudy(map)
                }

                "/ypt/wear/study/stop/result" -> {
                    val map = DataMap.fromByteArray(messageEvent.data)
                    resultStopStudy(map)
                }

                "/ypt/wear/phone/study/start" -> {
                    val map = DataMap.fromByteArray(messageEvent.data)
                    resultStartStudyFromPhone(map)
                }

                "/ypt/wear/phone/study/stop" -> {
                    val map = DataMap.fromByteArray(messageEvent.data)
                    resultStopStudyFromPhone(map)
                }

                "/ypt/wear/group/member/result" -> {
                    val map = DataMap.fromByteArray(messageEvent.data)
                    resultMemberData(map)
                }

                "/ypt/wear/challenge/member/result" -> {
                    val map = DataMap.fromByteArray(messageEvent.data)
                    resultChallengeMemberData(map)
                }

                "/ypt/wear/rest/record/result" -> {
                    DataMap.fromByteArray(messageEvent.data)
                }
            }
        }
    }

    // 메세지 수신 결과 후 데이터 처리
    private fun resultSyncData(dataMap: DataMap) {

        // Only 200, 404, 500 and 504 are handled. Any other status leaves all state unchanged.
        when (dataMap.getInt("status")) {
            200 -> {
                yptWearUserRepository.clearError()  // 오류 초기화
                // 임시 파일 삭제
                sharedPreferences.edit().remove("WEAR_STUDY_LOG").apply()

                yptWearUserRepository.initErrorMessage()

                val sessionToken = dataMap.getString("info")
                // If no token is stored yet, the incoming one is adopted so the mismatch check
                // below passes. For example, stored null with incoming "abc" continues, while
                // stored "abc" with incoming "xyz" stops there.
                var beforeToken: String? = yptWearUserRepository.accessToken

                if (beforeToken.isNullOrEmpty()) {
                    beforeToken = sessionToken
                }

                // The user id is stored before the token check, so it is updated even when the
                // sync is then rejected as OTHER_JWT.
                val userId = dataMap.getLong("userId")

                yptWearUserRepository.fetchUserId(userId)

                // 기존의 JWT와 다른 JWT의 요청인지 확인 후 다를경우 종료하기
                if(!beforeToken.isNullOrEmpty() && beforeToken != sessionToken) {
                    // On a token mismatch the group list is emptied and the new token is passed
                    // with the error. The method returns before fetchJWTToken, so the stored token
                    // stays unchanged.
                    yptWearGroupRepository.fetchGroupList(arrayListOf())
                    yptWearUserRepository.fetchError("OTHER_JWT", resourceProvider.getString(R.string.OTHER_JWT), sessionToken)
                    return
                }

                // A null session token is stored as an empty string.
                yptWearUserRepository.fetchJWTToken(sessionToken ?: "")
                val response = dataMap.getString("response")
                // A malformed response string throws JSONException here, and nothing in this
                // method catches it.
                val responseJson = JSONObject(response)

                val tags = dataMap.getString("TAGS", "")
                // Defaults to true when the phone omits the key. resultStartStudy reads the stored
                // value back with the same default.
                val recordRest = dataMap.getBoolean("REST_RECORD", true)
                sharedPreferences.edit()
                    .putBoolean("REST_RECORD", recordRest)
                    .putString("TAGS", tags)
                    .apply()

                // 라이트 모드인지 확인
                val isPremium = responseJson.getBoolean("wo")
                yptWearUserRepository.fetchIsPremium(isPremium)


                // Unlike "cs" and "gs" below, "sbs" is read without a has() check, so a response
                // without it throws.
                val subjectJsonArray = responseJson.getJSONArray("sbs")
                val resultArray = ArrayList<Subject>()
                // The online status is read once, and it decides both which converter builds the
                // subjects and whether the study state is restored further down.
                val isOnline = yptWearUserRepository.getOnOffLineStatus()

                for(i: Int in 0 until subjectJsonArray.length()) {
                    if(isOnline) {
                        resultArray.add(Subject().convertFromJson(subjectJsonArray.getJSONObject(i)))
                    } else {
                        resultArray.add(Subject().convertFromJsonWithoutSm(subjectJsonArray.getJSONObject(i)))
                    }
                }

                // The raw JSON array is persisted, not the converted Subject objects.
                sharedPreferences.edit().putString("SUBJECT_LIST", subjectJsonArray.toString()).apply()

                // 과목을 관리 하고 있는 스트림 변수, Return은 List<Subject>
                yptWearSubjectRepository.fetchSubjectList(resultArray)

                // 그룹 가져오기
                val groupList = arrayListOf<Group>()

                if (responseJson.has("cs")) {
                    val studyGroupJsonArray = responseJson.getJSONArray("cs")
                    for (i: Int in 0 until studyGroupJsonArray.length()) {
                        // Study groups from "cs" get "c" and gathering groups from "gs" get "g".
                        // In the unsorted list, all "c" entries come before all "g" entries.
                        groupList.add(Group().convertFromJson(studyGroupJsonArray.getJSONObject(i), "c"))
                    }
                }

                if (responseJson.has("gs")) {
                    val gatheringGroupJsonArray = responseJson.getJSONArray("gs")
                    for (i: Int in 0 until gatheringGroupJsonArray.length()) {
                        groupList.add(Group().convertFromJson(gatheringGroupJsonArray.getJSONObject(i), "g"))
                    }
                }

                if (groupList.isNotEmpty()) {
                    // "go" holds the ordering keys. The sort below matches them against each
                    // group's type string followed by its id.
                    val groupOrder = dataMap.getStringArrayList("go")
                    // The default of "" keeps the !! on the next line from throwing when no group
                    // was ever saved.
                    val selectGroupS = sharedPreferences.getString("LAST_SELECT_GROUP", "")
                    val selectGroup = Group().convertFromJsonString(selectGroupS!!)
                    // The saved group is kept only if an equal group is still present in the fresh
                    // list. Otherwise the first group is selected.
                    val isContain = groupList.contains(selectGroup)



                    // Ordering is applied only when "go" has at least two entries. For example, go
                    // = ["g5","c2"] turns groups [c2, g5] into [g5, c2]. Groups whose key is
                    // missing from the map get a null key, and sortedBy places them first.
                    if(!groupOrder.isNullOrEmpty() && groupOrder.isNotEmpty() && groupOrder.size > 1) {
                        val orderMap = groupOrder.withIndex().associate { it.value to it.index } // 먼저 그룹 orMap 생성
                        val sortedGroupList = groupList.sortedBy { orderMap["${it.type}${it.id}"] } // 공부 그룹 종류 문자열 + id 값을 이용해서 정렬

                        yptWearGroupRepository.fetchGroupList(ArrayList(sortedGroupList))
                        // Index 0 is always valid here because this branch runs only for a
                        // non-empty list.
                        if (isContain) yptWearGroupRepository.fetchSelectedGroup(selectGroup)
                        else yptWearGroupRepository.fetchSelectedGroup(sortedGroupList[0])
                    } else {
                        yptWearGroupRepository.fetchGroupList(groupList)
                        if (isContain) yptWearGroupRepository.fetchSelectedGroup(selectGroup)
                        else yptWearGroupRepository.fetchSelectedGroup(groupList[0])
                    }

                } else {
                    // An empty group result is published as null, not as an empty list.
                    yptWearGroupRepository.fetchGroupList(null)
                    yptWearGroupRepository.fetchSelectedGroup(null)
                }

                val dDayString = dataMap.getString("ddays", "")
                // Stored as -1 when the phone sends no main D-day id.
                val mainDDayID = dataMap.getLong("mainDdayId", -1L)
                sharedPreferences.edit()
                    .putLong("MAIN_D_DAYS", mainDDayID)
                    .putString("D_DAYS", dDayString)
                    .apply()

                // 완전 모드
                if(isOnline) {
                    // These three keys are read without has() checks, so an online sync missing
                    // any of them throws before the study state is updated.
                    val isStudying = responseJson.getBoolean("is") // 공부하기 진행 중인지 확인
                    val currentStudyingTitle = responseJson.getString("ss")
                    val startAtString = responseJson.getString("st")

                    yptWearUserRepository.fetchIsStudying(isStudying)
                    if (isStudying) {
                        if (!currentStudyingTitle.isNullOrEmpty()) {
                            if(!startAtString.isNullOrEmpty()) {
                                val studyLog = StudyLog()

                                // The current subject is found by title. The first subject whose
                                // sb equals "ss" wins. With no match, a default StudyLog is still
                                // published below. An empty subject list makes the range 0..-1, so
                                // the loop does not run.
                                val subjectSize = resultArray.size - 1
                                for(i in 0..subjectSize) {
                                    val subject = resultArray[i]

                                    if (subject.sb == currentStudyingTitle) {
                                        studyLog.id = subject.id
                                        // sbi records the subject's index in this freshly built
                                        // list.
                                        studyLog.sbi = i
                                        studyLog.sb = subject.sb
                                        studyLog.sm = subject.sm
                                        studyLog.or = subject.or
                                        studyLog.co = subject.co

                                        // The !! throws if "st" does not match this ISO-style UTC
                                        // pattern.
                                        val startAt = DateTimeUtil.stringToInstant(startAtString, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")!!.toEpochMilli()
                                        val nowAt = Instant.now().atZone(
                                            ZoneOffset.UTC).toInstant().toEpochMilli()

                                        studyLog.st = startAt
                                        break
                                    }
                                }
                                yptWearUserRepository.fetchCurrentStudyInfo(studyLog)
                            } else {
                                yptWearUserRepository.removeCurrentStudyInfo()
                            }
                        } else {
                            yptWearUserRepository.removeCurrentStudyInfo()
                        }
                    } else {
                        yptWearUserRepository.removeCurrentStudyInfo()
                    }
                }
                // 라이트 모드
                else {
                    yptWearUserRepository.fetchIsStudying(false)
                    yptWearUserRepository.removeCurrentStudyInfo()
                }

                // The refresh runs as a separate child of the service scope, so onDestroy also
                // cancels it.
                scope.launch {
                    yptWearSubjectRepository.doUpdateComplication()
                }
            }

            // 예외 처리
            404 -> {
                // Each handler uses its own error key, so the same status can be told apart by its
                // source. For example, 500 from sync gives SYNC_SERVER_ERROR_MSG, while 500 from
                // start gives SYNC_SERVER_ERROR_START_STUDY.
                yptWearUserRepository.fetchError("NO_JWT", resourceProvider.getString(R.string.NO_JWT))
            }
            // 예외 처리
            500 -> {
                yptWearUserRepository.fetchError("SYNC_SERVER_ERROR_MSG", resourceProvider.getString(R.string.SERVER_ERROR_MSG))
            }
            // 예외 처리
            504 -> {
                yptWearUserRepository.fetchError("SYNC_NETWORK_ERR", resourceProvider.getString(R.string.NETWORK_ERR))
            }
        }
    }

    // 공부 시작 요청 결과
    private fun resultStartStudy(dataMap: DataMap) {
        when(dataMap.getInt("status")) {
            200 -> {
                // Clears the stop marker that resultStopStudyFromPhone writes, on every 200 even
                // when "st" is empty.
                sharedPreferences.edit().remove("WEAR_STUDY_LAST_STOP_STUDY").apply()
                yptWearUserRepository.clearError()  // 오류 초기화
                // An empty "st" ends the 200 branch after the error is cleared and the marker
                // removed. The study state stays as it was.
                var responseString = dataMap.getString("st", "")
                if(responseString != "") {
                    // SEND_STUDY_INFO is read once and removed at once, so a second start reply
                    // cannot reuse the same pending log.
                    val savedStudyLogString = sharedPreferences.getString("SEND_STUDY_INFO", "")

                    val sendStudyLog = StudyLog().fromJson(savedStudyLogString)
                    sharedPreferences.edit().remove("SEND_STUDY_INFO").apply()

                    // The server time has microseconds and an offset. It becomes epoch
                    // milliseconds so it can be compared with "psp" below.
                    val startInstant = DateTimeUtil.strToUTCTime(responseString, "yyyy-MM-dd HH:mm:ss.SSSSSSZZZZZ").toInstant().toEpochMilli()

                    sendStudyLog.st = startInstant  // 시작 시간 설정
                    // 현재 공부 정보 업데이트
                    yptWearUserRepository.fetchCurrentStudyInfo(sendStudyLog)
                    // 현재 공부 중
                    yptWearUserRepository.fetchIsStudying(true)

                    // 휴식 기록을 위한 Stop Study 시간 체크
                    responseString = dataMap.getString("psp", "")

                    if(responseString != "") {
                        val isRecordRest = sharedPreferences.getBoolean("REST_RECORD", true)
                        val isOnline = yptWearUserRepository.isOnline.value
                        val isStudying = yptWearUserRepository.isStudying.value
                        val tags = sharedPreferences.getString("TAGS", "")
                        val lastStopTimestamp =
                            DateTimeUtil.strToUTCTime(
                                responseString,
                                "yyyy-MM-dd HH:mm:ss.SSSSSSZZZZZ"
                            ).toInstant().toEpochMilli()

                        // Rest is recorded only when all four conditions hold: the rest setting is
                        // on, the user is online, a study is running and TAGS is non-empty.
                        if(isRecordRest && isOnline == true && isStudying == true && tags != "") {
                            val diff = startInstant - lastStopTimestamp

                            // 15초에서 3시간 까지로 제한을 걸어두기
                            if(diff > 15 * 1000 && diff < 3 * 60 * 60 * 1000) {
                                sharedPreferences.edit().putLong("REST_RECORD_TIME", diff).apply()
                                yptWearUserRepository.fetchShouldCheckRestTime(true)
                            }
                        }
                    }

                    scope.launch {
                        yptWearSubjectRepository.doUpdateComplication()
                    }
                }
            }
            500 -> {
                yptWearUserRepository.fetchError("SYNC_SERVER_ERROR_START_STUDY", resourceProvider.getString(R.string.SERVER_ERROR_MSG))
            }
            504 -> {
                yptWearUserRepository.fetchError("NETWORK_ERR", resourceProvider.getString(R.string.NETWORK_ERR))
            }
        }
    }


    // 공부 종료 요청 결과
    private fun resultStopStudy(dataMap: DataMap) {
        when(dataMap.getInt("status")) {
            200 -> {
                yptWearUserRepository.clearError()  // 오류 초기화
                // On success the study flag is cleared before the current study is removed. Other
                // statuses leave both unchanged.
                yptWearUserRepository.fetchIsStudying(false)
                yptWearUserRepository.removeCurrentStudyInfo()
                scope.launch {
                    yptWearSubjectRepository.doUpdateComplication()
                }
            }
            // 예외 처리
            500 -> {
                yptWearUserRepository.fetchError("SYNC_SERVER_ERROR_START_STOP", resourceProvider.getString(R.string.SERVER_ERROR_MSG))
            }
            // 예외 처리
            504 -> {
                yptWearUserRepository.fetchError("NETWORK_ERR", resourceProvider.getString(R.string.NETWORK_ERR))
            }
        }
    }

    // 모바일에서 공부 시작 수신 이벤트
    private fun resultStartStudyFromPhone(dataMap: DataMap) {
        // A phone-initiated start is applied only with a non-empty token, premium status and
        // online exactly true. Otherwise the message is dropped silently.
        if(yptWearUserRepository.accessToken?.isNotEmpty() == true && yptWearUserRepository.getPremiumStatus() && yptWearUserRepository.isOnline.value == true) {
            sharedPreferences.edit().remove("WEAR_STUDY_LAST_STOP_STUDY").apply()

            val subjectId  = dataMap.getLong("sb")
            val startAt = dataMap.getLong("st")

            val studyLog = StudyLog()
            // Subjects are matched by id against innerSubjectList. With no match, a default
            // StudyLog is still published and studying is set true.
            val subjectSize = yptWearSubjectRepository.innerSubjectList.size - 1
            for(i in 0..subjectSize) {
                val subject    = yptWearSubjectRepository.innerSubjectList[i]

                if (subject.id == subjectId) {
                    // The phone's epoch milliseconds are used as-is, with no parsing.
                    studyLog.st           = startAt
                    studyLog.id           = subjectId
                    studyLog.sbi          = i
                    studyLog.sb           = subject.sb
                    studyLog.sm           = subject.sm
                    studyLog.or           = subject.or
                    studyLog.co           = subject.co
                    break
                }
            }

            // 현재 공부 정보 업데이트
            yptWearUserRepository.fetchCurrentStudyInfo(studyLog)
            // 현재 공부 중
            yptWearUserRepository.fetchIsStudying(true)
            scope.launch {
                yptWearSubjectRepository.doUpdateComplication()
            }
        }
    }

    // 모바일에서 공부 종료 수신 이벤트
    private fun resultStopStudyFromPhone(dataMap: DataMap) {
        val token       = yptWearUserRepository.accessToken
        val premiumStatus   = yptWearUserRepository.getPremiumStatus()
        Log.d(TAG, "resultStopStudyFromPhone: ${!token.isNullOrEmpty()} , $premiumStatus,  ${yptWearUserRepository.isOnline.value}")
        // Both values are read before the guard, but they are used only when it passes.
        val workedTimes = dataMap.getInt("tm")
        val stopTimestamp = dataMap.getLong("stopMillis")
        if(!token.isNullOrEmpty() && premiumStatus && yptWearUserRepository.isOnline.value == true) {
            // 공부 종료
            yptWearUserRepository.fetchIsStudying(false)

            // The !! throws if no current study is held at the moment the phone reports a stop.
            val currentStudyLog: StudyLog = yptWearUserRepository.currentStudy.value!!
            if(currentStudyLog.id == null || currentStudyLog.id != -1L) {
                val subjectList = yptWearSubjectRepository.subjectList.value

                if(subjectList != null) {
                    // The Subject object in the list is changed in place. The list itself is not
                    // published again here.
                    val subject = subjectList.firstOrNull { it.id == currentStudyLog.id }

                    if(subject != null) {
                        // Adds only the increment. For example, tm = 5400 with
                        // calculateTotalStudyTime = 5000 adds 400 to sm. A null sm stays null.
                        val calculateTime = workedTimes - yptWearSubjectRepository.calculateTotalStudyTime
                        subject.sm = subject.sm?.plus(calculateTime) // 플러스 시켜주기
                    }
                }
            }

            // The stop time is kept until either start handler removes it.
            sharedPreferences.edit().putLong("WEAR_STUDY_LAST_STOP_STUDY", stopTimestamp).apply()

            yptWearUserRepository.removeCurrentStudyInfo()

            scope.launch {
                yptWearSubjectRepository.doUpdateComplication()
            }
        }

    }

    // 그룹 멤버 데이터 받기
    private fun resultMemberData(dataMap: DataMap) {
        // The group-change flag is reset for every status, before the status is checked.
        yptWearGroupRepository.fetchChangeGroup(false)
        when(dataMap.getInt("status")) {
            200 -> {
                yptWearUserRepository.clearError()  // 오류 초기화

                // A missing or empty "response" publishes an empty member list.
                val dataMapArrayList = dataMap.getDataMapArrayList("response")
                val resultList = ArrayList<GroupMember>()

                if (dataMapArrayList != null && dataMapArrayList.size > 0) {
                    for (i: Int in 0 until dataMapArrayList.size) {
                        resultList.add(GroupMember().convertFromMap(dataMapArrayList[i]))
                    }
                }

                // Members are ranked by studyMs plus the time elapsed since startAt, highest
                // first. For example, A with 60,000 who started 30,000 ms ago scores 90,000 and
                // ranks above B with 80,000 who started just now. A null studyMs or startAt
                // throws.
                val nowAt = Instant.now().atZone(ZoneOffset.UTC).toInstant().toEpochMilli()
                if (resultList.size > 1) {
                    resultList.sortByDescending { it.studyMs!! + (nowAt - it.startAt!!) }
                }

                yptWearGroupRepository.fetchGroupMemberList(resultList)
            }
        }
    }

    // 챌린지 그룹 멤버 데이터 받기
    private fun resultChallengeMemberData(dataMap: DataMap) {
        // This does the same work as resultMemberData for the challenge path and publishes to the
        // same member list. Non-200 statuses publish nothing and set no error.
        yptWearGroupRepository.fetchChangeGroup(false)
        when(dataMap.getInt("status")) {
            200 -> {
                yptWearUserRepository.clearError()  // 오류 초기화

                val dataMapArrayList = dataMap.getDataMapArrayList("response")
                val resultList = ArrayList<GroupMember>()

                if (dataMapArrayList != null && dataMapArrayList.size > 0) {
                    for (i: Int in 0 until dataMapArrayList.size) {
                        resultList.add(GroupMember().convertFromMap(dataMapArrayList[i]))
                    }
                }
                val nowAt = Instant.now().atZone(ZoneOffset.UTC).toInstant().toEpochMilli()
                if (resultList.size > 1) {
                    resultList.sortByDescending { it.studyMs!! + (nowAt - it.startAt!!) }
                }

                yptWearGroupRepository.fetchGroupMemberList(resultList)
            }
        }
    }
}
