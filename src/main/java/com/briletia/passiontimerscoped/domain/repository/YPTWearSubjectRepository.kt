/*
 * Holds the watch's subject list in memory and publishes it through LiveData, rebuilding it
 * offline from JSON in SharedPreferences and adding the time from locally saved study logs.
 * Starting a study sends a message through MessageClientProvider. Finishing one sends a message
 * when online; offline, it appends a JSON log to the "WEAR_STUDY_LOG" set and adds the time to the
 * matching subject. innerSubjectList and _subjectList hold the same list object, so changes made
 * in place show through both. Methods that assign _subjectList.value must run on the main thread,
 * as LiveData.setValue requires.
 */
package com.briletia.passiontimerscoped.domain.repository

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.wearable.DataMap
import com.briletia.passiontimerscoped.complication.receiver.YPTComplicationBroadcastReceiver
import com.briletia.passiontimerscoped.domain.models.ComplicationInfo
import com.briletia.passiontimerscoped.domain.models.StudyLog
import com.briletia.passiontimerscoped.domain.models.Subject
import com.briletia.passiontimerscoped.domain.provider.MessageClientProvider
import com.briletia.passiontimerscoped.service.data.COMPLICATION_INFO_KEY
import com.briletia.passiontimerscoped.service.data.yptDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import org.json.JSONObject

@Singleton
class YPTWearSubjectRepository @Inject constructor(
    @ApplicationContext context: Context,
    private val messageClientProvider: MessageClientProvider
) {

    /**
     * This private file holds the "SUBJECT_LIST" JSON array, the "WEAR_STUDY_LOG" string set, the
     * pending "SEND_STUDY_INFO" and the last stop time.
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("YPTWearSharedPreferences", Context.MODE_PRIVATE)

    /**
     * fetchSubjectList replaces this with the caller's list object, which later time updates then
     * change in place.
     */
    var innerSubjectList: ArrayList<Subject> = arrayListOf()

    private val _subjectList = MutableLiveData<List<Subject>>()

    var subjectList: LiveData<List<Subject>> = _subjectList

    private var _context: Context? = context

    init {
        // Seeds the LiveData with the empty list so readers get an empty list rather than null.
        _subjectList.value = innerSubjectList
    }

    fun fetchSubjectList(inSubjects: ArrayList<Subject>) {
        innerSubjectList = inSubjects
        _subjectList.value = inSubjects
    }

    /**
     * Parses each stored subject without its sm, then adds each offline log's "sm" to subjects
     * with the same "id". For example, a subject with id 3 and sm 10 plus two logs for id 3 with
     * sm 5 and 7 ends at 22. A subject whose sm is null stays null. If "SUBJECT_LIST" is missing
     * or empty, the list stays cleared and is not re-published, but complications are still
     * updated.
     */
    suspend fun fetchOffLineSubjectList() {
        // Clearing in place also empties the list that _subjectList currently holds.
        innerSubjectList.clear()
        sharedPreferences.getString("SUBJECT_LIST", "").also {
            if (it != "") {
                val jsonArray = JSONArray(it)
                if (jsonArray.length() > 0) {
                    val size = jsonArray.length()
                    for (i in 0 until size) {
                        val subject = jsonArray.getJSONObject(i)
                        innerSubjectList.add(Subject().convertFromJsonWithoutSm(subject))
                    }
                }

                val studyLogSet = sharedPreferences.getStringSet("WEAR_STUDY_LOG", setOf())
                if (!studyLogSet.isNullOrEmpty()) {
                    if (innerSubjectList.isNotEmpty()) {
                        for (log in studyLogSet) {
                            val studyLog = JSONObject(log)
                            for (subject in innerSubjectList) {
                                // Each log is checked against every subject, so subjects sharing
                                // an id all receive the time.
                                if (studyLog.getLong("id") == subject.id) {
                                    subject.sm = subject.sm?.plus(studyLog.getLong("sm"))
                                }
                            }
                        }
                    }
                }

                _subjectList.value = innerSubjectList
            }
        }
        doUpdateComplication()
    }

    /* Sends a toggle intent to every stored complication */
    suspend fun doUpdateComplication() {
        // Reads only the first DataStore snapshot. Entries whose complicationId is -1 are skipped,
        // and a stored entry without a package or class name throws on the non-null assertions.
        _context!!.yptDataStore.data.map { preference ->
            preference[COMPLICATION_INFO_KEY]
        }.first()?.also { complicationSet ->
            if (complicationSet.isNotEmpty()) {
                for (complicationInfo in complicationSet) {
                    val complication = ComplicationInfo().fromJson(complicationInfo)
                    if (complication.complicationId != -1) {
                        YPTComplicationBroadcastReceiver.getToggleIntent(
                            _context!!,
                            ComponentName(
                                complication.packageName!!,
                                complication.className!!
                            ),
                            complication.complicationId!!,
                        ).send()
                    }
                }
            }
        }
    }

    /**
     * Sums sm over the published list, counting null as zero: 30, null and 45 give 75.
     */
    val calculateTotalStudyTime: Long
        get() {
            var time = 0L
            _subjectList.value?.let { subjectList ->
                for (subject in subjectList) {
                    time += subject.sm ?: 0L
                }
            }
            return time
        }

    fun getLastStopStudyTime(): Long {
        // Returns -1 until finishStudy has saved a stop time.
        return sharedPreferences.getLong("WEAR_STUDY_LAST_STOP_STUDY", -1L)
    }

    /**
     * Id -1 returns null at once; otherwise this is a linear search of the published list where
     * the first match wins.
     */
    fun getSubject(subjectId: Long): Subject? {
        if (subjectId == -1L) {
            return null
        }
        var subject: Subject? = null
        _subjectList.value?.let { list ->
            for (sub in list) {
                if (sub.id == subjectId) {
                    subject = sub
                    break
                }
            }
        }
        return subject
    }

    /**
     * Adds the time only to the first subject with that id, and re-publishes the list even when
     * nothing matched.
     */
    private fun fetchSubjectTime(subjectId: Long?, plusStudyTime: Long) {
        if (subjectId != -1L) {
            for (subject in innerSubjectList) {
                if (subject.id == subjectId) {
                    subject.sm = subject.sm?.plus(plusStudyTime)
                    break
                }
            }
            _subjectList.value = innerSubjectList
        }
    }

    suspend fun onlineStartStudy(studyLog: StudyLog): Boolean {
        // The log is saved before sending, so it stays stored even if the message fails.
        sharedPreferences.edit().putString("SEND_STUDY_INFO", studyLog.toJson()).apply()
        // Returns sendMessage's result. CancellationException is rethrown so coroutine
        // cancellation still propagates; any other failure is logged and gives false.
        return try {
            messageClientProvider.sendMessage("/study/start", DataMap().apply {
                putString("sb", studyLog.sb!!)
                putLong("id", studyLog.id!!)
                putString("deviceModel", "WearOS")
            })
        } catch (e: CancellationException) {
            throw e
        } catch (cancellationException: Throwable) {
            Log.d(TAG, "Capability request failed to return any results.")
            false
        }
    }

    /**
     * Saves st plus plusStudyTime as the last stop time (1000 + 600 gives 1600). In online mode,
     * exceptions from sendMessage are not caught here.
     */
    suspend fun finishStudy(studyLog: StudyLog, plusStudyTime: Long, isOnline: Boolean): Boolean {
        sharedPreferences.edit().putLong(
            "WEAR_STUDY_LAST_STOP_STUDY",
            studyLog.st!! + plusStudyTime
        ).apply()

        return if (isOnline) {
            messageClientProvider.sendMessage("/study/stop", DataMap().apply {
                putString("sb", studyLog.sb!!)
                putString("deviceModel", "WearOS")
            })
        } else {
            // Copy the stored set: the instance returned by SharedPreferences must not be modified
            val studyLogSet = sharedPreferences.getStringSet("WEAR_STUDY_LOG", mutableSetOf())?.toMutableSet()

            var isIncluded = false
            if (!studyLogSet.isNullOrEmpty()) {
                for (log in studyLogSet) {
                    // A saved log with the same start time marks this session as already stored,
                    // so repeated finishes add its time only once.
                    if (studyLog.st ==
                        JSONObject(log).getLong("st")
                    ) {
                        isIncluded = true
                        break
                    }
                }
            }

            if (!isIncluded) {
                studyLogSet!!.add(
                    JSONObject().apply {
                        this.put("id", studyLog.id)
                        this.put("st", studyLog.st)
                        this.put("sb", studyLog.sb)
                        this.put("sm", plusStudyTime)
                    }.toString()
                )

                // Writes back the copied set, so the preference is stored as a new set object.
                sharedPreferences.edit().putStringSet("WEAR_STUDY_LOG", studyLogSet).apply()
                fetchSubjectTime(studyLog.id, plusStudyTime)
            }
            // Offline finishing reports true even when the session was already logged.
            true
        }
    }

    companion object {
        private const val TAG = "YPT_WEAR_SUBJECT_REPOSITORY"
    }
}
